/*
 * Plain serializable record of one channel: an int id, a name and four icon strings, read and
 * written through getters and setters. translateToFigure wraps the channel in a new Figure that
 * copies the id, the name and the three state icons, and whose channel list holds this same object
 * as its only entry; the interest-tag icon is not carried over. buyVip marks the name by appending
 * "VIP" at most once.
 */
package com.zalmevik.tvui.newhome.view.tabview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Channel implements Serializable {
    private int channel_id;//id
    private String channel_name;//名称
    private String icon_focused;//获得焦点的icon
    private String icon_default;//默认状态的icon
    private String icon_selected;//选中状态的icon
    private String icon_interest_tag;//标签的icon

    public String getIcon_focused() {
        return icon_focused;
    }

    public void setIcon_focused(String icon_focused) {
        this.icon_focused = icon_focused;
    }

    public String getIcon_default() {
        return icon_default;
    }

    public void setIcon_default(String icon_default) {
        this.icon_default = icon_default;
    }

    public String getIcon_selected() {
        return icon_selected;
    }

    public void setIcon_selected(String icon_selected) {
        this.icon_selected = icon_selected;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getIcon_interest_tag() {
        return icon_interest_tag;
    }

    public void setIcon_interest_tag(String icon_interest_tag) {
        this.icon_interest_tag = icon_interest_tag;
    }

    /**
     * The list holds this instance itself, so later setter calls on the channel are visible
     * through the figure's getChannel_list().
     */
    public Figure translateToFigure() {
        Figure figure = new Figure();
        figure.setFigure_id(channel_id);
        figure.setFigure_name(channel_name);
        figure.setIcon_focused(icon_focused);
        figure.setIcon_default(icon_default);
        figure.setIcon_selected(icon_selected);
        List<Channel> list = new ArrayList<>();
        list.add(this);
        figure.setChannel_list(list);

        return figure;
    }

    public void buyVip() {
        // Needs a non-null name, since contains is called on it. A name already containing "VIP"
        // anywhere is left alone, so "Sports" becomes "SportsVIP" and a second call leaves it
        // unchanged.
        if (!channel_name.contains("VIP")) {
            setChannel_name(channel_name + "VIP");
        }
    }

    @Override
    public String toString() {
        // Prints the id, the name and the three state icons; the interest-tag icon is not
        // included.
        return "Channel{" +
                "channel_id=" + channel_id +
                ", channel_name='" + channel_name + '\'' +
                ", icon_focused='" + icon_focused + '\'' +
                ", icon_default='" + icon_default + '\'' +
                ", icon_selected='" + icon_selected + '\'' +
                '}';
    }
}

/*
 * Serializable group of channels shown as one tab entry, with its own id, name, state icons, a
 * selected flag and an index into its channel list. Selection is kept as a plain int that
 * setSelectedChannelIndex stores without checks. The reading methods check that index against the
 * list instead and fall back to -1 or null. translateToChannel goes the other way from
 * Channel.translateToFigure, copying only the id, the name and the three icons.
 */
package com.zalmevik.tvui.newhome.view.tabview;

import java.io.Serializable;
import java.util.List;

public class Figure implements Serializable {

    private int figure_id;
    private String figure_name;
    private String figure_poster;
    // 当前被选着着
    private boolean isSelected;
    private String icon_focused;//获得焦点的icon
    private int lastSelected = 0;
    private String icon_default;//默认状态的icon
    private String icon_selected;//选中状态的icon
    public int getLastSelected() {
        return lastSelected;
    }

    public void setLastSelected(int lastSelected) {
        this.lastSelected = lastSelected;
    }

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
    /**
     * Defaults to 0, the first channel; any int is accepted, so every reader must check it against
     * the list size.
     */
    private int selectedPos = 0;
    private List<Channel> channel_list;

    public String getFigure_name() {
        return figure_name;
    }

    public void setFigure_name(String figure_name) {
        this.figure_name = figure_name;
    }

    public int getFigure_id() {
        return figure_id;
    }

    public void setFigure_id(int figure_id) {
        this.figure_id = figure_id;
    }

    public List<Channel> getChannel_list() {
        return channel_list;
    }

    public void setChannel_list(List<Channel> channel_list) {
        this.channel_list = channel_list;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns -1 when the list is null, selectedPos is outside 0..size-1, or the entry there is
     * null. For example, with 3 channels and selectedPos 3 the size test fails first and -1 comes
     * back without get being called.
     */
    public int getSelectChannelId() {
        return channel_list != null && channel_list.size() > selectedPos
                && selectedPos >= 0 && channel_list.get(selectedPos) != null?
                channel_list.get(selectedPos).getChannel_id() : -1;
    }
    /**
     * 获取选择的channel，如果没有返回null
     */
    public Channel getSelectedChannel() {
        // Uses the same bounds as getSelectChannelId, but hands back the Channel itself, and null
        // instead of -1.
        return channel_list != null && selectedPos > -1 && selectedPos < channel_list.size() ? channel_list.get(selectedPos) : null;
    }
    public int getSelectedChannelIndex() {
        return selectedPos;
    }

    public void setSelectedChannelIndex(int index) {
        this.selectedPos = index;
    }

    /**
     * 获取channel，如果没有返回null
     */
    public Channel getSelectChannel(int postion) {

        // Looks up any index, independent of selectedPos; a negative index, an index past the end
        // or a null list all give null.
        return postion >= 0 && channel_list != null && channel_list.size() > postion ?
                channel_list.get(postion) : null;
    }

    /**
     * The new channel gets no interest-tag icon, and the figure's channel list, poster and
     * selection state are not carried into it.
     */
    public Channel translateToChannel() {
        Channel channel = new Channel();
        channel.setChannel_id(figure_id);
        channel.setChannel_name(figure_name);
        channel.setIcon_focused(icon_focused);
        channel.setIcon_default(icon_default);
        channel.setIcon_selected(icon_selected);
        return channel;
    }

    @Override
    public String toString() {
        return "Figure{" +
                "figure_id=" + figure_id +
                ", figure_name='" + figure_name + '\'' +
                ", figure_poster='" + figure_poster + '\'' +
                ", isSelected=" + isSelected +
                ", icon_focused='" + icon_focused + '\'' +
                ", lastSelected=" + lastSelected +
                ", icon_default='" + icon_default + '\'' +
                ", icon_selected='" + icon_selected + '\'' +
                '}';
    }
}

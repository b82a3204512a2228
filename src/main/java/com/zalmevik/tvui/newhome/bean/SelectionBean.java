/*
 * Serializable holder for a channel selection page with a background URL, a question display
 * value, the master view list and two id strings. hasShortVideos inspects the list and
 * getLogAligId chooses between the two ids; every other member is plain storage.
 */
package com.zalmevik.tvui.newhome.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class SelectionBean implements Serializable {
    private String channel_bk_url;
    private int question_display;
    private List<SelectionItemBean> masterViews;
    private boolean mHasGotRecommandData = false;
    private String algid;
    private String every_watch_algid;

    public String getEvery_watch_algid() {
        return every_watch_algid;
    }

    public void setEvery_watch_algid(String every_watch_algid) {
        this.every_watch_algid = every_watch_algid;
    }

    public String getAlgid() {
        return algid;
    }

    public void setAlgid(String algid) {
        this.algid = algid;
    }

    public String getChannel_bk_url() {
        return channel_bk_url;
    }

    public void setChannel_bk_url(String channel_bk_url) {
        this.channel_bk_url = channel_bk_url;
    }

    public int getQuestion_display() {
        return question_display;
    }

    public void setQuestion_display(int question_display) {
        this.question_display = question_display;
    }

    /**
     * Returns the masterViews field itself, so changes a caller makes to the list also change this
     * bean.
     */
    public List<SelectionItemBean> getSelectionBeanList() {
        return masterViews;
    }

    public void setMasterViews(List<SelectionItemBean> masterViews) {
        this.masterViews = masterViews;
    }

    /**
     * Only the first master view is checked: for [A with no trailers, B with 3 trailers] it
     * returns false; a null or empty list, or a null first entry, also returns false.
     */
    public boolean hasShortVideos() {
        if (masterViews != null && masterViews.size() > 0) {
            SelectionItemBean selectionItemBean = masterViews.get(0);
            if (selectionItemBean != null) {
                List<TrailerBean> trailerBeanList = selectionItemBean.getTrailers();
                if (trailerBeanList != null && trailerBeanList.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prints URL, question_display and masterViews, which in turn uses each SelectionItemBean's
     * own toString.
     */
    @Override
    public String toString() {
        return "SelectionBean{" +
                "channel_bk_url='" + channel_bk_url + '\'' +
                ", question_display=" + question_display +
                ", masterViews=" + masterViews +
                '}';
    }

    /**
     * every_watch_algid wins when non-empty: algid "a" with every_watch_algid "b" gives "b", with
     * null every_watch_algid gives "a", and with both empty or null gives an empty string.
     */
    public String getLogAligId() {
        String algid = "";
        if (!TextUtils.isEmpty(this.algid)){
            algid = this.algid;
        }
        if (!TextUtils.isEmpty(every_watch_algid)) {
            algid = every_watch_algid;
        }
        return algid;
    }

    public boolean hasGotRecommandData() {
        return mHasGotRecommandData;
    }

    public void setHasGotRecommandData(boolean mHasGotRecommandData) {
        this.mHasGotRecommandData = mHasGotRecommandData;
    }
}

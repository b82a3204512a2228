/*
 * Stand-in for the Youku TV player SDK (com.youku.player, not served): a title to play, by its
 * Youku video id.
 */
package com.youku.player.entity;

public class PlayItemBuilder {
    private final String vid;

    public PlayItemBuilder(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return null;
    }

    public String getUri() {
        return null;
    }

    public int getPlayType() {
        return 0;
    }

    public int getVideoSourceType() {
        return 0;
    }

    public String getmVideoSource() {
        return null;
    }
}

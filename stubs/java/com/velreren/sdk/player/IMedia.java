/*
 * Stand-in for the iQiyi player SDK under com.velreren.sdk.player (not in the tree, not served): a
 * title to play.
 */
package com.velreren.sdk.player;

public interface IMedia {
    String getAlbumId();

    String getTvId();

    String getCarouselChannelId();

    boolean isVip();

    int getDrmType();

    String getVid();

    int getLiveType();
}

package com.zalmevik.hicloud.edca.mediaplayer.interfaces;

/**
 * Told when the detail page's scrolling layout has finished a scroll, so the player can lay
 * itself out again.
 */
public interface IVideoViewScroll {

    void playviewScroll();
}

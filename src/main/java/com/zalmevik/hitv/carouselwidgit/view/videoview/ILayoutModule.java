/*
 * Contract for an overlay module: switch between full and small screen layouts, set its text, and
 * handle the center key.
 */
package com.zalmevik.hitv.carouselwidgit.view.videoview;

public interface ILayoutModule {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_TEXT_AND_BUTTON = 2;

    public boolean isShown();
    public void onFullScreen();
    public void onSmallScreen();
    public void setText(String s);
    public boolean doKeyCenterAction();
}

package com.zalmevik.hicloud.edca.mediaplayer.interfaces;

/**
 * The resolution menu's choices.
 */
public interface IMenuListener {

    void resolutionChanged(String resolution);

    void dismissMenu();
}

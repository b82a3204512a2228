package com.zalmevik.hicloud.edca.mediaplayer.util;

/**
 * Course player settings.
 */
public class Config {

    /** How the picture fills the player frame. */
    public enum DisplaySize {
        FULL_SCREEN, FULL_SCREEN_4_3, ORIGINAL, FIT
    }
}

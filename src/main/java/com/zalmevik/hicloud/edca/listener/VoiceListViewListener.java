package com.zalmevik.hicloud.edca.listener;

/**
 * Told which item of a list a voice command picked.
 */
public interface VoiceListViewListener {
    void click(int pos);
}

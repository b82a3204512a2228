package com.zalmevik.hicloud.edca.mediaplayer.interfaces;

import com.zalmevik.hicloud.edca.mediaplayer.video.VideoInfo;

/**
 * Gives the launcher tile the lesson that follows the one playing.
 */
public interface ITitleUtilsListener {

    VideoInfo getNextVideoInfo(int index);
}

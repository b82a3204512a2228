package com.zalmevik.hicloud.edca.mediaplayer.interfaces;

import com.zalmevik.sdk.domain.Videos;

import java.util.List;

/**
 * The player behind the test-question QR dialog: which questions the lesson has, and what to
 * play when the dialog closes.
 */
public interface IQRListener {

    List<Integer> getQuestionList(Videos curVideo);

    int getAutoId(Videos curVideo);

    void pauseToPlay();

    void playCurrentAgain();

    void playNext();
}

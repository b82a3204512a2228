package com.zalmevik.hicloud.edca.mediaplayer.interfaces;

import android.view.View;

import com.zalmevik.sdk.domain.Videos;

import java.util.HashMap;
import java.util.List;

/**
 * The course detail page as its player, lesson list, related items and dialogs call it back.
 */
public interface IDetailPageListener {

    void scrollUI(int status);

    void onItemClick(View v, List<Videos> videos, int position, boolean isActivity);

    void onShowPoster(boolean show, int type);

    void pauseToPlay();

    void pausePlayer();

    void scrollCourseView(int pos);

    void startToBuyVip();

    void setLastFocus();

    void tryWatchEnd(String tag, boolean isFullend, int type);

    void dismissPoster();

    void showRemindDialog();

    HashMap<String, String> getDetailSRCLogMap();

    void syncQuality(String res);

    void delayDismissBuyVipDialog();

    boolean isActivityResume();

    boolean focus2RelativeMedias();

    void setRetryFlag();

    void dismissCourseView();
}

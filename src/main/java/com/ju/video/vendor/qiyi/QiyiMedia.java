/*
 * Adapts the app's MediaInfo to the SDK's IMedia. It loads the info into a private MediaInfo and
 * reads the vendor ids from its string extras. The VIP flag and start position come from plain
 * fields, while DRM type and live type are derived. HDR is always false and getExtra returns null.
 */
package com.ju.video.vendor.qiyi;

import android.text.TextUtils;

import com.ju.video.play.Constants;
import com.ju.video.play.model.MediaInfo;
import com.velreren.sdk.player.IMedia;

import java.util.Map;

public class QiyiMedia implements IMedia {

    private MediaInfo media = new MediaInfo();

    QiyiMedia(MediaInfo mediaInfo) {
        media.set(mediaInfo);
    }

    @Override
    public String getAlbumId() {
        return media.getExtra("QiyiAlbumId");
    }

    @Override
    public String getTvId() {
        return media.getExtra("QiyiTvId");
    }

    @Override
    public String getCarouselChannelId() {
        return media.getExtra("QiyiCarouselChannelId");
    }

    @Override
    public boolean isVip() {
        return media.isVip;
    }

    @Override
    public int getDrmType() {
        // Returns 101 only if QiyiDrm is non-empty, contains "2" and has no "1". For example "2"
        // gives 101, while "1,2", "" or a missing extra give 100.
        String drm = media.getExtra("QiyiDrm");
        if (!TextUtils.isEmpty(drm) && !drm.contains("1") && drm.contains("2")) {
            return 101;
        }
        return 100;
    }

    @Override
    public String getVid() {
        return media.getExtra("QiyiVid");
    }

    public int getStartPosition() {
        return media.position;
    }


    @Override
    public int getLiveType() {
        // Only MEDIA_TYPE_LIVE and MEDIA_TYPE_CAROUSEL pass through; every other type becomes -1.
        if (media.type == Constants.MEDIA_TYPE_LIVE) {
            return 1;
        }
        if (media.type == Constants.MEDIA_TYPE_CAROUSEL) {
            return 2;
        }
        return -1;
    }


    public boolean isHDR() {
        return false;
    }


    public Map<String, Object> getExtra() {
        return null;
    }
}

/*
 * Copies a MediaInfo and turns its Tencent extras into the two objects the Tencent SDK player
 * needs to open a video. One is a user info carrying a login cookie built from the vu id and
 * session extras. The other is a video info carrying vid, cid, ad and player config maps and a
 * play type. TencentPlayerWrapper._prepare calls getUserInfo and getVideoInfo together when
 * opening playback.
 */
package com.ju.video.vendor.tencent;

import android.util.Log;

import com.ju.video.play.adpter.Adapter;
import com.ju.video.play.model.MediaInfo;
import com.tencent.ktsdk.main.sdk_interface.player.KTTV_PlayerVideoInfo;
import com.tencent.ktsdk.main.sdk_interface.player.KTTV_UserInfo;

public class TencentMedia {

    private static final String TAG = TencentMedia.class.getSimpleName();

    private final MediaInfo media = new MediaInfo();

    /**
     * The %s placeholder is filled with the media's TencentCid extra in getVideoInfo, and the same
     * cid is also set on the video info.
     */
    private static final String CONFIG_AD = "{\"adver_list\": [{\"cid\": \"%s\",\"gController\": {\"show_countdown\": \"false\"}}]}";
    private static final String CONFIG_PLAYER = "{\"player_config\":{\"check_buffer_by_position\": \"false\" ,\"buffer_timeout_1080\": \"50000\",\"buffer_timeout_1080_below\": \"50000\"}}";
    private static final String COOKIE = "vuserid=%s;vusession=%s;main_login=vu";

    /**
     * Regular expressions matched against Adapter.getFeatureCode(); a match on any one of them
     * makes notSupport4k return true.
     */
    private static final String[] FEATURE_CODES = new String[] {
        "861003009000\\d{3}000000056",
        "861003009000\\d{3}000000059",
        "861003009000\\d{3}000000703"
    };

    TencentMedia(MediaInfo m) {
        media.set(m);

    }

    KTTV_UserInfo getUserInfo() {
        KTTV_UserInfo info = new KTTV_UserInfo();
        info.setLoginCookie(String.format(COOKIE, media.getExtra("TencentVuId"), media.getExtra("TencentVuSession")));
        return info;
    }

    KTTV_PlayerVideoInfo getVideoInfo() {
        KTTV_PlayerVideoInfo info = new KTTV_PlayerVideoInfo();
        info.setNeedCharge(true);
        // The hevclv request parameter is added only when the device's feature code matches none
        // of FEATURE_CODES.
        if(!notSupport4k()) {
            info.addExtraRequestParamsMap("hevclv", "31");
        }
        String adConfig = String.format(CONFIG_AD, media.getExtra("TencentCid"));
        info.addConfigMap("adconfig", adConfig);
        Log.i(TAG, "adConfig=" + adConfig);
        info.addConfigMap("playerconfig", CONFIG_PLAYER);
        info.addConfigMap("player_forcetype", String.valueOf(1));
        info.setVid(media.getExtra("TencentVid"));
        info.setCid(media.getExtra("TencentCid"));
        // Live media gets play type 1; everything else gets 2.
        if(media.isLive()) {
            info.setPlayType(1);
        } else {
            info.setPlayType(2);
        }
        return info;
    }

    private static final boolean notSupport4k() {
        String code = Adapter.getFeatureCode();
        for(String pattern : FEATURE_CODES) {
            if(Adapter.match(code, pattern)) {
                return true;
            }
        }
        return false;
    }
}

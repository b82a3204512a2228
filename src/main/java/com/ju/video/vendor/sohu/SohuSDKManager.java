package com.ju.video.vendor.sohu;

import android.content.Context;
import android.os.Handler;

import com.ju.video.sdk.SDK;
import com.ju.video.util.Tools;
import com.sohuott.vod.security.ServiceGuardReciver;

import java.util.HashMap;
import java.util.Map;

/**
 * Older SDK-style binding for Sohu. It exposes uid, app key and mobile as common params, which the
 * player wrapper reads as media extras.
 */
public class SohuSDKManager extends SDK {

    public SohuSDKManager(Context context, Handler worker) {
        super(context, worker);
    }

    @Override
    public String[] usedInitParams(){
        return new String[0];
    }

    @Override
    public String[] usedCommonParams(){
        return new String[] {
                "SohuUid",
                "SohuAppKey",
                "SohuMobile"
        };
    }

    @Override
    public String getLicense() {
        return "SOHU";
    }

    @Override
    public Map<String, String> getExtras() {
        // 将登录所得的参数复制给初始化参数
        Map<String, String> initParams = new HashMap<>(commonParams);
        // A new map is returned, so callers can change it without touching commonParams.
        return initParams;
    }

    @Override
    protected void initialize_(Context context) {
        // pull sohu service
        ServiceGuardReciver.checkAndRestartLocaleServer(context);
        // Same fixed pause as SohuSDK before reporting state 5 after init; destroy waits likewise
        // before state 2.
        Tools.sleep(500);
        setCurrState(5);
    }

    @Override
    protected void destroy_(Context context) {
        ServiceGuardReciver.cancelUpdateBroadcast(context);
        ServiceGuardReciver.stopService(context);
        Tools.sleep(500);
        setCurrState(2);
    }
}

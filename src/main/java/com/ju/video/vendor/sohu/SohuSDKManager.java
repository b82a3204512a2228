/*
 * Sohu adapter for the SDK framework. Initialization restarts the local Sohu service and marks the
 * SDK INITED; destruction cancels the update broadcast, stops the service and marks it IDLE.
 * SohuUid, SohuAppKey and SohuMobile are declared as common parameters and returned as extras.
 */
package com.ju.video.vendor.sohu;

import android.content.Context;
import android.os.Handler;

import com.ju.video.play.Constants;
import com.ju.video.sdk.SDK;
import com.ju.video.util.Tools;
import com.sohuott.vod.security.ServiceGuardReciver;

import java.util.HashMap;
import java.util.Map;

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
        // These use the same key names that the player wrapper reads from media extras.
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
        // A new map is returned, so changes to it leave commonParams untouched.
        return initParams;
    }

    @Override
    protected void initialize_(Context context) {
        // pull sohu service
        ServiceGuardReciver.checkAndRestartLocaleServer(context);
        // Same fixed pause as SohuSDK before reporting SDK_STATE_INITED after init; destroy waits
        // likewise before SDK_STATE_IDLE.
        Tools.sleep(500);
        setCurrState(Constants.SDK_STATE_INITED);
    }

    @Override
    protected void destroy_(Context context) {
        ServiceGuardReciver.cancelUpdateBroadcast(context);
        ServiceGuardReciver.stopService(context);
        Tools.sleep(500);
        setCurrState(Constants.SDK_STATE_IDLE);
    }
}

/*
 * Stand-in for the Tencent TV player SDK (com.tencent.ktsdk, not served). Its reporting, HTTP DNS
 * and sign-in services are not rebuilt: reports go nowhere, and the session key (sign-in) and
 * login answer not logged in. Players are standin.Playback players.
 */
package com.tencent.ktsdk.main;

import android.content.Context;

import com.tencent.ktsdk.main.sdk_interface.VipchargeInterface;
import com.tencent.ktsdk.main.sdk_interface.player.KTTV_IProxyFactory;

public class TvTencentSdk {
    private static final TvTencentSdk INSTANCE = new TvTencentSdk();

    public interface OnTVSKeyListener {
        void OnTVSKeySuccess(String session, int validTime);

        void OnTVSKeyFaile(int code, String message);
    }

    public static class ReportObj {
        public void init(String board, String model, String key) {
        }
    }

    public static class PlayerObj {
        public KTTV_IProxyFactory getProxyFactory() {
            return new KTTV_IProxyFactory();
        }
    }

    public static TvTencentSdk getmInstance() {
        return INSTANCE;
    }

    public ReportObj getReportObj() {
        return new ReportObj();
    }

    public PlayerObj getPlayerObj() {
        return new PlayerObj();
    }

    public VipchargeInterface getVipchargeObj() {
        return new VipchargeInterface();
    }

    public void initPlayerSdk() {
    }

    public void initHttpDNS() {
    }

    public void getVirtualTVSKey(Context context, long vuid, String vtoken, String atoken,
                                 OnTVSKeyListener listener) {
        listener.OnTVSKeyFaile(-1, "not logged in");
    }
}

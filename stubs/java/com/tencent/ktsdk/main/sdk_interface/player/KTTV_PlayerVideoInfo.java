/*
 * Stand-in for the Tencent TV player SDK (com.tencent.ktsdk, not served): the title to play and
 * its request settings.
 */
package com.tencent.ktsdk.main.sdk_interface.player;

import java.util.HashMap;

public class KTTV_PlayerVideoInfo {
    private final HashMap<String, String> requestParams = new HashMap<String, String>();
    private final HashMap<String, String> configs = new HashMap<String, String>();
    private boolean needCharge;
    private String vid;
    private String cid;
    private int playType;

    public void setNeedCharge(boolean needCharge) {
        this.needCharge = needCharge;
    }

    public void addExtraRequestParamsMap(String key, String value) {
        requestParams.put(key, value);
    }

    public void addConfigMap(String key, String value) {
        configs.put(key, value);
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }
}

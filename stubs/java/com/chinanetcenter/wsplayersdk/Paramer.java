/* Stand-in for the Wangsu player SDK (not served): its init parameters. */
package com.chinanetcenter.wsplayersdk;

public class Paramer {
    private String channelId;
    private String appKey;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}

package com.zalmevik.hitv.hicloud.factory;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.service.BaspService;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.hicloud.service.HiCloudPsLogService;
import com.zalmevik.hitv.hicloud.service.LiveApiService;
import com.zalmevik.hitv.hicloud.service.UpgradeService;

/**
 * Hands out the HiCloud services, each working with the given HiSDKInfo (domain, token,
 * language).
 */
public class HiCloudServiceFactory {

    public static HiCloudAccountService getHiCloudAccountService(HiSDKInfo info) {
        return new HiCloudAccountService(info);
    }

    public static BaspService getBaspService(HiSDKInfo info) {
        return new BaspService(info);
    }

    public static HiCloudPsLogService getHiCloudPsLogService(HiSDKInfo info) {
        return new HiCloudPsLogService(info);
    }

    public static UpgradeService getUpgradeService(HiSDKInfo info) {
        return new UpgradeService(info);
    }

    public static LiveApiService getLiveApiService(HiSDKInfo info) {
        return new LiveApiService(info);
    }
}

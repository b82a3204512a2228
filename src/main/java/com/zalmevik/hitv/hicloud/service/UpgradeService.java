package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.bean.upgrade.AppDiffUpgradeReply;
import com.zalmevik.hitv.hicloud.bean.upgrade.AppUpgradeReply;

import java.util.HashMap;

/**
 * The client of the upgrade server: whether a newer package (or a patch to it) is there for an
 * app, and the report of silent upgrades.
 */
public class UpgradeService extends HiCloudService {

    public UpgradeService(HiSDKInfo hiSDKInfo) {
        super(hiSDKInfo, HiCloudAccountService.DEFAULT_DOMAIN);
    }

    public AppUpgradeReply checkAppUpgrade(String packageName, String versionCode, String countryCode, String featureCode) {
        return get("/upgrade/checkAppUpgrade", params("packageName", packageName, "versionCode", versionCode,
                "countryCode", countryCode, "featureCode", featureCode), AppUpgradeReply.class);
    }

    /** As checkAppUpgrade, for a patch against the installed package (checkSum: its MD5). */
    public AppDiffUpgradeReply checkAppDiffUpgrade(String packageName, String versionCode, String countryCode, String featureCode,
            String checkSum) {
        return get("/upgrade/checkAppDiffUpgrade", params("packageName", packageName, "versionCode", versionCode,
                "countryCode", countryCode, "featureCode", featureCode, "checkSum", checkSum), AppDiffUpgradeReply.class);
    }

    public ReplyInfo reportSilentAppUpgradeEvent(HashMap<String, String> params) {
        return post("/upgrade/reportSilentAppUpgradeEvent", params, ReplyInfo.class);
    }
}

package com.zalmevik.hitv.hicloud.bean.upgrade;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;

/**
 * The answer to an upgrade check: updateFlag 1 (optional) or 2 (forced) offers the package.
 */
public class AppUpgradeReply extends ReplyInfo {
    private int updateFlag;
    private int versionCode;
    private String versionName;
    private String desc;
    private long size;
    private String downloadUrl;
    private String checkSum;
    private long switches;
    private int logLevel;

    public int getUpdateFlag() {
        return updateFlag;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDesc() {
        return desc;
    }

    public long getSize() {
        return size;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getCheckSum() {
        return checkSum;
    }

    public long getSwitches() {
        return switches;
    }

    public int getLogLevel() {
        return logLevel;
    }
}

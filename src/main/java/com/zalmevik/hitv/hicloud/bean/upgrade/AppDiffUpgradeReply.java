package com.zalmevik.hitv.hicloud.bean.upgrade;

/**
 * An upgrade offered as a patch against the installed version.
 */
public class AppDiffUpgradeReply extends AppUpgradeReply {
}

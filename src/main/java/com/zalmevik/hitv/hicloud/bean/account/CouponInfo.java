package com.zalmevik.hitv.hicloud.bean.account;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

/**
 * One coupon of the customer; couponStatus 2 is usable.
 */
public class CouponInfo extends BaseInfo {
    private int couponStatus;
    private int couponValue;
    private String couponUseRangeDesc;
    private String couponUseDesc;
    private String validStartDate;
    private String validEndDate;
    private String portUrl;
    private StartupInfo startupInfo;

    public int getCouponStatus() {
        return couponStatus;
    }

    public int getCouponValue() {
        return couponValue;
    }

    public String getCouponUseRangeDesc() {
        return couponUseRangeDesc;
    }

    public String getCouponUseDesc() {
        return couponUseDesc;
    }

    public String getValidStartDate() {
        return validStartDate;
    }

    public String getValidEndDate() {
        return validEndDate;
    }

    public String getPortUrl() {
        return portUrl;
    }

    public StartupInfo getStartupInfo() {
        return startupInfo;
    }
}

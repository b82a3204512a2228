package com.zalmevik.hitv.hicloud.bean.account;

import java.util.List;

public class CouponInfoList extends ReplyInfo {
    private int couponCount;
    private List<CouponInfo> couponList;

    public int getCouponCount() {
        return couponCount;
    }

    public List<CouponInfo> getCouponList() {
        return couponList;
    }
}

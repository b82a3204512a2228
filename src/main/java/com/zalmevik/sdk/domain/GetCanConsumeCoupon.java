package com.zalmevik.sdk.domain;

import java.io.Serializable;
import java.util.List;

public class GetCanConsumeCoupon implements Serializable {
    private List<Coupon> coupons;

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

}

/*
 * Carries a login request: the license from BaseInfo plus provider sections and a Bundle of
 * extras, each created in the constructor so none is null right after construction; toString
 * prints all four.
 */
package com.ju.video.account.entity;

import android.os.Bundle;

public class AccoutInfo extends BaseInfo{
    public WasuInfo wasuInfo;
    public TencentInfo tencentInfo;

    public Bundle extraInfo;

    public AccoutInfo(String license) {
        super(license);

        this.wasuInfo = new WasuInfo();
        this.tencentInfo = new TencentInfo();
        this.extraInfo = new Bundle();
    }

    @Override
    public String toString() {
        return "AccoutInfo{" +
                "license=" + license +
                ", wasuInfo=" + wasuInfo +
                ", tencentInfo=" + tencentInfo +
                ", extraInfo=" + extraInfo +
                '}';
    }
}

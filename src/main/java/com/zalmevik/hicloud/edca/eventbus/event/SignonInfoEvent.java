/*
 * Event carrying either a SignonInfo or a CustomerInfo, chosen by which constructor is called.
 * getTypeInfo tells subscribers which getter holds the data, and the other field stays null.
 */
package com.zalmevik.hicloud.edca.eventbus.event;

import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;

public class SignonInfoEvent {
    int mTypeInfo=0;
    SignonInfo signonInfo;
    CustomerInfo customerInfo;

    //1 为signonInfo
    public SignonInfoEvent(SignonInfo signonInfo) {
        this.mTypeInfo = 1;
        this.signonInfo = signonInfo;
    }

    //2 为getCustomerInfo
    public SignonInfoEvent(CustomerInfo customerInfo) {
        this.mTypeInfo = 2;
        this.customerInfo = customerInfo;
    }

    public SignonInfo getSignonInfo() {
        return signonInfo;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public int getTypeInfo() {
        return mTypeInfo;
    }
}

/* Stand-in for the Wasu (HUASHU) TV player SDK (com.wasu, not served): what a pay dialog sells. */
package com.wasu.tvplayersdk.player;

public class PayInfo {
    private String payType;
    private int orderType;
    private String resourceName;
    private String resourceId;
    private double price;
    private String thirdIndentId;
    private String thirdChannel;

    public PayInfo setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    public PayInfo setOrderType(int orderType) {
        this.orderType = orderType;
        return this;
    }

    public PayInfo setResourceName(String resourceName) {
        this.resourceName = resourceName;
        return this;
    }

    public PayInfo setResourceId(String resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public PayInfo setPrice(double price) {
        this.price = price;
        return this;
    }

    public PayInfo setThirdIndentId(String thirdIndentId) {
        this.thirdIndentId = thirdIndentId;
        return this;
    }

    public PayInfo setThirdChannel(String thirdChannel) {
        this.thirdChannel = thirdChannel;
        return this;
    }
}

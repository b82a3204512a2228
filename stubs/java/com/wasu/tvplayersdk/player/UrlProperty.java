/*
 * Stand-in for the Wasu (HUASHU) TV player SDK (com.wasu, not served): the Wasu properties of a
 * play url.
 */
package com.wasu.tvplayersdk.player;

public class UrlProperty {
    private String nodeId;
    private String resourceId;
    private String resourceName;
    private double price;
    private boolean allowForwardAd;

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setAllowForwardAd(boolean allowForwardAd) {
        this.allowForwardAd = allowForwardAd;
    }
}

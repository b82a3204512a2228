/*
 * Serializable model of an order-list response: a success value, a message, a count and a list of
 * TradesDetail records. Each record holds the order id, the resource id, name and type, the fee,
 * days and description, and the created, start and end times as long values. It also carries an
 * itemType that is reachable only through its getter and setter.
 */
package com.zalmevik.hicloud.edca.adapter;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<TradesDetail> trades;
    public String message;
    public int count;
    public String success;

    /**
     * This is a non-static inner class, so each record holds a reference to its enclosing
     * OrderBean, and serializing a record also serializes that OrderBean.
     */
    public class TradesDetail implements Serializable {
        private static final long serialVersionUID = 1L;
        public String orderId;
        public long createdTime;
        public long startTime;
        public long endTime;
        public String resourceId;
        public int fee;
        public int days;
        public String resourceType;
        public String resourceName;
        public String desc;
        private int itemType;

        @Override
        public String toString() {
            // The string leaves out desc and itemType.
            return "TradesDetail [createdTime=" + createdTime + ", days="
                    + days + ", endTime=" + endTime + ", fee=" + fee
                    + ", orderId=" + orderId + ", resourceId=" + resourceId
                    + ", resourceName=" + resourceName + ", resourceType="
                    + resourceType + ", startTime=" + startTime + "]";
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}

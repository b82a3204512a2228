/*
 * Public-field result of an order post: days, fee, order id, start and end times, resource id, a
 * success string, message and error, with a toString that prints all of them.
 */
package com.zalmevik.sdk.domain;

import java.io.Serializable;

/**
 * 订购post返回base bean
 */
public class OrderPostBean implements Serializable {
   
	private static final long serialVersionUID = 1L;
public int days;//天数
public int fee;//费用
public String orderId;//下单ID
public long startTime;//开始时间
public long endTime;//结束时间
public int resourceId;//资源ID
public String success;//success
public String message;//订购结果
public String error;//错误信息

    /**
     * Prints endTime right after days, not in declaration order, and wraps the String fields in
     * single quotes, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "OrderPostBean{" +
                "days=" + days +
                ", endTime=" + endTime +
                ", fee=" + fee +
                ", orderId='" + orderId + '\'' +
                ", startTime=" + startTime +
                ", resourceId=" + resourceId +
                ", success='" + success + '\'' +
                ", message='" + message + '\'' +
                ", error='" + error + '\'' +
                '}';
    }
}

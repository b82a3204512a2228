package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The top entries of the customer's records. Its callers read only the reply and the error.
 */
public class TopInfoList extends ReplyInfo {
}

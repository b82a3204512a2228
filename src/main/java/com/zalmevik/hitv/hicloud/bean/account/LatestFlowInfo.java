package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The customer's latest consumption record. Its callers read only the reply and the error.
 */
public class LatestFlowInfo extends ReplyInfo {
}

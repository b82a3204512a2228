package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The customer's consumption records. Its callers read only the reply and the error.
 */
public class ConsumeFlowList extends ReplyInfo {
}

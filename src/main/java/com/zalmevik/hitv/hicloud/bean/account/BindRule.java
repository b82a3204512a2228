package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The rule for binding scores. Its callers read only the reply and the error.
 */
public class BindRule extends ReplyInfo {
}

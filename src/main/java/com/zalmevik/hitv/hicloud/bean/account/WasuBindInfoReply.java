package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The partner account bound to this device. Its callers read only the reply and the error.
 */
public class WasuBindInfoReply extends ReplyInfo {
}

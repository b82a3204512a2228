package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The service hotline. Its callers read only the reply and the error.
 */
public class ServiceContactInfo extends ReplyInfo {
}

package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The customer's contact details. Its callers read only the reply and the error.
 */
public class ContactInfo extends ReplyInfo {
}

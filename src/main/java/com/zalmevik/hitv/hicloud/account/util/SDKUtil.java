package com.zalmevik.hitv.hicloud.account.util;

/**
 * The account module's name for the SDK's helpers (isEmpty, isTV, getLocaleLanguage, log).
 */
public class SDKUtil extends com.zalmevik.hitv.hicloud.util.SDKUtil {
}

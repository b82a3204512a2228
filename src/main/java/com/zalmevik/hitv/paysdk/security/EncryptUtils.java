package com.zalmevik.hitv.paysdk.security;

/**
 * The pay SDK's AES of server fields and card numbers: the one in com.zalmevik.hitv.pay.security.
 */
public class EncryptUtils extends com.zalmevik.hitv.pay.security.EncryptUtils {
}

package com.zalmevik.hitv;

/**
 * The card-number AES under its older package name: the same as the pay SDK's.
 */
public class EncryptUtils extends com.zalmevik.hitv.pay.security.EncryptUtils {
}

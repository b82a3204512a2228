package com.zalmevik.hitv.paysdk.security;

/**
 * The pay SDK's name for the app's MD5 of request signatures (md5).
 */
public class MD5Signature extends com.zalmevik.hicloud.edca.util.MD5Signature {
}

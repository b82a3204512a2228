package com.zalmevik.hitv.paysdk.util;

/**
 * The pay SDK's other name for the app's MD5 of request signatures (md5).
 */
public class MD5Signature extends com.zalmevik.hicloud.edca.util.MD5Signature {
}

/*
 * Single-method callback through which an implementer receives one string value.
 */
package com.zalmevik.hicloud.edca.util;

public interface GetWangSuIPCallback {
     public void getWangSuIPStr(String  wangSuIPStr);
}

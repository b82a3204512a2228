/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalmevik.webcastSDK.utils;

public class ResouceUtil {

}

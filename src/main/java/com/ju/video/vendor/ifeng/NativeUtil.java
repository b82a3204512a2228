/*
 * Loads the IFengSecret native library when the class initializes and exposes its security flag.
 */
package com.ju.video.vendor.ifeng;

import android.content.Context;

public class NativeUtil {

    static {
        System.loadLibrary("IFengSecret");
    }

    static native String getSecurityFlag(Context context);
}

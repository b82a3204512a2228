/*
 * Stand-in for the Tencent TV player SDK (com.tencent.ktsdk, not served): its loader. There are no
 * dynamic libraries to load, so loading finishes at once.
 */
package com.tencent.ktsdk.main;

import android.content.Context;

public class UniSDKShell {
    private static final UniSDKShell INSTANCE = new UniSDKShell();

    public interface DynamicLibsLoadCallBack {
        void libsLoadFinished();

        void libsLoadFailed(int code, String what);
    }

    public static UniSDKShell getmInstance() {
        return INSTANCE;
    }

    public void setDebugEnable(boolean enable) {
    }

    public boolean init(Context context, String pt, String license, String channel, String pr,
                        String appKey, String appId, DynamicLibsLoadCallBack callBack) {
        callBack.libsLoadFinished();
        return true;
    }
}

/*
 * Registers a native search tokenizer on a database handle through JNI. registerTokenizer first
 * loads the native extension for that handle. Only a result of 0 leads to registering the
 * tokenizer; 1 is logged as already done and any other value as an error.
 */
package com.fenmevik.data;

import android.util.Log;

public class SearchTokenizerNative {

    static final String TAG = SearchTokenizerNative.class.getSimpleName();

    public static void registerTokenizer(int db) {
        Log.d(TAG, "register tokenizer on " + db);
        int result = loadExtension_native(db);
        switch (result) {
            case 0: { registerTokenizer_native(); } break;
            case 1: { Log.d(TAG, "Tokenizer already registered"); } break;
            default: {  Log.e(TAG, "Error loading tokenizer!"); } break;
        }
    }

    /**
     * Both natives are static synchronized, so calls lock SearchTokenizerNative.class and never
     * run at the same time.
     */
    private synchronized static native int loadExtension_native(int db);

    private synchronized static native int registerTokenizer_native();

    // JNI with libtvdataservice
    static {
        Log.d(TAG, "Loading JNI lib");
        // Runs once during class initialization from an absolute path. If loading fails,
        // System.load throws UnsatisfiedLinkError and the class cannot be initialized.
        System.load("/system/lib/libtvdataservices_jni.so");
        Log.d(TAG, "JNI lib loaded");
    }


}

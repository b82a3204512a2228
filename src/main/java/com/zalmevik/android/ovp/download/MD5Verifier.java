package com.zalmevik.android.ovp.download;

import android.content.Context;

import com.zalmevik.android.ovp.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks a downloaded segment against the MD5 its URL names ("md5=..."). A segment whose URL names
 * none passes.
 */
public class MD5Verifier {

    public static boolean verify(Context context, FileSegment segment) {
        String expected = segment.getMd5();
        if (expected == null) {
            return true;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(segment.getData());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            boolean ok = expected.equalsIgnoreCase(sb.toString());
            if (!ok) {
                Log.w("md5 mismatch, expected " + expected + ", got " + sb + ", url:" + segment.getUrl());
            }
            return ok;
        } catch (NoSuchAlgorithmException e) {
            Log.e("", e);
            return false;
        }
    }
}

package com.zalmevik.leanback.os;

import android.os.Build;
import android.os.Trace;

/**
 * Wrapper class for the {@link Trace} APIs introduced at API Level 18.
 */
class TraceHelperJbmr2 {

    /**
     * Writes a trace message to indicate that a given section of code has begun.
     *
     * @param sectionName The name of the code section to appear in the trace.
     */
    public static void beginSection(String sectionName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.beginSection(sectionName);
        }
    }

    /**
     * Writes a trace message to indicate that a given section of code has ended.
     */
    public static void endSection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.endSection();
        }
    }
}

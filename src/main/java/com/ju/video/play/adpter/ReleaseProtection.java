/*
 * Chooses between two interval values, 800 and 300, depending on whether the device's feature code
 * matches one of a fixed set of patterns. The match is computed on the first call and then cached
 * for the life of the process.
 */
package com.ju.video.play.adpter;

public class ReleaseProtection {
    private static final String TAG = ReleaseProtection.class.getSimpleName();
    /**
     * Null means the match has not been computed yet; after the first call it holds the cached
     * answer.
     */
    private static Boolean needInterval = null;
    private static final String[] FEATURE_CODES = { "861003009000\\d{3}000000606",
            "861003009000\\d{3}000000057", "861003009000\\d{3}000000701" };

    public final static int getPlayContinuouslyInterval() {
        boolean needIt = needPlayContinuouslyInterval();
        return needIt ? 800 : 300;
    }

    private static boolean needPlayContinuouslyInterval() {
        if (needInterval == null) {
            String featureCode = Adapter.getFeatureCode();
            boolean needIt = false;
            // Stops at the first pattern for which Adapter.match returns true; if none matches,
            // the cached answer is false.
            for (String code : FEATURE_CODES) {
                needIt = Adapter.match(featureCode, code);
                if (needIt) {
                    break;
                }
            }
            needInterval = needIt;
            return needIt;
        }
        return needInterval;
    }
}

package com.ju.video;

/**
 * Build-time settings of the video SDK. BUILD_LICENSES names the licences whose vendor SDKs this
 * build serves; SDKManager creates no SDK for any other licence.
 */
public final class BuildConfig {
    public static final String[] BUILD_LICENSES = {"IFENG", "URL", "WANGSU"};
}

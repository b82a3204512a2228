package com.zalmevik.hitv.payment;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

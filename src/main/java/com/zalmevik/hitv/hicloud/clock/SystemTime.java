package com.zalmevik.hitv.hicloud.clock;

import android.app.Application;

/**
 * A clock that may differ from the device's own: CloudSystemTime keeps the time server's.
 */
public abstract class SystemTime {

    protected SystemTime(Application application, String tag) {
    }

    public abstract long currentTimeMillis();

    /** Drops the synced time and syncs again. */
    public abstract void resetCurrentTimeMillis();
}

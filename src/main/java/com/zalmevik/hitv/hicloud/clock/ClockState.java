package com.zalmevik.hitv.hicloud.clock;

/**
 * The server time last synced (baseTime) and the elapsed realtime it was taken at (baseElapsed);
 * 0 while not synced.
 */
class ClockState {
    private volatile long baseTime;
    private volatile long baseElapsed;

    ClockState(CloudSystemTime owner) {
    }

    long getBaseTime() {
        return baseTime;
    }

    void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    long getBaseElapsed() {
        return baseElapsed;
    }

    void setBaseElapsed(long baseElapsed) {
        this.baseElapsed = baseElapsed;
    }
}

package com.zalmevik.hitv.hicloud.clock;

import android.os.Looper;

/**
 * The thread that syncs a CloudSystemTime: its looper runs the SyncHandler, which looks up the
 * time servers (message 0) and asks them (message 1) until one answers.
 */
class SyncThread extends Thread {
    final CloudSystemTime owner;
    final String tag;

    SyncThread(CloudSystemTime owner, String tag) {
        super("SystemTimeSync");
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void run() {
        Looper.prepare();
        owner.handler = new SyncHandler(this);
        owner.handler.sendEmptyMessage(0);
        Looper.loop();
    }
}

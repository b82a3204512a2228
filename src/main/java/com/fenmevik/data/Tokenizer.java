/*
 * Gives callers access to a remote tokenizer service that is bound on demand. Each tokenize call
 * binds if no connection is held, waits for the connection, calls the service and returns its
 * list, or null when binding or the call fails. A background thread drops the binding after
 * MAX_CONNECTED_TIME, and a service disconnect drops it at once; the next call then binds again.
 */
package com.fenmevik.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Tokenizer {
    private static final String TAG = Tokenizer.class.getSimpleName();
    private static final boolean DEBUG = true;
    private static final long MAX_CONNECTED_TIME = 60000L;

    private final Context mContext;
    /**
     * Null whenever no service connection is held; only bind and unbind set it.
     */
    private volatile ITokenizer mTokenizer;
    private ServiceConnection mServiceConnection;

    public Tokenizer(Context ctx) {
        mContext = ctx;
    }

    /**
     * Synchronized with unbind, so the timed unbind waits until a running call has finished.
     */
    public synchronized List<String> tokenize(String value) {
        List<String> r = null;
        bind();
        final ITokenizer t = mTokenizer;
        if (null != t) {
            try {
                r = t.tokenize(value);
            } catch(Exception e) {
                Log.e(TAG, "Exception in tokenizer", e);
            }
        }
        return r;
    }

    // Binds to the tokenizer service and waits for the connection; the binding is dropped after MAX_CONNECTED_TIME
    private void bind() {
        if (mTokenizer == null) {
            // Android delivers onServiceConnected on the main thread, so this hand-off only
            // completes when tokenize is called from another thread.
            final BlockingQueue<ITokenizer> queue = new LinkedBlockingQueue<ITokenizer>();
            mServiceConnection = new ServiceConnection() {
                public void onServiceConnected(ComponentName name, IBinder service) {
                    try {
                        if (DEBUG) Log.d(TAG, "Connected to the tokenizer service");
                        queue.put(ITokenizer.Stub.asInterface(service));
                    } catch (InterruptedException e) {
                        Log.e(TAG, "Exception in tokenizer", e);
                    }
                }
                public void onServiceDisconnected(ComponentName name) {
                    if (DEBUG) Log.d(TAG, "Disconnected from the tokenizer service");
                    unbind();
                }
            };
            if (DEBUG) Log.d(TAG, "Connecting to the tokenizer service");
            Intent i = new Intent();
            i.setClassName("com.fenmevik.data.tokenizer", "com.fenmevik.data.tokenizer.TokenizerService");
            boolean bound = mContext.bindServiceAsUser(i, mServiceConnection, Context.BIND_AUTO_CREATE, Process.myUserHandle());
            try {
                // A failed bind leaves mTokenizer null, so tokenize returns null; if interrupted
                // while waiting, the binding is undone and nothing is stored.
                mTokenizer = bound ? queue.take() : null;
                queue.clear();
            } catch (InterruptedException e) {
                if (bound) mContext.unbindService(mServiceConnection);
                return;
            }
            if (mTokenizer != null) {
                // Started once per successful bind; it unbinds after 60 seconds, or at once if
                // interrupted, because unbind sits in finally.
                Thread disconnector = new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(MAX_CONNECTED_TIME);
                        } catch (InterruptedException e) {
                        } finally {
                            unbind();
                        }
                    }
                };
                disconnector.start();
            }
        }
    }

    private synchronized void unbind() {
        // Checking mTokenizer makes a second unbind do nothing, such as the timer firing after a
        // disconnect, because it is already null.
        if (null != mTokenizer & null != mServiceConnection) {
            if (DEBUG) Log.d(TAG, "Disconnecting from the tokenizer service");
            mContext.unbindService(mServiceConnection);
            mTokenizer = null;
        }
    }
}

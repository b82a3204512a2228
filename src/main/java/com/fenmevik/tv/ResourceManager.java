package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.fenmevik.tv.service.IResourceRemoteService;
import com.fenmevik.tv.service.IResourceServiceObserver;

/**
 * 
 * Allows synchronize to access resource.
 * 
 * @see Resource
 *      <p>
 *      For access common resource - call package
 *      {@link #getInstance(Context)} method. <br>
 *      Object specific resource requested by {@link #getResource(int, String, int)}
 */
public class ResourceManager {
    private static final String TAG = "ResourceManager";
    private static boolean DEBUG = true;

    /**
     * Component name for ResourceService in SystemUI package
     */
    private static final String RESOURCE_SERVICE_COMPONENT_NAME = "com.android.systemui/com.fenmevik.tv.service.ResourceService";

    /**
     * The resources available in framework
     */
    public static class Resources {
        public final static int SHUTDOWN = 1;
        public final static int CHANNEL_SCAN = 2;
        public final static int VIDEO_DECODER = 0;

        /**
         * Ids run from 0 to this value inclusive.
         */
        public final static int MAX_RESOURCE_ID = 2;
    }

    /**
     * The resources information.
     * 
     */
    public class Resource {
        final int mResource;
        final int mPriority;
        final String mTag;
        ResourceServiceObserver mObserver = new ResourceServiceObserver();
        private volatile boolean mAcquired = false;
        private Object mWait = new Object();
        private int mTid = 0;

        private Resource(final int resource, final String tag, final int priority) {
            mResource = resource;
            mTag = tag;
            mPriority = priority;
        }

        /**
         * Try to acquire the resource. Do not wait for resource is available.
         * 
         * @return true success, otherwise false; returns true if already
         *         acquired
         */
        public boolean tryToAcquire() {
            // Already held: returns true without contacting the service.
            if (mAcquired) {
                return true;
            }
            mTid = Process.myTid();
            try {
                // Unbound: nothing is requested and false is returned.
                if (mResourceRemoteService != null) {
                    mAcquired = mResourceRemoteService.tryToAcquire(mResource, mTag, mTid,
                            mObserver);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Exception occured in tryToAcquire", e);
            }
            return mAcquired;
        }

        /**
         * Waiting the resource is available during specified time.
         * 
         * @param timeOut waiting time in millis
         * @return true success, otherwise false; returns true if already
         *         acquired
         */
        public boolean acquire(int timeOut) {
            if (mAcquired) {
                return true;
            }
            // check if not connected to service then lets wait service
            // connection
            if (mResourceRemoteService == null) {
                if (DEBUG) {
                    Log.d(TAG, "Waiting to connect to the service");
                }
                long timeStart = SystemClock.uptimeMillis();
                synchronized (mWaitConnection) {
                    try {
                        mWaitConnection.wait(timeOut);
                    } catch (InterruptedException e) {
                    }
                }
                // Time spent waiting for the connection comes out of the caller's budget. For
                // example, 300 ms spent of 1000 leaves 700 ms for the request. When nothing is
                // left, one non-blocking try is made, which gives false if still unbound.
                final long timeExpired = SystemClock.uptimeMillis() - timeStart;
                timeOut -= timeExpired;
                if (timeOut <= 0) { // do not waiting lets try anyway
                    return tryToAcquire();
                }
            }
            try {
                if (mResourceRemoteService == null) {
                    return false;
                }
                // The request is sent while holding mWait, and the observer's notify also locks
                // mWait, so a reply from the service cannot slip in before this thread starts
                // waiting and be lost.
                synchronized (mWait) {
                    mTid = Process.myTid();
                    mResourceRemoteService.acquire(mResource, timeOut, mTag, mTid, mPriority,
                            mObserver);
                    try {
                        // The service is given timeOut, and this thread waits up to twice that for
                        // its reply. For example, timeOut 500 gives the service 500 ms and the
                        // local wait up to 1000 ms.
                        mWait.wait(timeOut * 2);
                    } catch (InterruptedException e) {
                    }
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Exception occured in acquire", e);
                return false;
            }
            return mAcquired;
        }

        /**
         * Release resources or cancel requesting the resource. Reset object.
         */
        public void release() {
            if (mAcquired == false) {
                return;
            }
            try {
                // Reuses the thread id recorded at acquisition, so the service sees the same owner
                // even when release runs on another thread, such as the finalizer.
                mTid = mTid > 0 ? mTid : Process.myTid();
                if (mResourceRemoteService != null) {
                    mResourceRemoteService.release(mResource, mTid, mObserver);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Exception occured in release", e);
            } finally {
                // Cleared in finally, so the object can be acquired again even if the remote
                // release failed.
                mAcquired = false;
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // A resource still held when this object is garbage collected is released here.
            if (mAcquired) {
                release();
            }
        }

        private class ResourceServiceObserver extends IResourceServiceObserver.Stub {

            @Override
            public void acquired(int resource) throws RemoteException {
                notify(resource, true);
            }

            @Override
            public void failed(int resource) throws RemoteException {
                notify(resource, false);
            }

            @Override
            public void timeout(int resource) throws RemoteException {
                notify(resource, false);
            }

            private void notify(int resource, boolean isSuccess) {
                // A callback for a different resource id is logged and ignored; the waiter keeps
                // waiting until its own reply or its local timeout.
                if (mResource != resource) {
                    Log.d(TAG, "Waiting for resource " + mResource + " received " + resource);
                    return;
                }
                // mAcquired is set before the waiter is woken, so acquire returns the service's
                // answer: true for acquired, false for failed or timeout.
                mAcquired = isSuccess;
                synchronized (mWait) {
                    mWait.notify();
                }
            }
        };
    }

    /**
     * The Priority for resource descriptors.
     */
    public static class Priority {
        public static final int LOW = 0;
        public static final int BACKGROUND = 1;
        public static final int FOREGROUND = 10;
        public static final int INTERACTIVE = 20;
    }

    private static ResourceManager sInstance;
    private IResourceRemoteService mResourceRemoteService;
    private Object mWaitConnection = new Object();

    /**
     * Gets the singleton instance of the resource manager. <br>
     * Note: We use the application's context to avoid causing a memory leak if
     * the activity holding the context were destroyed.
     * 
     * @param context The context to use
     * @return The ResourceManager instance
     */
    public static synchronized ResourceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ResourceManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private ResourceManager(Context context) {
        ServiceConnection sc = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                mResourceRemoteService = IResourceRemoteService.Stub.asInterface(service);
                if (DEBUG) {
                    Log.d(TAG, "onServiceConnected... remote service: " + mResourceRemoteService);
                }
                synchronized (mWaitConnection) {
                    mWaitConnection.notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                mResourceRemoteService = null;
                if (DEBUG) {
                    Log.d(TAG, "onServiceDisconnected... remote service: " + mResourceRemoteService);
                }
                synchronized (mWaitConnection) {
                    mWaitConnection.notify();
                }
                // destroy this object reference and create it again
                // when need it this object.
                sInstance = null;
            }
        };
        Intent intent = new Intent();
        intent.setComponent(ComponentName.unflattenFromString(RESOURCE_SERVICE_COMPONENT_NAME));
        // Binds for the current user. A failure is only logged; mResourceRemoteService stays null,
        // so tryToAcquire and acquire return false.
        boolean connectedFlag = context.bindServiceAsUser(intent, sc, Context.BIND_AUTO_CREATE
                | Context.BIND_ADJUST_WITH_ACTIVITY, Process.myUserHandle());
        if (connectedFlag == false) {
            Log.e(TAG, "Service binding (ResourceService) FAILED.");
        }
    }

    /**
     * Returns a new Resource filed by specified tag.
     * 
     * @param resource the resource identifier - {@link Resources}
     * @param priority the priority of request - {@link Priority}
     * @param tag the tag of instance
     * @return new Resource
     */
    public Resource getResource(final int resource, final String tag, final int priority) {
        // Each call makes a new independent Resource; nothing is cached or shared.
        return new Resource(resource, tag, priority);
    }
}

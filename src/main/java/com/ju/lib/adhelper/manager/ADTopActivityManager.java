/*
 * Records the application's most recently started or resumed Activity and the last lifecycle step
 * seen for it. Updates come from ActivityLifecycleCallbacks registered in the constructor and
 * removed in release(). Start and resume make the reporting activity the top one. Pause and stop
 * change the state only when they come from that same instance, so another activity going to the
 * background leaves the record alone. Create, save-state and destroy are only logged. Both getters
 * return null until the first activity starts after construction.
 */
package com.ju.lib.adhelper.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * 此类主要用于记录当前应用的前台Activity实例及其生命周期状态
 * 只是用这个来做记录
 */
public class ADTopActivityManager {
    private final String TAG = ADTopActivityManager.class.getSimpleName();
    public static enum LifecycleState{
        Start,
        Resume,
        Pause,
        Stop
    }
    private Application mApplication;
    // 当前前台的Activity
    private Activity mAppTopActivity;

    /**
     * Describes mAppTopActivity only, not the app as a whole.
     */
    private LifecycleState mCurLifecycleState;
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            Log.d(TAG,"CEXX-onActivityCreated-ActivityName:"+activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Log.d(TAG,"CEXX-onActivityStarted-ActivityName:"+activity.getClass().getSimpleName());
            mAppTopActivity = activity;
            mCurLifecycleState = LifecycleState.Start;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.d(TAG,"CEXX-onActivityResumed-ActivityName:"+activity.getClass().getSimpleName());
            mAppTopActivity = activity;
            mCurLifecycleState = LifecycleState.Resume;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Example: A is resumed, then B opens. A pauses (b true, state Pause), B starts and
            // resumes (top B, state Resume), then A stops (b false, state stays Resume).
            boolean b = mAppTopActivity == activity;
            Log.d(TAG,"CEXX-onActivityPaused-ActivityName:"+activity.getClass().getSimpleName() + ";b:" + b);
            if (b) {
                mCurLifecycleState = LifecycleState.Pause;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            boolean b = mAppTopActivity == activity;
            Log.d(TAG,"CEXX-onActivityStopped-ActivityName:"+activity.getClass().getSimpleName() + ";b:" + b);
            if (b) {
                mCurLifecycleState = LifecycleState.Stop;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Log.d(TAG,"CEXX-onActivitySaveInstanceState-ActivityName:"+activity.getClass().getSimpleName());

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.d(TAG,"CEXX-onActivityDestroyed-ActivityName:"+activity.getClass().getSimpleName());

        }
    };

    /**
     * Tracking begins here, so activities already running are recorded only after their next start
     * or resume callback.
     */
    public ADTopActivityManager(Application application) {
        mApplication = application;
        mApplication.registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    /**
     * Stops further updates; the last recorded activity and state stay readable through the
     * getters.
     */
    public void release() {
        mApplication.unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
    }


    public Activity getTopActivity() {
        return mAppTopActivity;
    }

    public LifecycleState getTopActivityState() {
        return mCurLifecycleState;
    }
}

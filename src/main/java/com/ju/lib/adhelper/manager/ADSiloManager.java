/*
 * Turns silo-change broadcasts into adSiloBack and adSiloLeft callbacks for registered listeners.
 * One shared instance holds the listener list and registers its receiver with the Application when
 * the list first becomes non-empty. It unregisters the receiver when the last listener is removed
 * or release() runs. For each broadcast the receiver compares the current and previous silo extras
 * with a target chosen by device checks: this app's package name, "Shopping" or "AppCenter".
 * Moving onto the target fires adSiloBack, moving off it fires adSiloLeft, each tagged with the
 * matching ADSiloType.
 */
package com.ju.lib.adhelper.manager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.zalmevik.hitv.hicloud.util.CheckTVType;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理广告位的切换：
 *  AfterVidda4；
 *  IsVidda3OTA；
 *  Others
 */
public class ADSiloManager {
    /**
     * Guards registerReceiver and unregisterReceiver so each runs once per transition between an
     * empty and a non-empty listener list.
     */
    private boolean isRegistered = false;
    private Application mApplication;
    private final String TAG = ADSiloManager.class.getSimpleName();

    private final String SILO_CHANGED_INTENT = "com.fenmevik.tv.systemui.SILO_CHANGED";
    private final String CURRENT_SILO_EXTRA = "fenmevik_current_silo";
    private final String PREVIOUS_SILO_EXTRA = "fenmevik_previous_silo";

    //singleton
    private static ADSiloManager sInstance;
    /**
     * Creates the instance lazily. The Application argument matters only on the call that builds
     * it; later calls return the existing instance whatever app is passed, until release() clears
     * it.
     */
    public static ADSiloManager getsInstance(Application app) {
        if (sInstance == null) {
            synchronized ("") {
                if (sInstance == null) {
                    sInstance = new ADSiloManager(app);
                }
            }
        }
        return sInstance;
    }

    /**
     * Tells listeners which rule decided the change: the afterVidda4 check, the isVidda3OTA check,
     * or neither.
     */
    public static enum ADSiloType {
        AfterVidda4,
        IsVidda3OTA,
        Others
    }

    /**
     * Both methods are called from mReceiver's onReceive, one listener after another, on the
     * thread that delivers the broadcast.
     */
    public static interface ADSiloChangeListener {
        public void adSiloBack(ADSiloType type);

        public void adSiloLeft(ADSiloType type);
    }

    /**
     * Whether this list is empty decides whether mReceiver is registered.
     */
    private List<ADSiloChangeListener> mADSiloChangeListeners = new ArrayList();
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "CEXX-onReceive-action : " + action);
            if (intent != null && SILO_CHANGED_INTENT.equals(intent.getAction())) {
                // A null package name becomes an empty string, so the equals calls below stay on a
                // non-null receiver.
                String pkgName = mApplication.getPackageName();
                if (pkgName == null) {
                    pkgName = "";
                }

                // Only one branch runs. afterVidda4() is tested first, so a device that passes
                // both checks uses the package-name rule.
                if (CheckTVType.afterVidda4()) {
                    try {
                        String siloType = intent.getStringExtra(CURRENT_SILO_EXTRA);
                        String preSiloType = intent.getStringExtra(PREVIOUS_SILO_EXTRA).toString();
                        Log.i(TAG, "CEXX-onReceive-afterVidda4-siloType=" + siloType
                                + ",preSiloType=" + preSiloType);

                        // Example with package "com.a": a move from "com.b" to "com.a" fires
                        // adSiloBack, and a move from "com.a" to "com.b" fires adSiloLeft. A move
                        // from "com.a" to "com.a", or between two other silos, fires nothing.
                        if (pkgName.equals(siloType) && !pkgName.equals(preSiloType)) {
                            for (ADSiloChangeListener l : mADSiloChangeListeners) {
                                l.adSiloBack(ADSiloType.AfterVidda4);
                            }
                        } else if (!pkgName.equals(siloType) && pkgName.equals(preSiloType)) {
                            for (ADSiloChangeListener l : mADSiloChangeListeners) {
                                l.adSiloLeft(ADSiloType.AfterVidda4);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(TAG, "CEXX-onReceive-afterVidda4-siloChange exception : " + e.toString());
                    }
                } else if (CheckTVType.isVidda3OTA()) {
                    try {
                        String siloType = intent.getStringExtra(CURRENT_SILO_EXTRA);
                        String preSiloType = intent.getStringExtra(PREVIOUS_SILO_EXTRA);
                        Log.i(TAG, "CEXX-onReceive-isVidda3OTA-siloType=" + siloType
                                + ",preSiloType=" + preSiloType);
                        // If either extra is absent, the broadcast is ignored.
                        if (null != siloType && null != preSiloType) {
                            // Example: "Music" to "Shopping" fires adSiloBack, "Shopping" to
                            // "Music" fires adSiloLeft, and "Shopping" to "Shopping" fires
                            // nothing.
                            if ("Shopping".equals(siloType) && !"Shopping".equals(preSiloType)) {
                                for (ADSiloChangeListener l : mADSiloChangeListeners) {
                                    l.adSiloBack(ADSiloType.IsVidda3OTA);
                                }
                            } else if (!"Shopping".equals(siloType) && "Shopping".equals(preSiloType)) {
                                for (ADSiloChangeListener l : mADSiloChangeListeners) {
                                    l.adSiloLeft(ADSiloType.IsVidda3OTA);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(TAG, "CEXX-onReceive-isVidda3OTA-siloChange exception : " + e.toString());
                    }
                } else {
                    try {
                        String siloType = intent.getStringExtra(CURRENT_SILO_EXTRA);
                        String preSiloType = intent.getStringExtra(PREVIOUS_SILO_EXTRA);
                        Log.i(TAG, "CEXX-onReceive-others-siloType=" + siloType
                                + ",preSiloType=" + preSiloType);
                        if (null != siloType && null != preSiloType) {
                            // Same rule as the branch above, with "AppCenter" as the target silo.
                            if ("AppCenter".equals(siloType) && !"AppCenter".equals(preSiloType)) {
                                for (ADSiloChangeListener l : mADSiloChangeListeners) {
                                    l.adSiloBack(ADSiloType.Others);
                                }
                            } else if (!"AppCenter".equals(siloType)
                                    && "AppCenter".equals(preSiloType)) {
                                for (ADSiloChangeListener l : mADSiloChangeListeners) {
                                    l.adSiloLeft(ADSiloType.Others);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(TAG, "CEXX-onReceive-others-siloChange exception : " + e.toString());
                    }
                }
            }
        }
    };

    private ADSiloManager(Application application) {
        mApplication = application;
    }

    /**
     * Adds l unless it is null or already present, so a listener gets each event once. The
     * receiver is registered the first time the list is non-empty.
     */
    public void registerADSiloChangeListener(ADSiloChangeListener l) {
        if (l != null && !mADSiloChangeListeners.contains(l)) {
            mADSiloChangeListeners.add(l);
        }

        if (!isRegistered && mADSiloChangeListeners.size() > 0) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(SILO_CHANGED_INTENT);
            mApplication.registerReceiver(mReceiver, filter);
            isRegistered = true;
        }
    }

    /**
     * Once the list becomes empty, the receiver is unregistered, so broadcasts stop arriving until
     * a listener is registered again.
     */
    public void unregisterADSiloChangeListener(ADSiloChangeListener l) {
        if (l != null && mADSiloChangeListeners.contains(l)) {
            mADSiloChangeListeners.remove(l);
        }

        if (isRegistered && mADSiloChangeListeners.size() == 0) {
            mApplication.unregisterReceiver(mReceiver);
            isRegistered = false;
        }
    }

    /**
     * Drops all listeners and the receiver, and nulls the shared instance, so the next
     * getsInstance call builds a new manager.
     */
    public void release() {
        mADSiloChangeListeners.clear();
        if (isRegistered) {
            mApplication.unregisterReceiver(mReceiver);
            isRegistered = false;
        }
        sInstance = null;
    }

}

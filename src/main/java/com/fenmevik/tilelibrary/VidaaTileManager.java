package com.fenmevik.tilelibrary;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

/**
 * Client wrapper that binds to the tile service and checks arguments before each remote call.
 * Binding is asynchronous, so calls made before onServiceConnected find no service and return
 * false or null, or do nothing.
 */
public class VidaaTileManager {
    private static final String TAG = VidaaTileManager.class.getSimpleName();
    private static final boolean DEBUG = false;

    private Context mContext = null;
    private IVidaaTileManager mService = null;

    /**
     * Constructor, binds the tile service
     *
     * @param context context whose application context is kept and used to bind the service
     */
    public VidaaTileManager(@NonNull Context context) {
        // With a null context nothing is bound, and every later call logs that the service is
        // null.
        if (context == null) {
            Log.w(TAG, "VidaaTileManager: invalid! context is null ");
        } else {
            // The application context is kept, so the binding is not tied to the lifetime of
            // whatever component was passed in.
            mContext = context.getApplicationContext();
            bindService();
            ApplicationInfo appInfo = context.getApplicationInfo();
            String packageName = null;
            if (appInfo != null) {
                packageName = appInfo.packageName;
            }
            Log.i(TAG, "instantiate from process:" + packageName
                    + ", thread: " + Thread.currentThread().getId() + ", version: 1.3");
        }
    }

    private void bindService() {
        if (mContext != null) {
            // The explicit package makes this intent target only that package. Implicit intents
            // are not accepted by bindService on recent Android versions.
            Intent intent = new Intent("com.fenmevik.tilelibrary.VidaaTileService");
            intent.setPackage("com.fenmevik.launcher");
            mContext.bindService(intent, this.mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * When not yet connected, this asks for a new bind but still returns null for the current
     * call. The binder arrives later through mServiceConnection.
     */
    private IVidaaTileManager getService() {
        if (mService == null) {
            Log.w(TAG, "getService service null, bind again");
            bindService();
        }
        return mService;
    }

    /**
     * <p>Add tile on specified tab at designated location</p>
     *
     * @param tabId            Tab id of added tile, must not be empty
     * @param externalId       Use to identify tile, must not be empty
     * @param position         Designate this tile located on which column of tab
     * @param values           Tile values, keyed by the constants in {@link TileKeys}; must not be empty
     * @param notifyWatchStart Notify watch start
     *
     * @return result
     */
    public boolean addTile(@NonNull String tabId, @NonNull String externalId, int position, @NonNull ContentValues values, boolean notifyWatchStart) {
        // A false result covers every case: a rejected argument, no service, a RemoteException, or
        // the service itself returning false.
        boolean isSucceed = false;
        // Checks run in this order, and the first one that fails decides the logged message. None
        // of the failing branches reaches the service.
        if (TextUtils.isEmpty(tabId)) {
            Log.w(TAG, "addTile: failed due to empty tabToken");
        } else if (TextUtils.isEmpty(externalId)) {
            Log.w(TAG, "addTile: failed due to empty externalId");
        } else if (values == null || values.size() == 0) {
            Log.w(TAG, "addTile: failed due to empty values");
        } else if (!verifyValues(values)) {
            Log.w(TAG, "addTile: failed due to verify values");
        } else {

            Log.i(TAG, "addTile: tabToken = " + tabId + " externalId = " + externalId
                    + ", position = " + position + ", notifyWatchStart = " + notifyWatchStart + "\n values " + values);
            IVidaaTileManager service = getService();
            try {
                if (service != null) {
                    isSucceed = service.addTile(tabId, externalId, position, values, notifyWatchStart);
                    if (!isSucceed) {
                        Log.i(TAG, "addTile: result false");
                    }
                } else {
                    Log.w(TAG, "addTile: service is null");
                }
            } catch (RemoteException e) {
                Log.w(TAG, "addTile: failed due to " + e.toString());
            }
        }

        return isSucceed;
    }

    /**
     * <p>Update existing tile</p>
     *
     * @param tabId            Tab id of tile to be updated, must not be empty
     * @param externalId       Use to identify tile, mandatory parameter
     * @param newPosition      Tile located on which column of tab
     * @param newValues        New tile values, same to values in method addTile
     * @param notifyWatchStart Notify watch start, must not be true together with notifyWatchEnd
     * @param notifyWatchEnd   Notify watch end, must not be true together with notifyWatchStart
     *
     * @return result
     */
    public boolean updateTile(@NonNull String tabId, @NonNull String externalId, int newPosition, @NonNull
            ContentValues newValues, boolean notifyWatchStart, boolean notifyWatchEnd) {
        boolean isSucceed = false;
        if (TextUtils.isEmpty(tabId)) {
            Log.w(TAG, "updateTile: failed due to empty tabToken");
        } else if (TextUtils.isEmpty(externalId)) {
            Log.w(TAG, "updateTile: failed due to empty externalId");
        } else if ((newValues == null || newValues.size() == 0) && newPosition < 0) {
            Log.w(TAG, "updateTile: failed due to invalid parameters, newPosition=" + newPosition + "\n" + newValues);
        } else if (newValues != null && newValues.size() != 0 && !verifyValues(newValues)) {
            Log.w(TAG, "updateTile: failed due to verify values");
        } else if (notifyWatchStart && notifyWatchEnd) {
            Log.w(TAG, "updateTile: failed due to notifyWatchStart and notifyWatchEnd both true");
        } else {
            Log.i(TAG, "updateTile: tabToken = " + tabId + " externalId = " + externalId + ", newPosition = " + newPosition
                    + ", notifyWatchStart = " + notifyWatchStart + ", notifyWatchEnd = " + notifyWatchEnd
                    + "\n values " + newValues);
            IVidaaTileManager service = getService();
            try {
                if (service != null) {
                    isSucceed = service.updateTile(tabId, externalId, newPosition, newValues, notifyWatchStart, notifyWatchEnd);
                    if (!isSucceed) {
                        Log.i(TAG, "updateTile: result false");
                    }
                } else {
                    Log.i(TAG, "updateTile: service is null");
                }
            } catch (RemoteException e) {
                Log.w(TAG, "updateTile: failed due to " + e.toString());
            }
        }
        return isSucceed;
    }

    /**
     * <p>Remove existing tile</p>
     *
     * @param tabId          Tab id of tile to be removed, must not be empty
     * @param externalId     Use to identify tile, mandatory parameter
     * @param notifyWatchEnd Notify watch end
     *
     * @return result
     */
    public boolean removeTile(@NonNull String tabId, @NonNull String externalId, boolean notifyWatchEnd) {
        boolean isSucceed = false;
        if (TextUtils.isEmpty(tabId)) {
            Log.w(TAG, "removeTile: failed due to empty tabToken");
        } else if (TextUtils.isEmpty(externalId)) {
            Log.w(TAG, "removeTile: failed due to empty externalId");
        } else {
            Log.i(TAG, "removeTile: tabToken = " + tabId + ","
                    + "externalId = " + externalId + ", notifyWatchEnd = " + notifyWatchEnd);
            IVidaaTileManager service = getService();
            try {
                if (service != null) {
                    isSucceed = service.removeTile(tabId, externalId, notifyWatchEnd);
                    if (!isSucceed) {
                        Log.i(TAG, "removeTile: result false");
                    }
                } else {
                    Log.w(TAG, "removeTile: service is null");
                }
            } catch (RemoteException e) {
                Log.w(TAG, "removeTile: failed due to " + e.toString());
            }
        }
        return isSucceed;
    }

    /**
     * <p>Get existing tiles on specified tab</p>
     *
     * @param tabId Get tiles belonged to which tab
     *
     * @return Tiles values list, or null on failure
     */
    @Nullable
    public List<ContentValues> getExistTiles(@NonNull String tabId) {
        List<ContentValues> result = null;
        if (TextUtils.isEmpty(tabId)) {
            Log.w(TAG, "getExistTiles: failed due to empty tabToken");
        } else {
            Log.i(TAG, "getExistTiles: tabToken = " + tabId);
            IVidaaTileManager service = getService();
            try {
                if (service != null) {
                    result = service.getExistTiles(tabId);
                    // A null result and an empty list are both logged as empty.
                    Log.i(TAG, "getExistTiles: result " +
                            ((result == null || result.size() == 0) ? " empty " : " size: " + result.size()));

                } else {
                    Log.w(TAG, "getExistTiles: service is null");
                }
            } catch (RemoteException e) {
                Log.w(TAG, "getExistTiles: failed due to " + e.toString());
            }
        }

        return result;
    }

    /**
     * <p>Notify Watch UsageStart</p>
     *
     * @param tabId      Tab id of the tile, must not be empty
     * @param externalId Use to identify tile, must not be empty
     * @param values     Values as used in method addTile, must not be empty
     */
    public void notifyUsageStart(@NonNull String tabId, @NonNull String externalId, @NonNull ContentValues values) {

        if (TextUtils.isEmpty(tabId)) {
            Log.w(TAG, "notifyUsageStart: failed due to empty tabToken");
        } else if (values == null || values.size() == 0) {
            Log.w(TAG, "notifyUsageStart: failed due to empty values");
        } else if (TextUtils.isEmpty(externalId)) {
            Log.w(TAG, "notifyUsageStart: failed due to empty externalId");
        } else {
            Log.i(TAG, "notifyUsageStart:tabToken = " + tabId + " externalId = " + externalId + ", values " + values);
            IVidaaTileManager service = getService();
            try {
                if (service != null) {
                    service.notifyUsageStart(tabId, externalId, values);
                } else {
                    Log.w(TAG, "notifyUsageStart: service is null");
                }
            } catch (RemoteException e) {
                Log.w(TAG, "notifyUsageStart: failed due to " + e.toString());
            }

        }

    }

    /**
     * <p>Notify Watch UsageEnd</p>
     *
     * @param tabId      Tab id of the tile, must not be empty
     * @param externalId Use to identify tile, must not be empty
     * @param values     Values as used in method addTile, must not be empty
     */
    public void notifyUsageEnd(@NonNull String tabId, @NonNull String externalId, @NonNull ContentValues values) {

        if (TextUtils.isEmpty(tabId)) {
            Log.w(TAG, "notifyUsageEnd: failed due to empty tabToken");
        } else if (values == null || values.size() == 0) {
            Log.w(TAG, "notifyUsageEnd: failed due to empty values");
        } else if (TextUtils.isEmpty(externalId)) {
            Log.w(TAG, "notifyUsageEnd: failed due to empty externalId");
        } else {
            Log.i(TAG, "notifyUsageEnd: tabToken = " + tabId + "externalId = "
                    + externalId + ", values " + values);
            IVidaaTileManager service = getService();
            try {
                if (service != null) {
                    service.notifyUsageEnd(tabId, externalId, values);
                } else {
                    Log.w(TAG, "notifyUsageEnd: mService is null");
                }
            } catch (RemoteException e) {
                Log.w(TAG, "notifyUsageEnd: failed due to " + e.toString());
            }
        }

    }

    /**
     * Only checks that values exist and are non-empty. The keys are not checked against TileKeys.
     */
    private boolean verifyValues(ContentValues values) {
        boolean hasValues = values != null && values.size() != 0;
        if (!hasValues) {
            Log.d(TAG, "verifyValues: empty values");
        }
        return hasValues;
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.i(TAG, "onServiceConnected");
            mService = IVidaaTileManager.Stub.asInterface(service);
            try {
                // Linking to death means binderDied also clears mService and rebinds. A failed
                // link is only logged and leaves the connection in use.
                service.linkToDeath(mDeathRecipient, 0);
            } catch (RemoteException e) {
                Log.w(TAG, "linkToDeath exception ", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.w(TAG, "onServiceDisconnected bind again");
            // With mService cleared, getService attempts a fresh bind on the next call even if the
            // rebind below has not connected yet.
            mService = null;
            bindService();
        }
    };

    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.w(TAG, "binder died, bind again");
            // Removes the recipient registered in onServiceConnected. mService may already be null
            // if onServiceDisconnected ran first.
            if (mService != null) {
                mService.asBinder().unlinkToDeath(mDeathRecipient, 0);
            }
            mService = null;
            bindService();
        }
    };

    @Override
    protected void finalize() throws Throwable {
        Log.i(TAG, "finalize");
        if (mContext != null) {
            // A null mContext means bindService never ran, so there is nothing to unbind.
            this.mContext.unbindService(this.mServiceConnection);
        }
        super.finalize();
    }

}

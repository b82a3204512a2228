package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.common.ProgramInfo;
import com.fenmevik.tv.internal.BaseManager;
import com.fenmevik.tv.service.ISearchRemoteService;

import java.util.List;

/**
 * Generically manages the Cloud Search service
 *
 */
public final class CloudSearchManager extends BaseManager {

    private static final String TAG = CloudSearchManager.class.getSimpleName();
    private static boolean DEBUG = false;

    /**
     * This is null until onServiceConnected and again after onServiceDisconnected; every API call
     * checks it.
     */
    private ISearchRemoteService mSearchRemoteService;

    /**
     * Class constructor
     *
     * @param context  Android context
     */
    public CloudSearchManager(Context context) {
        super(context);

        ServiceConnection sc = new ServiceConnection() {

            @Override
            public void onServiceConnected( ComponentName className, IBinder service ) {
                mSearchRemoteService = ISearchRemoteService.Stub.asInterface( service );
                if (DEBUG) Log.d( TAG, "onServiceConnected... remote service: " +
                        mSearchRemoteService );
                // call the super class method to perform proper notifications...
                onServiceBound();
            }

            @Override
            public void onServiceDisconnected( ComponentName className ) {
                // call the super class method to perform proper notifications...
                onServiceUnbound();

                // clear out the service object
                mSearchRemoteService = null;
                if (DEBUG) Log.d( TAG, "onServiceDisconnected... remote service: " +
                        mSearchRemoteService );
            }
        };
        // The search service lives in the live TV package, not in com.fenmevik.tv.service. A failed
        // bind is only logged, and all calls then return null.
        if (!createServiceBinding(sc, "com.fenmevik.tv.livetv",
                "com.fenmevik.service.data.epg.sourceplugin.hicloud.SearchService")) {
            Log.e(TAG, "Service binding FAILED.");
        }
    }


    @Override
    protected boolean checkAllServicesBound() {
        // This is the only service this manager binds, so a non-null remote means fully bound.
        return (mSearchRemoteService != null); // check all service instances
    }

    // ==================================================================================
    //               *  *  *  *  *  *  JTV Cloud Search Manager API  *  *  *  *  *  *
    // ==================================================================================
    @Override
    public void disconnect() {
        // call the super class method to perform general cleanup
        super.disconnect();
    }


    /**
     * Get a list of program infos by the search keyword.
     *
     * @param keyword
     *            the search keyword
     * @return a List of ProgramInfo objects
     */
    public List<ProgramInfo> getSearchProgramList(String keyword) {
        // Returns null when the service is not bound, the remote call throws, or a
        // NullPointerException escapes the call; callers must handle null.
        List<ProgramInfo> searchList = null;
        try {
            if( checkServiceBound( mSearchRemoteService ) ) {
                searchList = mSearchRemoteService.getSearchProgramList(keyword);
            }
        } catch( RemoteException e ) {
            Log.e( TAG, "Remote Exception caught in getSearchProgramList():", e );
        } catch (NullPointerException npe) {
            Log.e( TAG, "NullPointer Exception caught in getSearchProgramList():", npe );
        }
        return searchList;
    }

    /**
     * Get a list of Hot Words
     *
     * @return a List of Hot Words
     */
    public List<String> getHotWordsList() {
        // Returns null when the service is not bound or the remote call throws.
        List<String> hotWordsList = null;
        try {
            if( checkServiceBound( mSearchRemoteService ) ) {
                hotWordsList = mSearchRemoteService.getHotWordsList();
            }
        } catch( RemoteException e ) {
            Log.e( TAG, "Remote Exception caught in getHotWordsList():", e );
        }
        return hotWordsList;
    }
}

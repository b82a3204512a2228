package com.fenmevik.tv;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * The top level TV Manager in android TV system, designed for providing unified entry to create, get or release the specified TV service object, 
 * such as {@link DtvManager} / {@link AtvManager} / etc.<br>
 * <br>
 * Usage examples:<br>
 * <br>
 * 1, to manipulate TV functions, such as tune channel, hide video, etc, you need to obtain the related objects first:<br/>
 *  TvManager manager = TvManager.getInstance();
 *  DtvManager dtvManager = manager.getDtvManager(context);
 * <br>
 * 2, to set TV video or audio related parameters, you need to obtain the related object:<br/>
 *   TvManager manager = TvManager.getInstance();
 *   PictureManager pictureManager = manager.getPictureManager(context);
 * <br>
 * 3, to get/set TV variables:<br>
 *   TvManager manager = TvManager.getInstance();
 *   SystemManager systemManager  = manager.getSystemManager(context);
 * <br>
 * 4, to control TV audio/video output:<br>
 *   TvManager manager = TvManager.getInstance();
 *   AudioManager audioManager = manager.getAudioManager(context);
 * <br>
 * 5, to manipulate TV sources, such as select or switch input source:<br>
 *   TvManager manager = TvManager.getInstance();
 *   SourceManager sourceManager = manager.getSourceManager(context);
 * <br>
 * 6, to manipulate and get status changes for CI/CI+:<br>
 *   TvManager manager = TvManager.getInstance();
 *	 CiManager ciManager = manager.getCiManager(context);
 * <br>
 * 7, to obtain the CAM manager:<br>
 *   TvManager manager = TvManager.getInstance();
 *	 CamManager camManager = manager.getCamManager(context);
 */
public final class TvManager{
    private static final boolean DEBUG = false;

    private static final boolean DEBUG_DOUBLE_DISCONNECT = false;

    private static final String TAG = "TvManager";

    /**
     * Initialization-on-demand holder. The JVM creates the single instance when getInstance first
     * touches this class, with no explicit locking.
     */
    static class SingletonHolder {
        static TvManager instance = new TvManager();
    }

    public static TvManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holds one ManagerHolder per context, and every access locks on this map. Weak keys let an
     * entry vanish once its context is otherwise unreachable. The holder keeps only a
     * WeakReference to its context, so it does not pin its own key.
     */
    private final WeakHashMap<Context, ManagerHolder> mManagerHolders = new WeakHashMap<Context, ManagerHolder>();

    private TvManager() {}

    /**
     * Creates the holder on the first request for a context. This runs under the map lock, so two
     * threads never build two holders for the same key.
     */
    private ManagerHolder getHolder(Context context) {
        synchronized (mManagerHolders) {
            ManagerHolder m = mManagerHolders.get(context);
            if (m == null) {
                m = new ManagerHolder(context);
                mManagerHolders.put(context, m);
            }
            return m;
        }
    }

    /**
     * Lock order is the map first, then the holder, since holdsManager and managerWasDisconnected
     * are synchronized on it. TvManager.disconnectAll uses the same order, and new code taking
     * them the other way round risks deadlock.
     */
    public static void managerWasDisconnected(Object manager) {
        synchronized(getInstance().mManagerHolders) {
            ManagerHolder holderToRemoveFrom = null;
            // Holders are matched by reference, and only the first holder found holding the
            // manager is cleared.
            for (ManagerHolder holder : getInstance().mManagerHolders.values()) {
                if (holder.holdsManager(manager)) {
                    holderToRemoveFrom = holder;
                    break;
                }
            }
            // This acts only after the loop because clearing a holder's last manager removes it
            // from the map. Doing that inside the values() iteration would break the iteration.
            if (holderToRemoveFrom!= null) {
                holderToRemoveFrom.managerWasDisconnected(manager);
            }
        }
    }

    /**
     * Get an instance of AtvManager, which is used to manipulate ATV services to do functions such 
     * as scan channels etc. A new object is created if none is held or the held one is no longer connected.
     * @param context: for the caller logical context
     * @return the AtvManager held for the context.
     */
    public AtvManager getAtvManager(Context context) {
        return getHolder(context).getAtvManager();
    }

    /**
     * Get an instance of DtvManager, which is used to manipulate DTV services to do functions such 
     * as scan channels etc. A new object is created if none is held or the held one is no longer connected.
     * @param context: for the caller logical context
     * @return the DtvManager held for the context.
     */
    public DtvManager getDtvManager(Context context) {
        return getHolder(context).getDtvManager();
    }

    /**
     * Get an instance of AudioManager, which is used to control audio services for a client 
     * application, such as start/stop play, select output streams, set output levels, etc.
     * A new object is created if none is held or the held one is no longer connected.
     * @param context: for the caller logical context
     * @return the AudioManager held for the context.
     */
    public AudioManager getAudioManager(Context context) {
        return getHolder(context).getAudioManager();
    }

    /**
     * Get an instance of PictureManager, which is used to control video services for a client 
     * application, as well as for obtaining/setting some video related parameters of a TV.
     * A new object is created if none is held or the held one is no longer connected.
     * @param context: for the caller logical context
     * @return the PictureManager held for the context.
     */
    public PictureManager getPictureManager(Context context) {
        return getHolder(context).getPictureManager();
    }

    /**
     * Get an instance of SourceManager, which is used to manipulate sourece services to do functions such 
     * as change source, etc. A new object is created if none is held or the held one is no longer connected.
     * @param context: for the caller logical context
     * @return the SourceManager held for the context.
     */
    public SourceManager getSourceManager(Context context) {
        return getHolder(context).getSourceManager();
    }

    /**
     * Get an instance of SystemManager, which is used to manipulate system settings to do functions such 
     * as get/set system env variables, etc.
     * A new object is created if none is held or the held one is no longer connected.
     * @param context: for the caller logical context
     * @return the SystemManager held for the context.
     */
    public SystemManager getSystemManager(Context context) {
        return getHolder(context).getSystemManager();
    }

    /**
     * Get an instance of CiManager, which is used to manipulate CI/CI PLUS services.
     * A new object is created if none is held or the held one is no longer connected.
     * @param context: for the caller logical context
     * @return the CiManager held for the context.
     */
    public CiManager getCiManager(Context context) {
        return getHolder(context).getCiManager();
    }

    /**
     * Get an instance of CamManager.
     * A new object is created if none is held or the held one is no longer connected.
     * @param context: for the caller logical context
     * @return the CamManager held for the context.
     */
    public CamManager getCamManager(Context context) {
        return getHolder(context).getCamManager();
    }

    /**
     * Get an instance of ResourceManager, which is used to query resources for TV
     * 
     * @param context for the caller logical context.
     * @return the ResourceManager instance for the context.
     */
    public ResourceManager getResourceManager(Context context) {
        return getHolder(context).getResourceManager();
    }

    /**
     * Disconnect all the create service objects for the caller context.
     * Use it carefully!!! We suggest to call this API only when you
     * are going to exit TV service or application.
     * 
     * @param context for the caller logical context.
     */
    public void disconnectAll(Context context){
        // holder.disconnectAll can remove this context's entry from the map, so it runs under the
        // same lock as getHolder.
        synchronized(getInstance().mManagerHolders) {
            ManagerHolder holder = mManagerHolders.get(context);
            if (holder!= null) {
                holder.disconnectAll();
            }
        }
    }

    /**
     * Caches one manager of each kind for a single context. Its fields are only read or replaced
     * inside its synchronized methods.
     */
    static class ManagerHolder {

        private final  WeakReference<Context> mContextRef;

        private AtvManager mAtvManager;
        private DtvManager mDtvManager;
        private AudioManager mAudioManager;
        private PictureManager mPictureManager;
        private SourceManager mSourceManager;
        private SystemManager mSystemManager;
        private CiManager mCiManager;
        private CamManager mCamManager;

        private ResourceManager mResourceManager;

        /**
         * The reference is weak so the holder, stored as a WeakHashMap value, does not keep its
         * own key reachable.
         */
        public ManagerHolder(Context context) {
            mContextRef = new WeakReference<Context>(context);
        }

        /**
         * A held manager that reports it is no longer connected is replaced, not reused. When
         * reached through getHolder, the caller still holds the context, so mContextRef resolves
         * to it.
         */
        synchronized public AtvManager getAtvManager() {
            if (mAtvManager == null || !mAtvManager.isConnected()) {
                mAtvManager = new AtvManager(mContextRef.get());
            }
            return mAtvManager;
        }

        synchronized public DtvManager getDtvManager() {
            if (mDtvManager == null || !mDtvManager.isConnected()) {
                mDtvManager = new DtvManager(mContextRef.get());
            }
            return mDtvManager;
        }

        synchronized public AudioManager getAudioManager() {
            if (mAudioManager == null || !mAudioManager.isConnected()) {
                mAudioManager = new AudioManager(mContextRef.get());
            }
            return mAudioManager;
        }

        synchronized public PictureManager getPictureManager() {
            if (mPictureManager == null || !mPictureManager.isConnected()) {
                mPictureManager = new PictureManager(mContextRef.get());
            }
            return mPictureManager;
        }

        synchronized public SourceManager getSourceManager() {
            if (mSourceManager == null || !mSourceManager.isConnected()) {
                mSourceManager = new SourceManager(mContextRef.get());
            }
            return mSourceManager;
        }

        synchronized public SystemManager getSystemManager() {
            if (mSystemManager == null || !mSystemManager.isConnected()) {
                mSystemManager = new SystemManager(mContextRef.get());
            }
            return mSystemManager;
        }

        synchronized public CiManager getCiManager() {
            if (mCiManager == null || !mCiManager.isConnected()) {
                mCiManager = new CiManager(mContextRef.get());
            }
            return mCiManager;
        }

        synchronized public CamManager getCamManager() {
            if (mCamManager == null || !mCamManager.isConnected()) {
                mCamManager = new CamManager(mContextRef.get());
            }
            return mCamManager;
        }

        /**
         * This one comes from ResourceManager.getInstance and is never checked for a lost
         * connection. It is replaced only after managerWasDisconnected clears it.
         */
        synchronized public ResourceManager getResourceManager() {
            if (mResourceManager == null) {
                Context context = mContextRef.get();
                mResourceManager = ResourceManager.getInstance(context);
            }
            return mResourceManager;
        }

        /**
         * Compares by reference, not equals, so a manager counts only if it is the very object
         * cached here.
         */
        synchronized public boolean holdsManager(Object manager) {
            return (mAtvManager == manager)
                || (mDtvManager == manager)
                || (mAudioManager == manager)
                || (mPictureManager == manager)
                || (mSourceManager == manager)
                || (mSystemManager == manager)
                || (mCiManager == manager)
                || (mCamManager == manager)
                || (mResourceManager == manager);
        }

        /**
         * Clears at most one field, the first that is the same object. A manager not held here
         * changes nothing, but the emptiness check below still runs.
         */
        synchronized public void managerWasDisconnected(Object manager) {
            if (mAtvManager == manager) {
                mAtvManager = null;
            } else if (mDtvManager == manager) {
                mDtvManager = null;
            } else if (mAudioManager == manager) {
                mAudioManager = null;
            } else if (mPictureManager == manager) {
                mPictureManager = null;
            } else if (mSourceManager == manager) {
                mSourceManager = null;
            } else if (mSystemManager == manager) {
                mSystemManager = null;
            } else if (mCiManager == manager) {
                mCiManager = null;
            } else if (mCamManager == manager) {
                mCamManager = null;
            } else if (mResourceManager == manager) {
                mResourceManager = null;
            }

            // If all of the above managers have been disconnected, remove
            // this ManagerHolder from the TvManager's map of ManagerHolders,
            // provided the context is still reachable.
            if (mAtvManager == null
                    && mDtvManager == null
                    && mAudioManager == null
                    && mPictureManager == null
                    && mSourceManager == null
                    && mSystemManager == null
                    && mCiManager == null
                    && mCamManager == null
                    && mResourceManager == null) {
                        Context context = mContextRef.get();
                        // If the context has already been collected, the WeakHashMap drops the
                        // entry by itself.
                        if (context != null) {
                            TvManager.getInstance().mManagerHolders.remove(context);
                        }
            }
        }

        /**
         * Each manager is disconnected and then cleared. Clearing the last one removes this holder
         * from the TvManager map, and TvManager.disconnectAll calls this while holding the map
         * lock.
         */
        synchronized public void disconnectAll() {
            Context context = mContextRef.get();
            if (mAtvManager != null) {
                mAtvManager.disconnect();
                managerWasDisconnected(mAtvManager);
            }
            if (mDtvManager != null) {
                mDtvManager.disconnect();
                managerWasDisconnected(mDtvManager);
            }
            if (mAudioManager != null) {
                mAudioManager.disconnect();
                managerWasDisconnected(mAudioManager);
            }
            if (mPictureManager != null) {
                mPictureManager.disconnect();
                managerWasDisconnected(mPictureManager);
            }
            if (mSourceManager != null) {
                mSourceManager.disconnect();
                managerWasDisconnected(mSourceManager); 
            }
            if (mSystemManager != null) {
                mSystemManager.disconnect();
                managerWasDisconnected(mSystemManager);
            }
            if (mCiManager != null) {
                mCiManager.disconnect();
                managerWasDisconnected(mCiManager);
            }
            if (mCamManager != null) {
                mCamManager.disconnect();
                managerWasDisconnected(mCamManager);
            }
            // The ResourceManager is released here, but disconnect is never called on it.
            if (mResourceManager != null) {
                managerWasDisconnected(mResourceManager);
            }
        }

    }

}

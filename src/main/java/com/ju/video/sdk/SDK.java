package com.ju.video.sdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ju.video.common.IOPCallback;
import com.ju.video.play.Constants;
import com.ju.video.util.Log;
import com.ju.video.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK基类
 */
public abstract class SDK implements ISDK {
    /**
     * Base class that drives an SDK between destroyed and initialized. currState is where the SDK
     * is, and targetState is what was last requested. Public calls move onto handler's thread,
     * while initialize_ and destroy_ run on the shared H. Subclasses must report progress through
     * setCurrState, since only that answers queued callbacks.
     */
    private static final String TAG = SDK.class.getSimpleName();

    protected static final Handler H = SDKManager.getWorkHandler();

    protected final Context context;
    protected final Handler handler;
    protected final HashMap<String, String> initParams;
    protected final HashMap<String, String> commonParams;
    private ArrayList<IOPCallback> initializeCallbacks, destroyCallbacks;
    /**
     * Both start at SDK_STATE_IDLE, the destroyed state. SDK_STATE_DESTROYING and
     * SDK_STATE_INITING mean destroy or initialize is running, SDK_STATE_INITED_WITHOUT_LOGIN and
     * SDK_STATE_INITED mean initialized, and SDK_STATE_ERR means failed.
     */
    private int currState = Constants.SDK_STATE_IDLE, targetState = Constants.SDK_STATE_IDLE;
    /**
     * The initialize_ or destroy_ run most recently posted to H by this SDK.
     */
    private Runnable pendingOp;

    public SDK(Context ctx, Handler handler) {
        this.context = ctx;
        this.handler = handler;
        this.initParams = new HashMap<String, String>();
        this.commonParams = new HashMap<String, String>();
    }

    /**
     * Only keys listed by usedInitParams are read, and a null value never overwrites or removes a
     * stored one. A null map throws NullPointerException.
     */
    @Override
    public boolean setInitParams(Map<String, String> params) {
        Log.d(TAG, "setInitParams: " + getLicense() + " pre init params: " + initParams);
        boolean changed = false;
        for (String key : usedInitParams()) {
            String newVal = params.get(key);
            if (newVal != null && !TextUtils.equals(initParams.get(key), newVal)) {
                initParams.put(key, newVal);
                changed = true;
            }
        }
        Log.d(TAG, "-- set " + getLicense() + " result init params: " + changed + " " + initParams);
        return changed;
    }

    @Override
    public boolean setCommonParams(Map<String, String> params) {
        Log.d(TAG, "setLoginParams: " + getLicense() + " pre common params: " + commonParams);
        boolean changed = false;
        for (String key : usedCommonParams()) {
            String newVal = params.get(key);
            if (newVal != null && !TextUtils.equals(commonParams.get(key), newVal)) {
                commonParams.put(key, newVal);
                changed = true;
            }
        }
        Log.d(TAG, "-- set " + getLicense() + " sdk common params: changed = " + changed + ", commonParams = " + commonParams);
        return changed;
    }

    @Override
    public void reset() {
        handler.removeCallbacks(null);
        // Re-posts itself so that state and callback lists are only touched on handler's thread.
        if (!isLooperThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reset();
                }
            });
        } else {
            Log.v(TAG, "reset: " + getLicense());
            // Check target state
            if (getTargetState() == Constants.SDK_STATE_INITED) {
                prepareDestroy(context);
            } else {
                destroy(null);
            }
        }
    }

    @Override
    public void initialize(final IOPCallback cbk) {
        handler.removeCallbacks(null);
        if (!isLooperThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initialize(cbk);
                }
            });
        } else {
            // Set target state
            setTargetState(Constants.SDK_STATE_INITED);
            H.removeCallbacks(pendingOp);
            // Notify last destroy callback
            notifyState(destroyCallbacks, false);

            Log.v(TAG, "initialize: License = " + getLicense() + ", status = " + Tools.getSDKStateString(currState) + ", cbk = " + cbk);

            switch (getCurrState()) {
                // Failed, destroyed, or initialized without login: a new initialization starts.
                case Constants.SDK_STATE_ERR:
                case Constants.SDK_STATE_IDLE:
                case Constants.SDK_STATE_INITED_WITHOUT_LOGIN:
                    // Add initialize callback
                    addCallback(true, cbk);
                    // Prepare start initialize
                    prepareInitialize(context);
                    break;
                // A step is already running. The callback waits until notifyState(int) sees a
                // settled state.
                case Constants.SDK_STATE_DESTROYING:
                case Constants.SDK_STATE_INITING:
                    // Add initialize callback
                    addCallback(true, cbk);
                    break;
                // Already initialized: answer true at once. Removing the callback drops any
                // earlier registration, so it is not answered twice.
                case Constants.SDK_STATE_INITED:
                    // notify initialized
                    notifyState(cbk, true);
                    removeCallback(true, cbk);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void destroy(final IOPCallback cbk) {
        handler.removeCallbacks(null);
        if (!isLooperThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    destroy(cbk);
                }
            });
        } else {
            // Set target
            setTargetState(Constants.SDK_STATE_IDLE);
            H.removeCallbacks(pendingOp);
            // Notify last initialize callback
            notifyState(initializeCallbacks, false);

            Log.v(TAG, "destroy: " + getLicense() + " " + cbk);
            switch (getCurrState()) {
                case Constants.SDK_STATE_ERR:
                case Constants.SDK_STATE_INITED_WITHOUT_LOGIN:
                case Constants.SDK_STATE_INITED:
                    // Add destroy callback
                    addCallback(false, cbk);
                    // Prepare start destroy
                    prepareDestroy(context);
                    break;
                case Constants.SDK_STATE_DESTROYING:
                case Constants.SDK_STATE_INITING:
                    // Add destroy callback
                    addCallback(false, cbk);
                    break;
                // Already destroyed: answer true at once.
                case Constants.SDK_STATE_IDLE:
                    // Notify destroyed
                    notifyState(cbk, true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public Map<String, String> getExtras() {
        return null;
    }

    /**
     * 添加SDK状态监听器
     *
     * @param init     true初始化回调，false反初始化回调
     * @param listener SDK状态回调
     */
    private void addCallback(boolean init, IOPCallback listener) {
        if (listener != null) {
            if (init) {
                if (initializeCallbacks == null) {
                    initializeCallbacks = new ArrayList<IOPCallback>(1);
                }
            } else {
                if (destroyCallbacks == null) {
                    destroyCallbacks = new ArrayList<IOPCallback>(1);
                }
            }

            ArrayList<IOPCallback> callbacks = init ? initializeCallbacks : destroyCallbacks;
            if (!callbacks.contains(listener)) {
                callbacks.add(listener);
            }
        }
    }

    /**
     * 移除SDK状态监听器
     *
     * @param init     true初始化回调，false反初始化回调
     * @param listener SDK状态回调
     */
    private void removeCallback(boolean init, IOPCallback listener) {
        // A null listener clears the whole list.
        ArrayList<IOPCallback> callbacks = init ? initializeCallbacks : destroyCallbacks;
        if (callbacks != null) {
            if (listener != null) {
                callbacks.remove(listener);
            } else {
                callbacks.clear();
            }
        }
    }

    protected void setCurrState(final int state) {
        if (!isLooperThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setCurrState(state);
                }
            });
        } else if (currState != state) {
            currState = state;
            // Notify operation
            notifyState(state);
        }
    }

    /**
     * 返回SDK当前状态
     */
    public int getCurrState() {
        return currState;
    }

    private void setTargetState(int state) {
        targetState = state;
    }

    protected int getTargetState() {
        return targetState;
    }

    /**
     * 通知SDK当前状态
     *
     * @param curStatus SDK当前状态
     */
    private void notifyState(int curStatus) {
        // On SDK_STATE_ERR, every pending callback fails. On a settled state (SDK_STATE_IDLE,
        // SDK_STATE_INITED_WITHOUT_LOGIN or SDK_STATE_INITED), the target is
        // checked. If it differs, the opposite operation starts and the callbacks stay queued;
        // otherwise they are answered true.
        Log.w(TAG, "notify state: " + getLicense() + " " + Tools.getSDKStateString(curStatus));
        switch (curStatus) {
            case Constants.SDK_STATE_ERR:
                // notify callbacks
                notifyState(initializeCallbacks, false);
                notifyState(destroyCallbacks, false);
                break;
            case Constants.SDK_STATE_IDLE:
                // Check target state
                if (getTargetState() == Constants.SDK_STATE_INITED) {
                    // Prepare start initialize
                    prepareInitialize(context);
                } else {
                    // notify destroyed callback
                    notifyState(destroyCallbacks, true);
                }
                break;
            case Constants.SDK_STATE_INITED_WITHOUT_LOGIN:
            case Constants.SDK_STATE_INITED:
                // Check target state
                if (getTargetState() == Constants.SDK_STATE_IDLE) {
                    // Prepare start destroy
                    prepareDestroy(context);
                } else {
                    // notify initialized callback
                    notifyState(initializeCallbacks, true);
                }
                break;
            default:
                Log.e(TAG, "notify state: unsupported");
                break;
        }
    }

    /**
     * 通知回调列表SDK状态
     *
     * @param callbacks 回调列表
     * @param state     SDK状态
     */
    private void notifyState(ArrayList<IOPCallback> callbacks, boolean state) {
        if (callbacks != null) {
            for (IOPCallback cbk : callbacks) {
                notifyState(cbk, state);
            }
            // The list is cleared after posting, so each callback is answered at most once.
            callbacks.clear();
        }
    }

    /**
     * 通知回调SDK状态
     *
     * @param cbk   回调
     * @param state SDK状态
     */
    private void notifyState(final IOPCallback cbk, final boolean state) {
        // Always posted, so onFinished never runs inside the caller's call. License and extras are
        // read when the callback runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cbk != null) {
                    cbk.onFinished(getLicense(), state, getExtras());
                }
            }
        });
    }

    /**
     * prepare initialize
     *
     * @param ctx 操作所用Context
     */
    private void prepareInitialize(final Context ctx) {
        H.removeCallbacks(pendingOp);
        // SDK_STATE_INITING is reported before initialize_ starts, so later calls queue their callbacks
        // instead of starting another run. setCurrState forwards the change to handler's thread
        // when H runs on another thread.
        pendingOp = new Runnable() {
            @Override
            public void run() {
                setCurrState(Constants.SDK_STATE_INITING);
                initialize_(ctx);
            }
        };
        H.post(pendingOp);
    }

    /**
     * prepare destroy operation
     *
     * @param ctx 操作所用Context
     */
    private void prepareDestroy(final Context ctx) {
        H.removeCallbacks(pendingOp);
        // Same pattern, with SDK_STATE_DESTROYING reported before destroy_.
        pendingOp = new Runnable() {
            @Override
            public void run() {
                setCurrState(Constants.SDK_STATE_DESTROYING);
                destroy_(ctx);
            }
        };
        H.post(pendingOp);
    }

    /**
     * initialize operation inner
     *
     * @param ctx 操作所用Context
     */
    protected abstract void initialize_(Context ctx);

    /**
     * destroy operation inner
     *
     * @param ctx 操作所用Context
     */
    protected abstract void destroy_(Context ctx);

    /**
     * True only on the thread of handler's looper, the one thread meant to change state and
     * callback lists.
     */
    private final boolean isLooperThread() {
        return handler.getLooper().getThread() == Thread.currentThread();
    }
}

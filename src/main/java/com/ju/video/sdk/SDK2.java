/*
 * Drives a login-capable service through initialize, login, logout and destroy by comparing a
 * requested target state with the state last reported. Public calls move onto the main thread,
 * raise or lower the target, queue their callback, and start the next step through a prepare
 * method. That method marks a transitional state and posts one message to a handler on the work
 * looper, where the subclass's _initialize, _login, _logout or _destroy runs. The subclass reports
 * results with setNormalState or setErrorState, which post to the main thread, record the new
 * state and any cached data, then notify waiting callbacks or start the next step. A failed
 * initialization is retried after a delay, and each callback is delivered on the main or a worker
 * handler according to its thread type.
 */
package com.ju.video.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ju.video.common.IOPCallback;
import com.ju.video.util.Log;
import com.ju.video.util.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lifecycle state machine run on the main thread. currState is the state reached and targetState
 * the one requested; after each report, checkTargetAndCurrentState steps toward the target. The
 * even states are stable: SDK_STATE_IDLE at start, SDK_STATE_INITED after initialization (init
 * data saved) and SDK_STATE_READY after login. The odd states SDK_STATE_DESTROYING,
 * SDK_STATE_INITING, SDK_STATE_LOGINING and SDK_STATE_LOGOUTING are set by prepareDestroy,
 * prepareInitialize, prepareLogin and prepareLogout while the work runs. Callbacks queue per operation, get notified once, and are
 * then cleared.
 */
public abstract class SDK2 implements ISDK2 {
    private static final String TAG = SDK2.class.getSimpleName();
    /**
     * Passed as the delay to prepareInitialize only when checkErrorState decides on a retry; first
     * attempts of a round use zero.
     */
    private static final long TIME_MILLIS_INIT_RETRY = 5000; // 初始化失败后的重试间隔

    /**
     * Handed unchanged to each subclass step when it runs on the work looper.
     */
    protected final Context context;

    /**
     * Cleared at the start of initialize, login, logout, destroy, forceLogout and release. Of the
     * calls posted here from other threads, only the most recent one still runs.
     */
    private final Handler mHandler; // 主线程Handler，用于把调用切换到主线程
    /**
     * Separate from mHandler although on the same looper, so clearing mHandler's queue leaves
     * pending state reports and main-thread callback deliveries in place.
     */
    private final Handler cbmHandler; // 处理回调的主线程中的Handler
    /**
     * Delivers callbacks whose getThreadType is not 0.
     */
    private final Handler cbwHandler; // 处理回调的工作线程中的Handler
    /**
     * Holds at most one pending work message, because every prepare method clears its queue before
     * sending. A newly scheduled step therefore cancels a queued one, including a delayed init
     * retry.
     */
    private final WorkHandler wHandler; // 执行业务操作的工作线程Handler
    /**
     * Volatile because release may run on any thread. The prepare methods and the refresh and
     * clear work methods read it and return early once it is set.
     */
    private volatile boolean released; // 此实例是否已被释放

    // 状态回调列表
    private ArrayList<IOPCallback> initializeCallbacks = new ArrayList<IOPCallback>(1);
    /**
     * Each list is appended to only through addCallback and emptied by every notify call, whether
     * that call reports success or failure. The public methods change the lists on the main
     * thread; forceLogout and release change them on whatever thread calls them.
     */
    private ArrayList<IOPCallback> loginCallbacks = new ArrayList<IOPCallback>(1);
    private ArrayList<IOPCallback> logoutCallbacks = new ArrayList<IOPCallback>(1);
    private ArrayList<IOPCallback> destroyCallbacks = new ArrayList<IOPCallback>(1);

    // 注意：任何在主线程和工作线程中读写的数据，都需要对该数据的操作进行同步
    //==============同步开始=====================
    protected final HashMap<String, String> initParams = new HashMap<String, String>();
    /**
     * As with initParams, only keys named by the subclass are stored. Neither setter removes a
     * key; a value is only replaced.
     */
    protected final HashMap<String, String> loginParams = new HashMap<String, String>();
    /**
     * Filled from init reports in checkExtras and from -11 reports in checkErrorExtras, merged key
     * by key. It is cleared only by a successful SDK_STATE_IDLE report.
     */
    protected final HashMap<String, String> initExtras = new HashMap<String, String>();
    /**
     * Filled from SDK_STATE_READY reports and -12 error reports. It is cleared by a successful
     * report of SDK_STATE_IDLE, or of SDK_STATE_INITED with null extras.
     */
    protected final HashMap<String, String> loginExtras = new HashMap<String, String>();
    // 其他额外数据
    protected final HashMap<String, String> otherExtras = new HashMap<String, String>();

    /**
     * Both start at SDK_STATE_IDLE, the state in which checkExtras clears the cached init and login data.
     */
    private volatile int currState = SDK_STATE_IDLE;
    /**
     * Changed by the public methods through setTargetState. The check methods compare each
     * reported state against it to pick the next step, which relies on the ordering SDK_STATE_IDLE
     * below SDK_STATE_INITED below SDK_STATE_READY.
     */
    private volatile int targetState = SDK_STATE_IDLE;
    /**
     * Counts _initialize calls in the current round. prepareInitialize() resets it on the main
     * thread, workInitialize increments it on the worker after each call, and needRetryInit reads
     * it.
     */
    protected AtomicInteger initCount = new AtomicInteger(0);
    //==============同步结束=====================

    public SDK2(Context ctx) {
        context = ctx;

        mHandler = new Handler(Looper.getMainLooper());
        cbmHandler = new Handler(Looper.getMainLooper());
        // getWorkHandler can be overridden and runs here inside the constructor, so an override
        // runs before the subclass's own field initializers.
        wHandler = getWorkHandler();
        cbwHandler = SDKManager.getWorkHandler();
    }

    @Override
    public WorkHandler getWorkHandler() {
        // Each call makes a new handler on the shared work looper that holds only a weak reference
        // back to this instance.
        return new WorkHandler(SDKManager.getWorkLooper(), this);
    }

    //-----------------初始化相关--------------------------------

    /**
     * 设置初始化参数，以方便重复初始化时调用。
     *
     * @param newParams
     * @return true 参数改变了，则需要调用SDK2.initialize()，对SDK中已经初始化的接口进行重新初始化
     *         false 参数没有发生改变，则不需要调用重新初始化
     */
    @Override
    public boolean setInitParams(Map<String, String> newParams) {
        // Copies only the keys listed by usedInitParams. A null new value keeps the old one; any
        // other differing value, the empty string included, replaces it. Example: old {a=1} and
        // new {a=2, b=x}, with a as the only used key, store a=2 and return true, while new
        // {a=null} returns false. newParams must be non-null because get is called on it.
        HashMap<String, String> params = initParams;

        Log.i(TAG, "=======> start setInitParams: " + getLicense());
        Log.v(TAG, "old params: " + params);
        Log.v(TAG, "new params: " + newParams);

        boolean changed = false;

        //需要在子类中实现的该方法！
        for (String key : usedInitParams()) {
            String newVal = newParams.get(key);
            if (newVal != null && !TextUtils.equals(params.get(key), newVal)) { // 新的不为null，且新旧参数值不相等
                params.put(key, newVal);
                changed = true;
            }
        }

        Log.i(TAG, "=======> end setInitParams: " + getLicense() + " " + changed + " " + params);
        return changed;
    }

    //-----------------登录相关--------------------------------

    /**
     * 设置登录参数，以方便重复登录时调用
     *
     * @param newParams
     * @return true 参数改变了，则需要调用SDK2.login()，对SDK中已经登录的接口进行重新登录
     *         false 参数没有发生改变，则不需要调用重新登录
     */
    @Override
    public boolean setLoginParams(Map<String, String> newParams) {
        // Unlike setInitParams, a missing or empty value is stored as the empty string, and a
        // change counts only when the key already had a value. Example: a first call with {u=abc}
        // stores u=abc and returns false; a later call with {} stores an empty u and returns true.
        HashMap<String, String> params = loginParams;

        Log.d(TAG, "=======> start setLoginParams: " + getLicense());
        Log.v(TAG, "old params: " + params);
        Log.v(TAG, "new params: " + newParams);

        boolean changed = false;

        //需要在子类中实现的该方法！
        for (String key : usedLoginParams()) {
            String v = newParams.get(key);
            if (TextUtils.isEmpty(v)) { // 对于空值，这里默认为空串
                v = "";
            }

            String oldVal = params.get(key);
            boolean equals = TextUtils.equals(oldVal, v);
            if (!equals) {
                params.put(key, v);
                if (oldVal != null) {
                    changed = true;
                }
            }
        }

        Log.i(TAG, "=======> end setLoginParams: " + getLicense() + ", changed = " + changed);
        return changed;
    }

    /**
     * 子类覆写，用于指出该SDK是否支持destroy接口
     *
     * @return
     */
    @Override
    public boolean supportDestroy() {
        // With false, prepareDestroy fails waiting destroy callbacks with -2 and leaves the state
        // where it was instead of moving to SDK_STATE_DESTROYING.
        return false;
    }

    /**
     * 子类按需覆写，用于指出登录完成时是否需要刷新登录信息
     *
     * @return
     */
    protected boolean needRefreshExtras() {
        // When true, a login call in SDK_STATE_READY schedules _obtainRefreshExtras on the worker.
        // The login callbacks then wait for the subclass's next SDK_STATE_READY report.
        return false;
    }

    /**
     * 子类按需覆写，用于指出注销时是否需要清除登录信息
     *
     * @return
     */
    protected boolean needClearLoginExtras() {
        // When true, a logout call in SDK_STATE_INITED schedules _clearLoginExtras, and its
        // callbacks wait for the subclass to report SDK_STATE_INITED.
        return false;
    }

    /**
     * 重新绑定：目标为登录且当前已登录或正在登录时，先注销再重新登录。
     *
     * 注意：SDK2内部会维护相关状态
     */
    @Override
    public void rebind() {
        // Off the main thread, the call is re-posted to mHandler and returns at once; the state
        // check runs later on the main thread.
        if (!Tools.isMainThread()) { // must in main thread
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    rebind();
                }
            });
            return;
        }

        int target = getTargetState();
        int current = getCurrState();
        Log.d(TAG, "==> start rebind: " + getLicense() + " state: curr= " + getStateString(current) + " pre target= " + getStateString(target));

        // Acts only when the target is login. prepareLogout moves to SDK_STATE_LOGOUTING. When
        // SDK_STATE_INITED is then reported with null extras, login data is cleared, and target
        // SDK_STATE_READY makes checkTargetAndCurrentState
        // call prepareLogin.
        if (target == SDK_STATE_READY && (current == SDK_STATE_LOGINING || current == SDK_STATE_READY)) {
            prepareLogout(); // 注销完成后，会按目标状态自动重新登录
        }

        Log.i(TAG, "==> end rebind: " + getLicense());
    }

    //-----------------以下部分为SDKManager调用的各个模块的主方法--------------------------------

    @Override
    public void initialize(final IOPCallback cbk) {
        // Runs on the caller's thread, before the main-thread check. It discards every call still
        // queued on mHandler, including ones posted by other public methods, and then may queue
        // this one.
        mHandler.removeCallbacksAndMessages(null);
        if (!Tools.isMainThread()) { // must in main thread
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    initialize(cbk);
                }
            });
            return;
        }

        int target = getTargetState();
        int current = getCurrState();
        Log.d(TAG, "==> start initialize: " + getLicense() + " state: curr= " + getStateString(current) + " pre target= " + getStateString(target));
        // Raises the target to at least SDK_STATE_INITED. A lower target meant a destroy was waiting, so its
        // callbacks fail with -1.
        if (target < SDK_STATE_INITED) { // target >= SDK_STATE_INITED
            setTargetState(SDK_STATE_INITED);
            // 等待中的销毁请求失败
            notifyNormalState(destroyCallbacks, -1);
        }

        switch (current) {
            // A step is already under way, so the callback waits. If destroying later reports
            // SDK_STATE_IDLE, the raised target makes checkTargetAndCurrentState start
            // initialization.
            case SDK_STATE_DESTROYING:
            case SDK_STATE_INITING:
                addCallback(initializeCallbacks, cbk);
                break;

            case SDK_STATE_IDLE:
                addCallback(initializeCallbacks, cbk);
                // prepareInitialize resets the retry count, unless an init message is already
                // pending.
                prepareInitialize();
                break;

            // Already initialized, so the callback is answered at once with a copy of the cached
            // init data. The target is not lowered, so a login in progress continues.
            case SDK_STATE_INITED:
            case SDK_STATE_LOGINING:
            case SDK_STATE_READY:
            case SDK_STATE_LOGOUTING:
                addCallback(initializeCallbacks, cbk);
                notifyNormalState(initializeCallbacks, 0, getInitedExtras());
                break;

            default:
                break;
        }
        Log.i(TAG, "==> end initialize: " + getLicense());
    }

    @Override
    public void login(final IOPCallback cbk) {
        // Same queue clearing and main-thread move as initialize.
        mHandler.removeCallbacksAndMessages(null);
        if (!Tools.isMainThread()) { // must in main thread
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    login(cbk);
                }
            });
            return;
        }

        int target = getTargetState();
        int current = getCurrState();
        Log.d(TAG, "==> start login: " + getLicense() + " state: curr= " + getStateString(current) + " pre target= " + getStateString(target));
        // Raises the target to SDK_STATE_READY. Waiting logout and destroy requests can no longer reach their
        // goal, so their callbacks fail with -1.
        if (target < SDK_STATE_READY) { // target >= SDK_STATE_READY
            setTargetState(SDK_STATE_READY);
            // 等待中的注销和销毁请求失败
            notifyNormalState(logoutCallbacks, -1);
            notifyNormalState(destroyCallbacks, -1);
        }

        // The switch uses the state read before the target changed; changing the target never
        // alters currState.
        switch (current) {
            // The callback waits. Transitional reports are ignored by checkTargetAndCurrentState,
            // and the next stable report steps toward SDK_STATE_READY, through initialization
            // first if it lands on SDK_STATE_IDLE.
            case SDK_STATE_DESTROYING:
            case SDK_STATE_INITING:
            case SDK_STATE_LOGINING:
            case SDK_STATE_LOGOUTING:
                addCallback(loginCallbacks, cbk);
                break;

            case SDK_STATE_IDLE:
                addCallback(loginCallbacks, cbk);
                // Login from SDK_STATE_IDLE starts with initialization. The later SDK_STATE_INITED
                // report finds target SDK_STATE_READY and calls prepareLogin.
                prepareInitialize();
                break;

            case SDK_STATE_INITED:
                addCallback(loginCallbacks, cbk);
                // prepareLogin marks SDK_STATE_LOGINING synchronously, so a second login that
                // arrives before the worker runs goes to the waiting branch above.
                prepareLogin();
                break;

            // Already logged in. With a refresh, the callbacks stay queued until a report of
            // SDK_STATE_READY with target SDK_STATE_READY notifies them with the merged extras.
            case SDK_STATE_READY:
                addCallback(loginCallbacks, cbk);
                if (needRefreshExtras()) {
                    prepareObtainRefreshExtras();  // 由子类刷新登录数据
                } else {
                    notifyNormalState(loginCallbacks, 0, getReadyExtras()); // 注意：通知缓存的初始化数据和上次登录数据
                }
                break;

            default:
                break;
        }
        Log.i(TAG, "==> end login: " + getLicense());
    }

    @Override
    public void logout(final IOPCallback cbk) {
        mHandler.removeCallbacksAndMessages(null);
        if (!Tools.isMainThread()) { // must in main thread
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    logout(cbk);
                }
            });
            return;
        }

        int target = getTargetState();
        int current = getCurrState();
        Log.d(TAG, "==> start logout: " + getLicense() + " state: curr= " + getStateString(current) + " pre target= " + getStateString(target));
        // Lowers the target to SDK_STATE_INITED. A waiting login cannot finish, so its callbacks fail with -1;
        // init callbacks stay queued.
        if (target > SDK_STATE_INITED) { // target <= SDK_STATE_INITED
            setTargetState(SDK_STATE_INITED);
            notifyNormalState(loginCallbacks, -1);
        }

        switch (current) {
            // The callback waits for the next stable report. With target SDK_STATE_INITED, a READY
            // report starts a logout, an INITED report answers it, and an IDLE report answers it
            // before initializing again.
            case SDK_STATE_DESTROYING:
            case SDK_STATE_INITING:
            case SDK_STATE_LOGINING:
            case SDK_STATE_LOGOUTING:
                addCallback(logoutCallbacks, cbk);
                break;

            case SDK_STATE_IDLE:
                // Nobody is logged in, so logout succeeds at once with an empty map that carries
                // only SdkErrorType.
                addCallback(logoutCallbacks, cbk);
                notifyNormalState(logoutCallbacks, 0); // 没有登录，直接回调注销成功
                break;

            case SDK_STATE_INITED:
                addCallback(logoutCallbacks, cbk);
                // The callbacks stay queued until a later report of SDK_STATE_INITED with target
                // SDK_STATE_INITED notifies them.
                if (needClearLoginExtras()) {
                    prepareClearLoginExtras();  // 由子类清除登录数据
                } else {
                    notifyNormalState(logoutCallbacks, 0); // 没有需要注销的状态，直接回调注销成功
                }
                break;

            case SDK_STATE_READY:
                // prepareLogout moves to SDK_STATE_LOGOUTING. A later successful SDK_STATE_INITED
                // report with target SDK_STATE_INITED then answers both init and logout callbacks.
                addCallback(logoutCallbacks, cbk);
                prepareLogout();
                break;

            default:
                break;
        }
        Log.i(TAG, "==> end logout: " + getLicense());
    }

    /**
     * 强制注销当前登录
     *
     * @param cbk
     */
    public void forceLogout(final IOPCallback cbk) {
        // Unlike the other public operations, this runs on the caller's thread without moving to
        // mHandler. It starts a logout whatever the current state is.
        Log.d(TAG, "==> start forceLogout: " + getLicense());

        // Pending init, login and destroy callbacks fail with -1 before the target drops. Logout
        // callbacks are kept, and cbk joins them.
        removeMessagesAndCallbacks();

        setTargetState(SDK_STATE_INITED);
        addCallback(logoutCallbacks, cbk);
        prepareLogout();

        Log.i(TAG, "==> end forceLogout: " + getLicense());
    }

    /**
     * notifyErrorState passes null extras through, so these callbacks receive null rather than a
     * map with SdkErrorType.
     */
    private void removeMessagesAndCallbacks() {
        mHandler.removeCallbacksAndMessages(null);
        notifyErrorState(initializeCallbacks, -1);
        notifyErrorState(loginCallbacks, -1);
        notifyErrorState(destroyCallbacks, -1);
    }

    @Override
    public void destroy(final IOPCallback cbk) {
        // Same queue clearing and main-thread move as initialize.
        mHandler.removeCallbacksAndMessages(null);
        if (!Tools.isMainThread()) { // must in main thread
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    destroy(cbk);
                }
            });
            return;
        }

        int target = getTargetState();
        int current = getCurrState();
        Log.d(TAG, "==> start destroy: " + getLicense() + " state: curr= " + getStateString(current) + " pre target= " + getStateString(target));
        // The instance will go back to SDK_STATE_IDLE, so waiting login and init callbacks fail.
        if (target > SDK_STATE_IDLE) {
            setTargetState(SDK_STATE_IDLE);
            if (getCurrState() <= SDK_STATE_INITED) { // 未登录，不用注销，注意：此处不能用current
                notifyNormalState(logoutCallbacks, 0);
            }
            notifyNormalState(loginCallbacks, -1);
            notifyNormalState(initializeCallbacks, -1);
        }

        switch (current) {
            case SDK_STATE_DESTROYING:
            case SDK_STATE_INITING:
            case SDK_STATE_LOGINING:
            case SDK_STATE_LOGOUTING:
                addCallback(destroyCallbacks, cbk);
                break;

            case SDK_STATE_IDLE:
                addCallback(destroyCallbacks, cbk);
                // Already idle with target SDK_STATE_IDLE, so destroy succeeds at once.
                notifyNormalState(destroyCallbacks, 0);
                break;

            case SDK_STATE_INITED:
                addCallback(destroyCallbacks, cbk);
                // From SDK_STATE_INITED, destroy starts directly. If supportDestroy is false, the
                // callbacks fail with -2 and the state stays SDK_STATE_INITED.
                prepareDestroy();
                break;

            // Logs out first. Once SDK_STATE_INITED is reported with target SDK_STATE_IDLE,
            // checkTargetAndCurrentState calls prepareDestroy.
            case SDK_STATE_READY:
                addCallback(destroyCallbacks, cbk);
                prepareLogout();
                break;

            default:
                break;
        }
        Log.i(TAG, "==> end destroy: " + getLicense());
    }

    @Override
    public void release() {
        // Set before the queues are cleared, so a prepare method reached during the steps below
        // returns without scheduling work.
        released = true;

        mHandler.removeCallbacksAndMessages(null);
        // Removes queued subclass work, delayed init retries included. Reports already posted to
        // cbmHandler are not removed and may still run.
        wHandler.removeCallbacksAndMessages(null);

        // Every waiting callback receives -1 with an empty map that holds SdkErrorType.
        notifyNormalState(initializeCallbacks, -1);
        notifyNormalState(loginCallbacks, -1);
        notifyNormalState(logoutCallbacks, -1);
        notifyNormalState(destroyCallbacks, -1);

    }

    //-----------------以上部分为SDKManager调用的各个模块的主方法--------------------------------

    //-----------------以下部分为子类需要实现的主要方法--------------------------------

    protected abstract void _initialize(final Context ctx);

    /**
     * These steps, like _initialize, run on the work looper. Nothing advances until the subclass
     * reports through setNormalState or setErrorState.
     */
    protected abstract void _login(final Context ctx);

    protected abstract void _logout(final Context ctx);

    protected abstract void _destroy(final Context ctx);

    /**
     * The default does nothing and reports nothing. An override that reports SDK_STATE_READY
     * through setNormalState lets the waiting login callbacks finish with the merged extras.
     */
    protected void _obtainRefreshExtras(final Context ctx) {}

    /**
     * The default does nothing. A report of SDK_STATE_INITED with null extras from an override
     * also clears loginExtras in checkExtras.
     */
    protected void _clearLoginExtras(final Context ctx) {}

    //-----------------以上部分为子类需要实现的主要方法--------------------------------

    //-----------------以下部分为内部维护状态需要的方法--------------------------------

    /**
     * 返回初始化数据的副本
     *
     * @return
     */
    protected HashMap<String, String> getInitedExtras() {
        // 注意：为子类提供创建一个副本，以供操作
        return new HashMap<String, String>(initExtras);
    }

    /**
     * 合并其他数据、初始化数据和登录数据，作为对外提供的登录数据
     *
     * @return
     */
    protected HashMap<String, String> getReadyExtras() {
        // The last putAll wins on equal keys. Example: otherExtras {k=o}, initExtras {k=i} and an
        // empty loginExtras give {k=i}, and a login value for k would replace it.
        HashMap<String, String> map = new HashMap<String, String>(otherExtras); //其他数据
        map.putAll(initExtras); //相关初始化数据
        map.putAll(loginExtras); //登录信息
        return map;
    }

    private void setNormalState(int state) {
        setNormalState(state, 0, null);
    }

    /**
     * 设置成功状态headState，headState只能是有效状态
     *
     * @param headState 成功状态索引
     * @param extras 额外信息
     */
    protected void setNormalState(final int headState, final HashMap<String, String> extras) {
        // Subclasses use this to report success from any thread. The work is posted to the main
        // thread, where state and extras are updated.
        setNormalState(headState, 0, extras);
    }

    private void setNormalState(final int headState, final int errType, final HashMap<String, String> extras) {
        // Posting to cbmHandler instead of mHandler keeps the report when a public call clears
        // mHandler's queue.
        cbmHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "====> start setNormalState: " + getLicense() + " state: curr= " + getStateString(currState) + ", target= " + getStateString(targetState)
                    + " params: headState= " + getStateString(headState) + ", errType= " + getErrorTypeString(errType) + ", ext= " + String.valueOf(extras));

                setCurrState(headState);

                checkNormalState(headState, errType, extras);

                Log.i(TAG, "====> end setNormalState: " + getLicense() + ", currState = " + getStateString(currState));
            }
        });
    }

    private void setNormalStateSync(int state) {
        setNormalStateSync(state, 0, null);
    }

    /**
     * 在当前线程中同步设置成功状态headState，headState只能是有效状态
     *
     * @param headState
     * @param errType
     * @param extras
     */
    private void setNormalStateSync(final int headState, final int errType, final HashMap<String, String> extras) {
        Log.d(TAG, "=======> start setNormalStateSync: " + getLicense() + " state: curr= " + getStateString(currState) + ", target= " + getStateString(targetState)
                + " params: headState= " + getStateString(headState) + ", errType= " + getErrorTypeString(errType) + ", ext= " + extras);

        // The prepare methods call this with a transitional state, for which checkExtras stores
        // nothing and checkTargetAndCurrentState only logs. Its effect is that currState changes
        // before the prepare method returns.
        setCurrState(headState);

        checkNormalState(headState, errType, extras);

        Log.i(TAG, "=======> end setNormalStateSync: " + getLicense() + ", currState = " + getStateString(currState));
    }

    private void setCurrState(int headState) {
        Log.i(TAG, "<=======> setCurrState:  " + getLicense() + ", " + getStateString(currState) + " --> " + getStateString(headState));
        // Every change of currState goes through here.
        currState = headState;
    }

    /**
     * 设置失败状态headState，并按errType通知回调
     *
     * @param headState 新的状态索引
     * @param errType 错误类型
     * @param extras 额外信息
     */
    protected void setErrorState(final int headState, final int errType, final HashMap<String, String> extras) {
        // Example: a subclass whose init fails reports SDK_STATE_IDLE with -11. On the main
        // thread, currState becomes SDK_STATE_IDLE, init and login callbacks fail, and
        // needRetryInit may schedule another attempt.
        cbmHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "====> start setErrorState: " + getLicense() + " state: curr= " + getStateString(currState) + ", target= " + getStateString(targetState)
                        + " params: headState= " + getStateString(headState) + ", errType= " + getErrorTypeString(errType) + ", ext= " + String.valueOf(extras));

                setCurrState(headState);

                // extras为空时用空Map代替
                if (extras == null) {
                    Log.e(TAG, "you must call setErrorState() with a extras params.");
                    checkErrorState(headState, errType, new HashMap<String, String>());
                } else {
                    checkErrorState(headState, errType, extras);
                }

                Log.e(TAG, "====> end setErrorState: " + getLicense() + ", currState = " + getStateString(currState));
            }
        });
    }

    /**
     * 获取当前状态
     *
     * @return
     */
    protected int getCurrState() {
        return currState;
    }

    protected void setTargetState(int s) {
        Log.i(TAG, "<=======> setTargetState:  " + getLicense() + ", " + getStateString(targetState) + " --> " + getStateString(s));
        // Every change of targetState goes through here.
        targetState = s;
    }

    protected int getTargetState() {
        return targetState;
    }

    /**
     * 按错误类型通知回调，必要时重试初始化
     *
     * @param headState 新的状态索引
     * @param errType 错误类型
     * @param extras 额外信息
     */
    private void checkErrorState(int headState, int errType, HashMap<String, String> extras) {
        int current = getCurrState();
        int target = getTargetState();
        Log.e(TAG, "============> start checkErrorState: " + getLicense() + " state: curr= " + getStateString(current) + ", target= " + getStateString(target)
                + " params: headState= " + getStateString(headState) + ", errType= " + getErrorTypeString(errType) + ", ext= " + extras);

        // Keeps data carried by a -11 or -12 report, so a later successful notification can still
        // include it.
        if (errType == -12 || errType == -11) {
            checkErrorExtras(errType, extras);
        }

        switch (errType) {
            // -14 fails destroy callbacks and answers init callbacks with success and an empty
            // map.
            case -14:
                notifyErrorState(destroyCallbacks, errType, extras);
                notifyNormalState(initializeCallbacks, 0);
                break;

            // -13 fails logout and destroy callbacks. Init and login callbacks are answered with
            // success, but with empty maps rather than cached data.
            case -13:
                notifyErrorState(logoutCallbacks, errType, extras);
                notifyErrorState(destroyCallbacks, errType, extras);
                notifyNormalState(initializeCallbacks, 0);
                notifyNormalState(loginCallbacks, 0);
                break;

            // -12 fails login callbacks and answers init callbacks with success.
            case -12:
                notifyErrorState(loginCallbacks, errType, extras);
                notifyNormalState(initializeCallbacks, 0);
                break;

            // -11 fails both init and login callbacks; logout and destroy callbacks are left
            // waiting.
            case -11:
                notifyErrorState(initializeCallbacks, errType, extras);
                notifyErrorState(loginCallbacks, errType, extras);
                break;

            // These codes notify no one; only the retry check below still runs.
            case -3:
            case -2:
            case -1:
                Log.w(TAG, "do nothing, is not a real error: " + getErrorTypeString(errType));
                break;

            default:
                Log.w(TAG, "not support error: " + errType);
                break;
        }

        // The retry goes through checkTargetAndCurrentState, so it only happens while the target
        // is SDK_STATE_INITED or SDK_STATE_READY. With target SDK_STATE_IDLE, the destroy callbacks
        // succeed instead.
        boolean retryInit = needRetryInit(target, headState, errType);
        if (retryInit) {
            // Example: errType -11, headState SDK_STATE_IDLE and target SDK_STATE_READY lead to a
            // call with 5000. That call re-enters SDK_STATE_INITING now and runs _initialize five
            // seconds later.
            checkTargetAndCurrentState(headState, target, TIME_MILLIS_INIT_RETRY);
        }

        Log.e(TAG, "============> end checkErrorState: " + getLicense());
    }

    private void checkErrorExtras(int errType, HashMap<String, String> extras) {
        switch (errType) {
            case -11:
                Log.w(TAG, "save init data: " + extras);
                // Null or empty data leaves the cache as it was. Other data is merged key by key
                // rather than replacing the map.
                if (extras != null && !extras.isEmpty()) {
                    initExtras.putAll(extras);
                }
                break;

            case -12:
                Log.w(TAG, "save login data: " + extras);
                if (extras != null && !extras.isEmpty()) {
                    loginExtras.putAll(extras);
                }
                break;

            default:
                Log.e(TAG, "checkErrorExtras not fit errType: " + errType);
                break;
        }
    }

    /**
     * 保存或清除额外数据，并按目标状态继续处理
     *
     * @param headState 成功状态索引
     * @param extras 额外信息
     */
    private void checkNormalState(int headState, int errType, HashMap<String, String> extras) {
        int current = getCurrState();
        int target = getTargetState();
        Log.d(TAG, "============> start checkNormalState: " + getLicense() + " state: curr= " + getStateString(current) + ", target= " + getStateString(target)
                + " params: headState= " + getStateString(headState) + ", errType= " + getErrorTypeString(errType) + ", ext= " + extras);

        // Only errType 0 touches the cached extras; other values still go on to the target check.
        if (errType == 0) {
            checkExtras(headState, extras);
        }

        checkTargetAndCurrentState(headState, target);

        Log.i(TAG, "============> end checkNormalState: " + getLicense());
    }

    private void checkExtras(int state, HashMap<String, String> extras) {

        switch (state) {
            case SDK_STATE_IDLE:
                // 注意：保持恢复至默认状态，方便后续登录
                Log.v(TAG, "clear init data: " + initExtras);
                Log.v(TAG, "clear login data: " + loginExtras);
                initExtras.clear();
                loginExtras.clear();
                break;

            case SDK_STATE_INITED:
                // For SDK_STATE_INITED, extras decides the meaning. A non-null map, even an empty
                // one, stores init data; null clears login data. A subclass reporting it after
                // initializing must pass a map, or the cached login data is dropped.
                if (extras != null) { // 改变状态，初始化了
                    Log.v(TAG, "save init data: " + extras);
                    if (!extras.isEmpty()) {
                        initExtras.putAll(extras);
                    }
                } else { // 改变状态，注销了
                    Log.v(TAG, "clear login data: " + loginExtras);
                    loginExtras.clear();
                }
                break;

            case SDK_STATE_READY:
                Log.v(TAG, "save login data: " + extras);
                // Merged, so keys from an earlier login survive unless overwritten; refresh
                // reports add to the same map.
                if (extras != null && !extras.isEmpty()) {
                    loginExtras.putAll(extras);
                }
                break;
        }
    }

    private void checkTargetAndCurrentState(int headState, int target) {
        checkTargetAndCurrentState(headState, target, 0);
    }

    /**
     * headState is the state just reported and drives the choice; currState is not read again
     * here.
     */
    private void checkTargetAndCurrentState(int headState, int target, long delay) {
        Log.d(TAG, "=================> start checkTargetAndCurrentState: " + getLicense() + " state: curr= " + getStateString(headState) + ", target= " + getStateString(target) + ", delay = " + delay);

        switch (headState) {
            case SDK_STATE_DESTROYING:
            case SDK_STATE_INITING:
            case SDK_STATE_LOGINING:
            case SDK_STATE_LOGOUTING:
                // 中间态，不需要与target比较，直接返回
                Log.w(TAG, "do nothing, is a mutable state: " + getStateString(headState));
                break;

            // At SDK_STATE_IDLE, any waiting logout is complete. With target SDK_STATE_IDLE,
            // destroy callbacks succeed; with target SDK_STATE_INITED or SDK_STATE_READY,
            // initialization starts again, after the delay when this is a retry.
            case SDK_STATE_IDLE:
                if (target == SDK_STATE_INITED || target == SDK_STATE_IDLE) {
                    notifyNormalState(logoutCallbacks, 0);
                    if (target == SDK_STATE_IDLE) {
                        notifyNormalState(destroyCallbacks, 0);
                    } else {
                        prepareInitialize(delay);
                    }
                } else if (target == SDK_STATE_READY) {
                    prepareInitialize(delay);
                } else {
                    Log.e(TAG, "invalid target state=" + target);
                }
                break;

            // Target SDK_STATE_IDLE continues into destroy. Target SDK_STATE_INITED completes the
            // init and logout callbacks. Target SDK_STATE_READY completes the init callbacks and
            // starts login.
            case SDK_STATE_INITED:
                if (target == SDK_STATE_IDLE) {
                    prepareDestroy();
                } else if (target == SDK_STATE_INITED) {
                    notifyNormalState(initializeCallbacks, 0, getInitedExtras());
                    notifyNormalState(logoutCallbacks, 0);
                } else if (target == SDK_STATE_READY) {
                    notifyNormalState(initializeCallbacks, 0, getInitedExtras());
                    prepareLogin();
                } else {
                    Log.e(TAG, "invalid target state=" + target);
                }
                break;

            // A lower target logs out first; destroy then continues once SDK_STATE_INITED is
            // reported.
            case SDK_STATE_READY:
                if (target == SDK_STATE_IDLE || target == SDK_STATE_INITED) {
                    prepareLogout();
                } else if (target == SDK_STATE_READY) {
                    // Init callbacks are answered here as well, which covers initialize calls made
                    // while login was under way.
                    notifyNormalState(initializeCallbacks, 0, getInitedExtras());
                    notifyNormalState(loginCallbacks, 0, getReadyExtras());
                } else {
                    Log.e(TAG, "invalid target state=" + target);
                }
                break;

            default:
                Log.e(TAG, "invalid headState state: " + getStateString(headState));
                break;
        }

        Log.i(TAG, "=================> end checkTargetAndCurrentState: " + getLicense());
    }

    //---------------------------回调状态---------------------

    /**
     * 通知列表中所有的回调，并清空列表
     *
     * @param list
     */
    private void notifyNormalState(ArrayList<IOPCallback> list, int errType) {
        notifyNormalState(list, errType, null);
    }

    private void notifyNormalState(ArrayList<IOPCallback> list, final int errType, HashMap<String, String> extras) {
        // One map, created here when none is given, is shared by every callback in the list, and
        // SdkErrorType is written into it. The list is cleared at once, while deliveries run later
        // on their handlers.
        Log.i(TAG, "###### notifyNormalState: " + getCallbackListName(list) + ", size = " + list.size() + " " + getErrorTypeString(errType));

        if (extras == null) {
            extras = new HashMap<String, String>();
        }
        for (final IOPCallback cbk : list) {
            notifyCurrState(cbk, errType, extras);
        }
        clearCallback(list);
    }

    private void notifyErrorState(ArrayList<IOPCallback> list, int errType) {
        notifyErrorState(list, errType, null);
    }

    /**
     * No empty map is substituted here. With null extras, no SdkErrorType is added and callbacks
     * receive null.
     */
    private void notifyErrorState(ArrayList<IOPCallback> list, final int errType, final HashMap<String, String> extras) {
        Log.e(TAG, "###### notifyErrorState: " + getCallbackListName(list) + ", size = " + list.size() + " " + getErrorTypeString(errType) + " " + extras);

        for (final IOPCallback cbk : list) {
            notifyCurrState(cbk, errType, extras);
        }
        clearCallback(list);
    }

    private void notifyCurrState(final IOPCallback cbk, final int errType, final HashMap<String, String> extras) {
        if (cbk != null) {
            if (extras != null) {
                // Writes into the caller's map, so one notify call gives every callback the same
                // SdkErrorType. getInitedExtras and getReadyExtras return fresh maps, so the
                // caches are not touched.
                extras.put("SdkErrorType", String.valueOf(errType));
            }
            // Thread type 0 selects the main thread via cbmHandler; any other value goes to
            // cbwHandler. onFinished gets success exactly when errType is 0.
            int tType = cbk.getThreadType();
            // 根据实现类的要求，决定是在子线程或者主线程调用
            // 当不知道实现类自身的要求是什么时，就默认运行在worker线程中
            if (tType == 0) {
                cbmHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cbk != null) {
                            cbk.onFinished(getLicense(), errType == 0, extras);
                        }
                    }
                });
            } else {
                cbwHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cbk != null) {
                            cbk.onFinished(getLicense(), errType == 0, extras);
                        }
                    }
                });
            }
        }
    }

    private void prepareInitialize() {
        // A pending WORK_MSG_INIT means an attempt is already scheduled. Starting again would
        // reset the count, so this call only waits.
        boolean hasInitMsg = wHandler.hasMessages(WorkHandler.WORK_MSG_INIT);
        Log.i(TAG, "###### prepareInitialize: enter -- " + getLicense() + ", hasInitMsg = " + hasInitMsg);

        if (!hasInitMsg) { // 没有等待中的初始化任务时，触发初始化
            initCount.set(0); // 重置初始化次数
            prepareInitialize(0);
        } else {
            Log.w(TAG, "###### prepareInitialize: wait callback by retry task");
        }
    }

    private void prepareInitialize(long delay) {
        Log.i(TAG, "###### prepareInitialize: " + getLicense() + ", delay = " + delay);

        if (released) {
            Log.e(TAG, "###### prepareInitialize: return cause released: " + getLicense());
            return;
        }

        // The state becomes SDK_STATE_INITING at once on the calling thread, even when a retry
        // delay means _initialize runs five seconds later. A retry message pending in that window
        // makes prepareInitialize() wait instead of starting over.
        setNormalStateSync(SDK_STATE_INITING);

        // Drops any queued work, so a step scheduled earlier does not run after this init.
        wHandler.removeCallbacksAndMessages(null);
        wHandler.workInitialize(delay);
    }

    private void workInitialize() {
        int countNow = initCount.get();
        Log.i(TAG, "###### _initialize: " + getLicense() + ", countNow = " + countNow);

        // Runs on the work looper. initCount rises only after _initialize returns; if _initialize
        // throws, the count is not incremented.
        _initialize(context);
        initCount.incrementAndGet();
    }

    private void prepareLogin() {
        Log.i(TAG, "###### prepareLogin: enter -- " + getLicense());

        if (released) {
            Log.e(TAG, "###### prepareLogin: return cause released: " + getLicense());
            return;
        }

        // Set before scheduling, so login and logout calls made in the meantime see
        // SDK_STATE_LOGINING and wait.
        setNormalStateSync(SDK_STATE_LOGINING);

        wHandler.removeCallbacksAndMessages(null);
        wHandler.workLogin(0);
    }

    private void workLogin() {
        Log.i(TAG, "###### _login: " + getLicense());

        _login(context);
    }

    private void prepareLogout() {
        Log.i(TAG, "###### prepareLogout: enter -- " + getLicense());

        if (released) {
            Log.e(TAG, "###### prepareLogout: return cause released: " + getLicense());
            return;
        }

        // Set before scheduling, so public calls made in the meantime see SDK_STATE_LOGOUTING and
        // wait.
        setNormalStateSync(SDK_STATE_LOGOUTING);

        wHandler.removeCallbacksAndMessages(null);
        wHandler.workLogout(0);
    }

    private void workLogout() {
        Log.i(TAG, "###### _logout: " + getLicense());

        _logout(context);
    }

    private void prepareDestroy() {
        Log.i(TAG, "###### prepareDestroy: enter -- " + getLicense());

        if (released) {
            Log.e(TAG, "###### prepareDestroy: return cause released: " + getLicense());
            return;
        }

        if (!supportDestroy()) {
            Log.e(TAG, "not support destroy: " + getLicense());
            notifyNormalState(destroyCallbacks, -2);
            return;
        }

        // Set only after the supportDestroy check, so an unsupported destroy leaves the state
        // unchanged.
        setNormalStateSync(SDK_STATE_DESTROYING);

        wHandler.removeCallbacksAndMessages(null);
        wHandler.workDestroy(0);
    }

    private void workDestroy() {
        Log.i(TAG, "###### _destroy: " + getLicense());

        _destroy(context);
    }

    private void prepareObtainRefreshExtras() {
        Log.i(TAG, "###### prepareObtainRefreshExtras: enter -- " + getLicense());

        // No transitional state is set. currState stays SDK_STATE_READY while the refresh runs,
        // and each further login call queues its callback and schedules the refresh again.
        wHandler.removeCallbacksAndMessages(null);
        wHandler.workObtainRefreshExtras(0);
    }

    private void workObtainRefreshExtras() {
        if (released) {
            Log.e(TAG, "###### _obtainRefreshExtras when released: " + getLicense());
            return;
        }
        Log.i(TAG, "###### _obtainRefreshExtras: " + getLicense());

        _obtainRefreshExtras(context);
    }

    private void prepareClearLoginExtras() {
        Log.i(TAG, "###### prepareClearLoginExtras: enter -- " + getLicense());

        // No transitional state is set here either; currState stays SDK_STATE_INITED while
        // _clearLoginExtras runs.
        wHandler.removeCallbacksAndMessages(null);
        wHandler.workClearLoginExtras(0);
    }

    private void workClearLoginExtras() {
        if (released) {
            Log.e(TAG, "###### _clearLoginExtras when released: " + getLicense());
            return;
        }
        Log.i(TAG, "###### _clearLoginExtras: " + getLicense());

        _clearLoginExtras(context);
    }

    //----------------------工具方法-------------------------------

    private String getCallbackListName(ArrayList<IOPCallback> list) {
        String name;
        // Compares by identity, only to name the list in log lines.
        if (list == initializeCallbacks) {
            name = "initializeCallbacks";
        } else if (list == loginCallbacks) {
            name = "loginCallbacks";
        } else if (list == logoutCallbacks) {
            name = "logoutCallbacks";
        } else if (list == destroyCallbacks) {
            name = "destroyCallbacks";
        } else {
            name = "UnknownCallbacks";
        }

        return name;
    }

    private static final void addCallback(ArrayList<IOPCallback> list, IOPCallback cbk) {
        // Duplicates are found with equals, so the same callback registered twice before a
        // notification is delivered once; null is ignored.
        if (cbk != null && !list.contains(cbk)) {
            list.add(cbk);
        }
    }

    private static final void clearCallback(ArrayList<IOPCallback> list) {
        list.clear();
    }

    private final boolean needRetryInit(int target, int headState, int errType) {
        boolean needRetryInit = false;
        final int iCount = initCount.get();

        Log.d(TAG,"needRetryInit: license = " + getLicense() + ", errType = " + getErrorTypeString(errType) + ", headState = " + getStateString(headState) + ", initCount = " + iCount);

        // Retries only when initialization failed (-11) and the reported state is back at
        // SDK_STATE_IDLE.
        // initCount rises after each _initialize returns and is reset only by prepareInitialize()
        // when no init message is pending. So calls one to five can each be retried and the sixth
        // failure stops: at most six _initialize calls per round, five seconds apart.
        if (errType == -11 && headState == SDK_STATE_IDLE) {
            if (iCount <= 5) {
                // 初始化次数不超过5时重试
                needRetryInit = true;
            } else {
                needRetryInit = false;
            }
        }

        Log.i(TAG, "-- needRetryInit: " + needRetryInit);
        return needRetryInit;
    }

    /**
     * Runs subclass steps on the work looper. The weak reference lets an instance be collected
     * while messages for it are still queued, and such messages are then dropped.
     */
    private static class WorkHandler extends Handler {
        /**
         * Message codes, one per worker step. prepareInitialize checks the init code with
         * hasMessages.
         */
        private static final int WORK_MSG_INIT = 0x01;
        private static final int WORK_MSG_LOGIN = 0x02;
        private static final int WORK_MSG_LOGOUT = 0x03;
        private static final int WORK_MSG_DESTROY = 0x04;
        private static final int WORK_MSG_OBTAIN_REFRESH_EXTRA = 0x05;
        private static final int WORK_MSG_CLEAR_LOGIN_EXTRA = 0x06;

        private WeakReference<SDK2> reference;

        public WorkHandler(Looper looper, SDK2 sdk) {
            super(looper);
            reference = new WeakReference<SDK2>(sdk);
        }

        private String getWhatStr(int what) {
            // Used only for logging; an unknown code gives an empty string.
            String str = "";
            if (what == WORK_MSG_INIT) {
                str = "WORK_MSG_INIT";
            } else if (what == WORK_MSG_LOGIN) {
                str = "WORK_MSG_LOGIN";
            } else if (what == WORK_MSG_LOGOUT) {
                str = "WORK_MSG_LOGOUT";
            } else if (what == WORK_MSG_DESTROY) {
                str = "WORK_MSG_DESTROY";
            } else if (what == WORK_MSG_OBTAIN_REFRESH_EXTRA) {
                str = "WORK_MSG_OBTAIN_REFRESH_EXTRA";
            } else if (what == WORK_MSG_CLEAR_LOGIN_EXTRA) {
                str = "WORK_MSG_CLEAR_LOGIN_EXTRA";
            }

            return str;
        }

        @Override
        public void handleMessage(Message msg) {
            SDK2 sdk = reference.get();
            if (sdk == null) {
                Log.e(TAG, "WorkHandler: return with null sdk -- ");
                return;
            }

            int what = msg.what;
            Log.i(TAG, "WorkHandler: handleMessage -- " + getWhatStr(what) + ", " + sdk.getLicense());
            // Unknown codes are ignored.
            switch (what) {
                case WORK_MSG_INIT:
                    sdk.workInitialize();
                    break;
                case WORK_MSG_LOGIN:
                    sdk.workLogin();
                    break;
                case WORK_MSG_LOGOUT:
                    sdk.workLogout();
                    break;
                case WORK_MSG_DESTROY:
                    sdk.workDestroy();
                    break;
                case WORK_MSG_OBTAIN_REFRESH_EXTRA:
                    sdk.workObtainRefreshExtras();
                    break;
                case WORK_MSG_CLEAR_LOGIN_EXTRA:
                    sdk.workClearLoginExtras();
                    break;
                default:
                    break;
            }
        }

        private void workInitialize(long delay) {
            // Delay in milliseconds; it is zero except for init retries.
            sendEmptyMessageDelayed(WORK_MSG_INIT, delay);
        }

        private void workLogin(long delay) {
            sendEmptyMessageDelayed(WORK_MSG_LOGIN, delay);
        }

        private void workLogout(long delay) {
            sendEmptyMessageDelayed(WORK_MSG_LOGOUT, delay);
        }

        private void workDestroy(long delay) {
            sendEmptyMessageDelayed(WORK_MSG_DESTROY, delay);
        }

        public void workObtainRefreshExtras(long delay) {
            sendEmptyMessageDelayed(WORK_MSG_OBTAIN_REFRESH_EXTRA, delay);
        }

        public void workClearLoginExtras(long delay) {
            sendEmptyMessageDelayed(WORK_MSG_CLEAR_LOGIN_EXTRA, delay);
        }
    }

    //-----------------工具方法--------------------------------

    protected final String getStateString(int state) {
        // Delegates to Tools for readable log text only.
        return Tools.getSDK2StateString(state);
    }

    protected final String getErrorTypeString(int errType) {
        return Tools.getSDK2ErrorTypeString(errType);
    }

}

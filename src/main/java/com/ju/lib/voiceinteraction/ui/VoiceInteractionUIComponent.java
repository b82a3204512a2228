/*
 * Links an Android view tree to the voice interaction logic. Once layouts settle, a scan walks the
 * visible views and builds a map from spoken keyword to a Target. The same scan gathers responders
 * from views, visible fragments, the dialog callback, the context and the application context,
 * then registers the keywords and event keys with the logic under this object's hashCode. resume()
 * must run to attach the layout listener, register the voice message listener and schedule the
 * first scan. pause() detaches these, and clearData() stops the worker thread. The respond*
 * methods pass a command to the gathered responders in order until one accepts it, and
 * respondScreenKeyword falls back to clicking the mapped Target.
 */
package com.ju.lib.voiceinteraction.ui;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ju.lib.utils.log.LogUtil;
import com.ju.lib.voiceinteraction.logic.VoiceAction;
import com.ju.lib.voiceinteraction.logic.VoiceConstant;
import com.ju.lib.voiceinteraction.logic.VoiceInteractionException;
import com.ju.lib.voiceinteraction.logic.VoiceInteractionLogic;
import com.ju.lib.voiceinteraction.logic.VoiceMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as a layout listener so every relayout schedules a rescan, and as the single IRespondAction
 * given to its own VoiceAction, which it fans out to the responders it gathered.
 */
public class VoiceInteractionUIComponent implements ViewTreeObserver.OnGlobalLayoutListener, VoiceAction.IRespondAction {
    private static final String TAG = "VoiceInteraction";

    private Context mContext;

    //顶层VIEW
    private View mRootView;

    //keyword和target的映射表
    private ConcurrentHashMap<String, Target> mKeyword2ViewMap = new ConcurrentHashMap<>();

    /**
     * Built with this component as its responder, so the messages it processes end up in the
     * respond* methods below.
     */
    private VoiceAction mVoiceAction;

    private VoiceInteractionLogic mVoiceInteractionLogic;

    //监听对象列表
    private ArrayList<VoiceAction.IRespondAction> mListenerList = new ArrayList<>();

    //UI线程
    private Handler mHandler = new Handler();

    /**
     * Started in init() from the constructor, so it keeps running until clearData() quits it.
     */
    private HandlerThread mWorkerThread;

    //工作线程。
    private Handler mWorkerHandler = null;

    //屏幕关键词变化回调对象
    private ScreenKeywordChangeListener mScreenKeywordChangeListener;

    //Dialog对象的回调接口
    private VoiceAction.IRespondAction mDialogCallback;

    /**
     * The worker thread starts here, so each instance needs a matching clearData() to quit it;
     * callback may be null.
     */
    public VoiceInteractionUIComponent(Context context, View rootView, VoiceAction.IRespondAction callback, ScreenKeywordChangeListener screenKeywordChangeListener) {
        this.mContext = context;
        this.mRootView = rootView;
        mScreenKeywordChangeListener = screenKeywordChangeListener;
        mVoiceAction = new VoiceAction(context, this);
        mVoiceInteractionLogic = VoiceInteractionLogic.getINSTANCE(context);
        mDialogCallback = callback;
        init();
    }

    /**
     * Same as the full constructor with no dialog callback.
     */
    public VoiceInteractionUIComponent(Context context, View rootView, ScreenKeywordChangeListener screenKeywordChangeListener) {
        this(context, rootView, null, screenKeywordChangeListener);
    }

    /**
     * The worker Looper exists only after start(), so the Handler must be created after start().
     */
    private void init() {
        mWorkerThread = new HandlerThread(TAG);
        mWorkerThread.start();
        mWorkerHandler = new Handler(mWorkerThread.getLooper());
    }

    /**
     * 清理内存资源等。
     */
    public void clearData() {
        // Drops pending UI posts, including a pending keyword-change notification, before
        // releasing the handler.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // Removing callbacks first stops a pending scan from running after teardown.
        if (mWorkerHandler != null) {
            mWorkerHandler.removeCallbacksAndMessages(null);
            mWorkerHandler = null;
        }

        // quit() discards messages still queued and ends the thread; this object cannot restart
        // it.
        if (mWorkerThread != null) {
            mWorkerThread.quit();
            mWorkerThread = null;
        }

    }

    /**
     * 当Activity回到前台时需要调用此接口
     */
    public void resume() {
        try {
            // When the device lacks voice support nothing is registered, and pause() skips its
            // cleanup for the same reason.
            if (mVoiceInteractionLogic.supportVoiceInteraction()) {
                mVoiceInteractionLogic.resume();
                // From now on every layout pass reschedules the scan through onGlobalLayout().
                mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
               //注册监听者，用于处理语音消息。
                mVoiceInteractionLogic.registerVoiceMessageListener(true, hashCode(), new VoiceInteractionLogic.VoiceMessageListener() {
                    @Override
                    public boolean onGetVoiceMessage(VoiceMessage voiceMessage) {

                        LogUtil.d(TAG, "onGetVoiceMessage() message:", voiceMessage);
                        boolean result = false;
                        try {
                            // VoiceAction receives the root view and the UI handler; an exception
                            // from it is logged, and the message counts as unhandled.
                            result = mVoiceAction.processVoiceMessage(voiceMessage, mRootView, mHandler);
                        } catch (VoiceInteractionException e) {
                            Log.e(TAG, "", e);
                        }
                        return result;
                    }
                });
                // Remove-then-post makes sure only one scan is queued; it runs 500 ms after
                // resume.
                if (mWorkerHandler != null) {
                    mWorkerHandler.removeCallbacks(mRunnable);
                    mWorkerHandler.postDelayed(mRunnable, REFRESH_DELAY);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * 当Activity切换到后台时需要调用此接口
     */
    public void pause() {
        try {
            if (mVoiceInteractionLogic.supportVoiceInteraction()) {
                mVoiceInteractionLogic.pause();
                // removeOnGlobalLayoutListener exists from API 16; older releases only have the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Undoes the registration made in resume() with the same hashCode id.
                mVoiceInteractionLogic.unregisterVoiceMessageListener(hashCode());
                // Cancels a scan that is still waiting so it cannot register keywords while
                // paused.
                if (mWorkerHandler != null) {
                    mWorkerHandler.removeCallbacks(mRunnable);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    @Override
    public void onGlobalLayout() {

        // Debounces layout bursts: each layout cancels the queued scan and posts a new one, so
        // layouts at 0, 200 and 400 ms produce one scan at 900 ms.
        if (mWorkerHandler != null) {
            mWorkerHandler.removeCallbacks(mRunnable);
            mWorkerHandler.postDelayed(mRunnable, REFRESH_DELAY);
        }
    }

    /**
     * Delay in milliseconds between the last trigger and the scan.
     */
    private static final int REFRESH_DELAY = 500;

    /**
     * Runs on the worker thread; each run replaces the previous screen state completely instead of
     * merging with it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mVoiceInteractionLogic == null || mVoiceInteractionLogic.supportVoiceInteraction()) {
                //清除上一次的关键词。
                mVoiceInteractionLogic.clearAllKeyWord();
                ArrayList<String> keywordList = new ArrayList<String>();

                // Map and list are cleared together, then refilled from the root with no focusable
                // ancestor and keyword collection turned on.
                mKeyword2ViewMap.clear();
                mListenerList.clear();
                collectKeyWordFromView(mRootView, null, false);

                // Fragment responders are collected only when the context is a FragmentActivity; a
                // null fragment list is treated as empty.
                if(mContext instanceof FragmentActivity) {
                    List<Fragment> fragments = ((FragmentActivity)mContext).getSupportFragmentManager().getFragments();

                    for (int i = 0; fragments != null && i < fragments.size(); i++) {
                        Fragment fragment = fragments.get(i);
                        collectFragmentListener(fragment);
                    }
                }
                if(mDialogCallback != null) {
                    mListenerList.add(mDialogCallback);
                }
                // If an object implements both interfaces, only the IResponable branch runs, so a
                // null getRespondAction() adds nothing for it.
                if (mContext instanceof VoiceAction.IResponable) {
                    VoiceAction.IRespondAction respondAction = ((VoiceAction.IResponable) mContext).getRespondAction();
                    if (respondAction != null) {
                        mListenerList.add(respondAction);
                    }
                } else if (mContext instanceof VoiceAction.IRespondAction) {
                    mListenerList.add((VoiceAction.IRespondAction) mContext);
                }

                // The application context is checked by the same rules, so app-wide responders
                // come last in the list.
                Context appContext = mContext.getApplicationContext();
                if (appContext instanceof VoiceAction.IResponable) {
                    VoiceAction.IRespondAction respondAction = ((VoiceAction.IResponable) appContext).getRespondAction();
                    if (respondAction != null) {
                        mListenerList.add(respondAction);
                    }
                } else if (appContext instanceof VoiceAction.IRespondAction) {
                    mListenerList.add((VoiceAction.IRespondAction) appContext);
                }

                // Only the keys are registered; the Targets stay local for respondScreenKeyword.
                keywordList.addAll(mKeyword2ViewMap.keySet());
                Log.d(TAG, keywordList.toString());
                // An empty list is not sent; clearAllKeyWord above has already removed the old
                // ones.
                if (keywordList.size() > 0) {
                    mVoiceInteractionLogic.addKeyWord(keywordList, hashCode());
                }
                //初始化语音事件监听者
                initVoiceEventListener();
                // The listener receives the live map rather than a copy, so the next scan will
                // clear and refill the same object.
                if (mScreenKeywordChangeListener != null && mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mScreenKeywordChangeListener.onScreenKeywordChanged(mKeyword2ViewMap);
                        }
                    });
                }
            }
        }
    };

    /**
     * 遍历Fragment与其子Fragment，将有效的监听对象保存起来
     *
     * @param fragment
     */
    private void collectFragmentListener(Fragment fragment) {
        // A fragment whose user-visible hint is false is skipped together with all of its child
        // fragments.
        if (fragment != null && fragment.getUserVisibleHint()) {
            // Children are visited before the fragment's own responder is added, so nested
            // fragments take priority over their parent.
            FragmentManager fm = fragment.getChildFragmentManager();

            if (fm != null) {
                List<Fragment> fragments = fm.getFragments();
                for (int i = 0; fragments != null && i < fragments.size(); i++) {
                    Fragment child = fragments.get(i);
                    collectFragmentListener(child);
                }
            }
            if (fragment instanceof VoiceAction.IResponable) {
                VoiceAction.IRespondAction respondAction = ((VoiceAction.IResponable) fragment).getRespondAction();
                if (respondAction != null) {
                    mListenerList.add(respondAction);
                }
            } else if (fragment instanceof VoiceAction.IRespondAction) {
                mListenerList.add((VoiceAction.IRespondAction) fragment);
            }
        }
    }

    /**
     * 收集当前屏幕的所的关键字以及关键字对应的响应:
     * 1、如果View具有TAG，那么这个TAG保存的数据必需与关键字一致。
     * 2、View如果具有TagViewVoiceMessageListener，那么当命令发生的时候，会自动触发。
     * 3、View如果没有TAG，则取其文本作为关键词。
     * 4、然后递归的去查找子类的关键词。
     *
     * @param view                     当前View
     * @param parentView               最近的可获取焦点的View
     * @param listenerOnly             只收集监听者
     */
    private void collectKeyWordFromView(View view, View parentView, boolean listenerOnly) {
        // A view that is not VISIBLE contributes nothing, and its whole subtree is skipped.
        if (view != null && view.getVisibility() == View.VISIBLE) {

            // Responders are collected even when listenerOnly is true; only keyword collection
            // depends on that flag.
            if (view instanceof VoiceAction.IResponable) {
                VoiceAction.IRespondAction respondAction = ((VoiceAction.IResponable) view).getRespondAction();
                if (respondAction != null) {
                    mListenerList.add(respondAction);
                }
            } else if (view instanceof VoiceAction.IRespondAction) {
                mListenerList.add((VoiceAction.IRespondAction) view);
            }

            // listenerOnly becomes true below a view with tag keywords, so its descendants' texts
            // never become keywords.
            if (!listenerOnly) {
                //自定义的关键词，一般作为其它关键词的别名
                if (view.getTag(VoiceConstant.TAG_KEY_OF_KEY_WORD) != null) {
                    Object value = view.getTag(VoiceConstant.TAG_KEY_OF_KEY_WORD);
                    //单个关键词为字符串，多个关键词为列表
                    if (value instanceof String) {
                        String str = (String) value;
                        str = str.trim();
                        // A listener stored under TAG_KEY_OF_LISTENER takes precedence over an
                        // AdapterView parent; otherwise the view itself is the target.
                        if (!TextUtils.isEmpty(str)) {
                            VoiceAction.TagViewVoiceMessageListener listener = (VoiceAction.TagViewVoiceMessageListener) view.getTag(VoiceConstant.TAG_KEY_OF_LISTENER);
                            if (listener != null) {
                                mKeyword2ViewMap.put(str, new Target(view, listener));
                            } else if (parentView instanceof AdapterView) {
                                // The view's position inside its focusable AdapterView parent,
                                // used later for setSelection and performItemClick.
                                int position = ((AdapterView) parentView).getPositionForView(view);
                                mKeyword2ViewMap.put(str, new Target(view, position, (AdapterView) parentView));
                            } else {
                                mKeyword2ViewMap.put(str, new Target(view));
                            }
                        }
                    } else if (value instanceof List) {
                        // Every keyword in the list maps to one shared Target; blank entries are
                        // skipped, and unlike the single-string branch this one never builds an
                        // AdapterView target.
                        List<String> keywordList = (List) value;
                        Target target;
                        VoiceAction.TagViewVoiceMessageListener listener = (VoiceAction.TagViewVoiceMessageListener) view.getTag(VoiceConstant.TAG_KEY_OF_LISTENER);
                        if (listener != null) {
                            target = new Target(view, listener);
                        } else {
                            target = new Target(view);
                        }
                        for (int i = 0; i < keywordList.size(); i++) {
                            String str = keywordList.get(i);
                            str = str.trim();
                            if (!TextUtils.isEmpty(str)) {
                                if (listener != null) {
                                    mKeyword2ViewMap.put(str, target);
                                } else {
                                    mKeyword2ViewMap.put(str, target);
                                }
                            }
                        }

                    }
                    // Applies to this view's children, which are collected later in this call.
                    listenerOnly = true;
                } else if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    String str = textView.getText().toString();
                    if (str == null) {
                        return;
                    }
                    str = str.trim();
                    if (TextUtils.isEmpty(str)) {
                        return;
                    }
                    if (parentView != null && !mKeyword2ViewMap.containsKey(str)) {

                        if (parentView instanceof AdapterView) {
                            int position = ((AdapterView) parentView).getPositionForView(view);
                            mKeyword2ViewMap.put(str, new Target(view, position, (AdapterView) parentView));
                        } else {
                            // The target is the focusable ancestor, not the label, so saying a
                            // label's text acts on the container it sits in.
                            mKeyword2ViewMap.put(str, new Target(parentView));
                        }
                    }
                }
            }



            // Children are visited in index order, which sets the order of keywords and
            // responders.
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                int childCount = vg.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = vg.getChildAt(i);
                    if (child != null) {
                        // A ViewPager child is skipped unless its bounds overlap the visible
                        // window. Example: width 1920 and scrollX 1920 give l=1920, r=3840; a page
                        // at 0..1920 has cr <= l and is skipped, while a page at 1920..3840 is
                        // kept.
                        if (view instanceof ViewPager) {
                            int l = view.getScrollX();
                            int r = l + view.getWidth();
                            int t = view.getScrollY();
                            int b = t + view.getHeight();
                            int cl = child.getLeft();
                            int cr = child.getRight();
                            int ct = child.getTop();
                            int cb = child.getBottom();
                            boolean hOutScreen = ((cl >= r) || (cr <= l)) ? true : false;
                            boolean vOutScreen = ((cb <= t) || (ct >= b)) ? true : false;
                            if (hOutScreen || vOutScreen) {
                                continue;
                            }
                        }
                        // Passes down the nearest focusable view: the child itself, else this
                        // group, else the ancestor inherited from above.
                        View childParentView;
                        if(child.isFocusable()) {
                            childParentView = child;
                        } else if(vg.isFocusable()){
                            childParentView = vg;
                        } else {
                            childParentView = parentView;
                        }
                        collectKeyWordFromView(child, childParentView, listenerOnly);
                    }
                }
            }
        }
    }

    /**
     * 可用来长期监听一些对象以及事件
     */
    private void initVoiceEventListener() {
        // One listener is shared by all keys; it forwards any event to every responder and always
        // reports it handled.
        VoiceInteractionLogic.VoiceMessageListener listener = new VoiceInteractionLogic.VoiceMessageListener() {
            @Override
            public boolean onGetVoiceMessage(VoiceMessage voiceMessage) {
                fireVoiceEventAction(voiceMessage);
                return true;
            }
        };
        // Each responder may register a single key, a list of keys, or both; all registrations use
        // this object's hashCode.
        for (int i = 0; i < mListenerList.size(); i++) {
            VoiceAction.IRespondAction action = mListenerList.get(i);
            String key = action.getVoiceEventKey();
            if (!TextUtils.isEmpty(key)) {
                mVoiceInteractionLogic.addVoiceEventListener(false, key, listener, hashCode());
            }
            List<String> keyList = action.getVoiceEventKeyList();
            if(keyList != null && keyList.size() > 0) {
                mVoiceInteractionLogic.addVoiceEventListener(false, keyList, listener, hashCode());
            }

        }
    }

    /**
     * 触发语音消息
     *
     * @param voiceMessage
     */
    private void fireVoiceEventAction(VoiceMessage voiceMessage) {
        // Every responder receives every event, whichever key brought it; their return values are
        // ignored.
        for (int i = 0; i < mListenerList.size(); i++) {
            VoiceAction.IRespondAction action = mListenerList.get(i);
            action.respondVoiceEventAction(voiceMessage, mHandler);
        }
    }

    /**
     * Chain of responsibility used by all the respond*Action methods below: responders are asked
     * in list order, the first to return true stops the loop, and false means none accepted.
     */
    @Override
    public boolean respondBackwardAction(VoiceMessage voiceMessage, Handler mainThreadHandler) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).respondBackwardAction(voiceMessage, mainThreadHandler)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean respondForwardAction(VoiceMessage voiceMessage, Handler mainThreadHandler) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).respondForwardAction(voiceMessage, mainThreadHandler)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean respondNextEpisodeAction(VoiceMessage voiceMessage, Handler mainThreadHandler) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).respondNextEpisodeAction(voiceMessage, mainThreadHandler)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean respondPreviousEpisodeAction(VoiceMessage voiceMessage, Handler mainThreadHandler) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).respondPreviousEpisodeAction(voiceMessage, mainThreadHandler)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean respondNextLineAction(VoiceMessage voiceMessage, Handler mainThreadHandler) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).respondNextLineAction(voiceMessage, mainThreadHandler)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean respondPreviousLineAction(VoiceMessage voiceMessage, Handler mainThreadHandler) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).respondPreviousLineAction(voiceMessage, mainThreadHandler)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same first-true-wins loop, applied to the skip command.
     */
    @Override
    public boolean respondSkipAction(VoiceMessage voiceMessage, Handler mainThreadHandler) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).respondSkipAction(voiceMessage, mainThreadHandler)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean respondPauseAction(VoiceMessage voiceMessage, Handler mainThreadHandler) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).respondPauseAction(voiceMessage, mainThreadHandler)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean respondPLayAction(VoiceMessage voiceMessage, Handler mainThreadHandler) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).respondPLayAction(voiceMessage, mainThreadHandler)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean respondOpenAction(VoiceMessage voiceMessage, Handler mainThreadHandler) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).respondOpenAction(voiceMessage, mainThreadHandler)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean respondReturnAction(VoiceMessage voiceMessage, Handler mainThreadHandler) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).respondReturnAction(voiceMessage, mainThreadHandler)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean respondPurchaseAction(VoiceMessage voiceMessage, Handler mainThreadHandler) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).respondPurchaseAction(voiceMessage, mainThreadHandler)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean respondInvalidEpisodeAction(VoiceMessage voiceMessage, Handler mainThreadHandler) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).respondInvalidEpisodeAction(voiceMessage, mainThreadHandler)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Directional commands follow the same loop; this component adds no handling of its own for
     * them.
     */
    @Override
    public boolean respondLeftAction(VoiceMessage voiceMessage, Handler mainThreadHandler) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).respondLeftAction(voiceMessage, mainThreadHandler)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean respondRightAction(VoiceMessage voiceMessage, Handler mainThreadHandler) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).respondRightAction(voiceMessage, mainThreadHandler)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean respondConfirmAction(VoiceMessage voiceMessage, Handler mainThreadHandler) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).respondConfirmAction(voiceMessage, mainThreadHandler)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Responders get first say; only if all decline is the keyword looked up in the map. The
     * message's action text is used when its keyword is empty, so an action equal to an on-screen
     * text still triggers its Target.
     */
    @Override
    public boolean respondScreenKeyword(VoiceMessage voiceMessage, Handler mainThreadHandler) {
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i).respondScreenKeyword(voiceMessage, mainThreadHandler)) {
                return true;
            }
        }
        String keyword = voiceMessage.getmKeyword();
        if (TextUtils.isEmpty(keyword)) {
            keyword = voiceMessage.getmAction();
        }
        VoiceInteractionUIComponent.Target target = mKeyword2ViewMap.get(keyword);
        if (target != null) {
            target.triggerClick(voiceMessage);
            return true;
        }
        return false;
    }

    /**
     * This component registers no event keys for itself, so initVoiceEventListener() adds nothing
     * when it meets this object.
     */
    @Override
    public List<String> getVoiceEventKeyList() {
        return null;
    }

    @Override
    public String getVoiceEventKey() {
        return null;
    }

    /**
     * Returns false because this object never registers event keys and so takes part in no event
     * dispatch.
     */
    @Override
    public boolean respondVoiceEventAction(VoiceMessage voiceMessage, Handler mainThreadHandler) {
        return false;
    }

    /**
     * Receives the live keyword map on the UI thread after each scan.
     */
    public interface ScreenKeywordChangeListener {
        public void onScreenKeywordChanged(ConcurrentHashMap<String, VoiceInteractionUIComponent.Target> screenKeyword2ViewMap);

    }

    /**
     * The action bound to one keyword: a tag listener, an item position in an AdapterView, or a
     * plain view to focus and click.
     */
    public static class Target {
        public View view;

        /**
         * Only meaningful when adapterView is set; left at 0 otherwise.
         */
        int position;

        AdapterView adapterView;

        VoiceAction.TagViewVoiceMessageListener listener;

        public Target(View v) {
            this.view = v;
        }

        public Target(View view, VoiceAction.TagViewVoiceMessageListener listener) {
            this.view = view;
            this.listener = listener;
        }

        public Target(View v, int position, AdapterView adapterView) {
            this.view = v;
            this.position = position;
            this.adapterView = adapterView;
        }

        public Target(View v, int position, AdapterView adapterView, VoiceAction.TagViewVoiceMessageListener listener) {
            this.view = v;
            this.position = position;
            this.adapterView = adapterView;
            this.listener = listener;
        }

        /**
         * Moves focus to the target without clicking: it selects the item for AdapterView targets,
         * otherwise makes the view focusable and focuses it.
         */
        public void requestFocus() {
            if (adapterView != null) {
                adapterView.requestFocus();
                adapterView.setSelection(position);
            } else if (view != null) {
                view.setFocusable(true);
                view.requestFocus();
            }
        }

        /**
         * Tried in priority order: the tag listener, then an item click on the AdapterView (the
         * position is also passed as the row id), then a synthetic DPAD_CENTER press.
         */
        public void triggerClick(VoiceMessage voiceMessage) {
            if (listener != null) {
                listener.onTagViewVoiceMessage(view, voiceMessage);
            } else if (adapterView != null) {
                adapterView.requestFocus();
                adapterView.setSelection(position);
                adapterView.performItemClick(view, position, position);
            } else if (view != null) {
                view.setFocusable(true);
                view.requestFocus();
                KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
                KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
                // The up event is always sent to complete the press; performClick() runs only when
                // the down event went unconsumed.
                boolean result = view.dispatchKeyEvent(keyEventDown);
                view.dispatchKeyEvent(keyEventUp);
                if(!result) {
                    view.performClick();
                }
            }
        }
    }
}

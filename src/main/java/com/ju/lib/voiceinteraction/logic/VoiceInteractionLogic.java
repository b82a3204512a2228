/*
 * Routes voice commands from a speech service to registered listeners, and keeps the service's
 * local command list in step with keywords held per integer owner key. One shared instance, built
 * from the application context, binds to the service only if some installed service answers the
 * start intent. After that, resume attaches the command callback and pause detaches it. Keywords
 * are stored per owner in mKeyWordMap and pushed to the service; a removal reaches the service
 * only when no other owner still lists the word. Incoming commands try high-priority listeners,
 * then low-priority ones, then page events, then global events, and stop at the first that returns
 * true.
 */
package com.ju.lib.voiceinteraction.logic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.zalmevik.keylab.speech.uicmd.AiCoreTarget;
import com.ju.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceInteractionLogic {
    private static final String TAG = "VoiceInteractionLogic";
    /**
     * Set lazily by getINSTANCE; the public constructor can still create separate objects that do
     * not share these maps.
     */
    private static VoiceInteractionLogic INSTANCE;

    /**
     * Both tiers are keyed by owner hash, so a new listener under the same hash replaces the old
     * one. HashMap iteration means the order within a tier is unspecified.
     */
    private Map<Integer, VoiceMessageListener> mHighPriorityListenerMap;
    private Map<Integer, VoiceMessageListener> mLowPriorityListenerMap;
    /**
     * Per-owner keyword lists; isKeyWordInUse scans them to decide whether a word may be dropped
     * from the service.
     */
    private Map<Integer, List<String>> mKeyWordMap;
    /**
     * Phrase-to-listener maps matched by substring in findMatchEvent. Global phrases are
     * registered with the service as global commands, and page phrases as local keywords under the
     * owner hash.
     */
    private Map<String, VoiceMessageListener> mGlobalVoiceEventMap;
    private Map<String, VoiceMessageListener> mVoiceEventMap;
    private AiCoreTarget mAiCoreTarget;
    /**
     * mIsBoundAiCore records whether setUICmdsListener last succeeded; mIsPaused stops
     * checkBindAiCore from reattaching between pause and resume.
     */
    private boolean mIsBoundAiCore = false;
    private boolean mIsPaused = false;
    private Handler mHandler = new Handler();
    /**
     * Callback given to the service; returning true reports the command as handled.
     */
    private AiCoreTarget.ICommandsInterface mVoiceListener = new AiCoreTarget.ICommandsInterface() {
        @Override
        public boolean doCommands(final String action, final String keyword,
                final int episodeIndex, final int paraTime,
                final int cmdType, final String extraParams) {
            LogUtil.d(TAG,"AiCoreTarget.ICommandsInterface doCommands(). action : ", action , " >> keyword:", keyword, " >> episodeIndex:", episodeIndex
                    ," >> cmdType:" ,cmdType  ," >> extraParams:",extraParams, " >>paraTime:", paraTime);
            boolean ret = false;
            // The same VoiceMessage object goes to every listener tried, so a listener that
            // mutates it affects the ones after it.
            final VoiceMessage voiceMsg = checkVoiceMessage(action, keyword, episodeIndex, paraTime, extraParams);
            // cmdType 1: global command, only global events are matched
            if (cmdType == 1) {
                ret = findMatchEvent(mGlobalVoiceEventMap, voiceMsg);
                return ret;
            }

            // 1.使用优先级高的listener
            for (VoiceMessageListener listener: mHighPriorityListenerMap.values()) {
                ret = listener.onGetVoiceMessage(voiceMsg);
                if (ret) {
                    return ret;
                }
            }

            // 2.如果指令可以被之前的类型订阅者处理，则不往下分发
            for (VoiceMessageListener listener: mLowPriorityListenerMap.values()) {
                ret = listener.onGetVoiceMessage(voiceMsg);
                if (ret) return ret;
            }

            // 3.前面都匹配不到，再去匹配子类的事件
            ret = findMatchEvent(mVoiceEventMap, voiceMsg);
            if (ret) return ret;
            ret = findMatchEvent(mGlobalVoiceEventMap, voiceMsg);
            return ret;
        }

        private VoiceMessage checkVoiceMessage(String action, String keyword,
                int episodeIndex, int paraTime, String extraParams) {
            return new VoiceMessage(action, keyword, extraParams, episodeIndex, paraTime);
        }

        @Override
        public void onShowMediaList(final String arg) {
            LogUtil.d(TAG, "onShowMediaList() arg0 : ", arg);
        }

    };

    /**
     * True when the service was found at construction and an AiCoreTarget was obtained; whether
     * the callback is currently attached is not checked.
     */
    public boolean supportVoiceInteraction() {
        return mAiCoreTarget != null;
    }

    /**
     * Synchronized so concurrent first calls create one instance; the application context is
     * stored rather than the caller's context.
     */
    public static synchronized VoiceInteractionLogic getINSTANCE(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new VoiceInteractionLogic(context.getApplicationContext());
        }
        return INSTANCE;
    }

    public VoiceInteractionLogic(Context context) {
        LogUtil.w(TAG, "VoiceInteractionLogic()");
        mHighPriorityListenerMap = new HashMap<Integer, VoiceMessageListener>();
        mLowPriorityListenerMap = new HashMap<Integer, VoiceMessageListener>();
        mKeyWordMap = new HashMap<Integer, List<String>>();
        mGlobalVoiceEventMap = new HashMap<String, VoiceMessageListener>();
        mVoiceEventMap = new HashMap<String, VoiceMessageListener>();
        // When no service is found, mAiCoreTarget stays null and every service call below is
        // skipped, but the local maps still work.
        if (!hasVoiceService(context)) {
            LogUtil.w(TAG, "VoiceInteractionLogic(), not has voice service");
        } else {
            mAiCoreTarget = AiCoreTarget.getInstance();
            if (mAiCoreTarget != null) {
                mAiCoreTarget.bindAiCore(context.getApplicationContext());
            }
        }
    }
    
    /**
     * Asks PackageManager for services that handle the speech core start action; a null or empty
     * result counts as not installed.
     */
    private boolean hasVoiceService(Context context) {
        PackageManager pm = context.getPackageManager();  
        Intent intent = new Intent("com.zalmevik.speech.core.STARTSERVICE");
        List<ResolveInfo> infoList = pm.queryIntentServices(intent, 0);
        LogUtil.i(TAG, "infoList = "+infoList);
        return (infoList != null && !infoList.isEmpty()); 
    }

    /**
     * The constructor only binds; commands arrive only after this attaches mVoiceListener.
     */
    public void resume() {
        if (mAiCoreTarget != null) {
            mIsPaused = false;
            mIsBoundAiCore = mAiCoreTarget.setUICmdsListener(mVoiceListener);
            LogUtil.w(TAG, "VoiceInteractionLogic() mIsBoundAiCore : ", mIsBoundAiCore);
        }
    }

    /**
     * mIsPaused is set so that keyword calls made while paused do not reattach the callback
     * through checkBindAiCore.
     */
    public void pause() {
        if (mAiCoreTarget != null) {
            mAiCoreTarget.setUICmdsListener(null);
            mIsBoundAiCore = false;
            mIsPaused = true;
            LogUtil.w(TAG, "VoiceInteractionLogic() mIsBoundAiCore : ", mIsBoundAiCore);
        }
    }

    /**
     * Local maps and INSTANCE are left as they are, so a later getINSTANCE returns this object
     * with its old listeners and keywords.
     */
    public void destroy() {
        LogUtil.i(TAG, "destroy()");
        if (mAiCoreTarget != null) {
            mAiCoreTarget.removeLocalList(null);
            mAiCoreTarget.unsetUICmdsListener();
            mAiCoreTarget.unbindAiCore();
        }
    }

    /**
     * Listeners and page/global events are kept; only the keyword bookkeeping and the service list
     * are cleared.
     */
    public void clearAllKeyWord() {
        if (mAiCoreTarget != null) {
            mAiCoreTarget.removeLocalList(null);
        }
        mKeyWordMap.clear();
    }

    public void clearKeyWord(int hashCode) {
        LogUtil.d(TAG, "clearKeyWord(), hashCode : ", hashCode);
        // The whole removed list is sent to the service, without checking whether another owner
        // also lists a word.
        List<String> list = mKeyWordMap.remove(hashCode);
        if (list != null) {
            LogUtil.d(TAG, "clearKeyWord(), removeLocalList");
            if (mAiCoreTarget != null) {
                mAiCoreTarget.removeLocalList(list);
            }
            // Emptying the removed list means any holder of that list object also sees it empty.
            list.clear();
        }
    }

    /**
     * 动态增加关键字
     * @param keyword
     */
    public void addKeyWord(String keyword, int hashCode) {
        LogUtil.d(TAG, "addKeyWord(), keyword--->>"+keyword+", hashCode--->>"+hashCode);
        try {
            // check throws when keyword is null or a rebind attempt fails; the catch only prints
            // it, so the call then does nothing.
            check(keyword);
            List<String> theList = mKeyWordMap.get(hashCode);
            if (theList == null) {
                theList = new ArrayList<String>();
                mKeyWordMap.put(hashCode, theList);
            }
            // Duplicates are ignored per owner only: if owner A and owner B both add "next", each
            // list holds it and addLocalCmd runs twice.
            if (!theList.contains(keyword)) {
                theList.add(keyword);
                // An empty string is recorded locally but not sent to the service.
                if (mAiCoreTarget != null && !TextUtils.isEmpty(keyword)) {
                    mAiCoreTarget.addLocalCmd(keyword);
                }
            }
        } catch (VoiceInteractionException e) {
            e.printStackTrace();
        }
    }

    public void removeKeyWord(String keyword, int hashCode) {
        LogUtil.d(TAG, "removeKeyWord(), keyword : ", keyword);
        try {
            check(keyword);
            List<String> theList = mKeyWordMap.get(hashCode);
            if (theList != null) {
                theList.remove(keyword);
            }

            // The service copy is removed unless another owner still lists the keyword.
            if (mAiCoreTarget != null && !isKeyWordInUse(keyword)) {
                mAiCoreTarget.removeLocalCmd(keyword);
            }
        } catch (VoiceInteractionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan over every owner's list; this runs after the caller has already removed the word
     * from its own list.
     */
    private boolean isKeyWordInUse(String keyword) {
        for (List<String> list : mKeyWordMap.values()) {
            if (list.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entries are appended without deduplication: [a] followed by adding [a, b] gives [a, a, b],
     * and the whole list goes to the service.
     */
    public void addKeyWord(ArrayList<String> list, int hashCode) {
        try {
            check(list);
            List<String> theList = mKeyWordMap.get(hashCode);
            if (theList == null) {
                theList = new ArrayList<String>();
                mKeyWordMap.put(hashCode, theList);
            }
            theList.addAll(list);
            if (mAiCoreTarget != null && list != null && list.size() > 0) {
                mAiCoreTarget.addLocalCmdlist(list);
            }
        } catch (VoiceInteractionException e) {
            e.printStackTrace();
        }
    }

    public void removeKeyWord(List<String> list, int hashCode) {
        try {
            // check rejects a null or empty list before any map is touched.
            check(list);
            List<String> theList = mKeyWordMap.get(hashCode);
            if (theList != null) {
                // removeAll drops every occurrence, so words appended twice by the list form are
                // fully removed for this owner.
                theList.removeAll(list);
            }

            // As for a single keyword, those another owner still lists stay with the service.
            List<String> unused = new ArrayList<String>();
            for (String keyword : list) {
                if (!isKeyWordInUse(keyword)) unused.add(keyword);
            }
            if (mAiCoreTarget != null && !unused.isEmpty()) {
                mAiCoreTarget.removeLocalList(unused);
            }
        } catch (VoiceInteractionException e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加到本地全局关键字
     * @param keyword
     * {@link AiCoreTarget#addGlobalCmd(String)}
     */
    public void addGlobalKeyWord(String keyword) {
        LogUtil.d(TAG, "addGlobalKeyWord(), keyword : ", keyword);
        // Global keywords are not recorded in mKeyWordMap, so no owner-based cleanup ever removes
        // them.
        if (mAiCoreTarget != null && !TextUtils.isEmpty(keyword)) {
            mAiCoreTarget.addGlobalCmd(keyword);
        }
    }

    /**
     * 注册语音消息接收者，所有的语音消息通知都是发送给listener。由开发者进行匹配关键字，做相应的操作。
     * @param isHighPriority:高优先级的listener优先处理
     * @param listener
     */
    public void registerVoiceMessageListener(boolean isHighPriority, int hashCode, VoiceMessageListener listener) {
        if (isHighPriority) {
            // containsValue searches every hash, so a listener already present under any hash is
            // not added again under a new one.
            if (!mHighPriorityListenerMap.containsValue(listener)) {
                mHighPriorityListenerMap.put(hashCode, listener);
            }
        } else {
            if (!mLowPriorityListenerMap.containsValue(listener)) {
                mLowPriorityListenerMap.put(hashCode, listener);
            }
        }
    }

    /**
     * The owner is removed from both tiers. Keywords are cleared only for an owner that had a
     * listener, and page events whose phrases the owner listed are removed on each call.
     */
    public void unregisterVoiceMessageListener(int hashCode) {
        LogUtil.d(TAG, "unregisterVoiceMessageListener(), hashCode--->>"+hashCode);
        List<String> owned = mKeyWordMap.get(hashCode);
        // A copy is taken because clearKeyWord empties the stored list, and the words are still
        // needed for the event removal below.
        List<String> ownedWords = owned == null ? null : new ArrayList<String>(owned);
        // The high-tier branch also clears the low tier for the same hash; an owner only in the
        // low tier goes to the else branch.
        if (mHighPriorityListenerMap.containsKey(hashCode)) {
            mHighPriorityListenerMap.remove(hashCode);
            mLowPriorityListenerMap.remove(hashCode);
            clearKeyWord(hashCode);
        } else {
            if (mLowPriorityListenerMap.containsKey(hashCode)) {
                mLowPriorityListenerMap.remove(hashCode);
                clearKeyWord(hashCode);
            }
        }
        // Drops page events whose phrase equals any of the owner's words, including a phrase
        // another owner also registered an event for.
        if (ownedWords != null && mVoiceEventMap != null) mVoiceEventMap.keySet().removeAll(ownedWords);
    }

    /**
     * When not bound and not paused, this retries attaching the listener and throws only if the
     * retry fails.
     * Without an AiCoreTarget it never throws, so the maps still update.
     */
    private void checkBindAiCore() throws VoiceInteractionException {
        // Skipped while paused, so keyword changes made during a pause update the maps without
        // throwing.
        if (!mIsPaused && !mIsBoundAiCore && mAiCoreTarget != null) {
            mIsBoundAiCore = mAiCoreTarget.setUICmdsListener(mVoiceListener);
            LogUtil.w(TAG, "checkBindAiCore() mIsBoundAiCore : ", mIsBoundAiCore);
            if (!mIsBoundAiCore) {
                throw new VoiceInteractionException(0, "Ai core service is not bound");
            }
        }
    }

    private void check(String str) throws VoiceInteractionException{
        checkBindAiCore();
        if (str == null) throw new VoiceInteractionException(0, "str is null");
    }

    private void check(List<?> list) throws VoiceInteractionException{
        checkBindAiCore();
        if (list == null || list.size() == 0)
            throw new VoiceInteractionException(0, "list is null or size is zero");
    }

    /**
     * 语音消息通知接口，让开发者根据自己注册的关键字，做出相应操作。
     */
    public interface VoiceMessageListener {
        boolean onGetVoiceMessage(VoiceMessage message);
    }

    /**
     * 语音事件注册接口
     * @param isGlobal 是否是全局生效
     * @param string
     * @param listener
     */
    public void addVoiceEventListener(boolean isGlobal, String string, VoiceMessageListener listener, int hashCode) {
        if (isGlobal) {
            if (mGlobalVoiceEventMap == null) {
                mGlobalVoiceEventMap = new HashMap<String, VoiceMessageListener>();
            }
            // An empty or null phrase is ignored entirely and the listener is not stored.
            if (!TextUtils.isEmpty(string)) {
                mGlobalVoiceEventMap.put(string, listener);
                addGlobalKeyWord(string);
            }
        } else {
            if (mVoiceEventMap == null) {
                mVoiceEventMap = new HashMap<String, VoiceMessageListener>();
            }
            if (!TextUtils.isEmpty(string)) {
                // put replaces any listener already mapped to the same phrase, whichever owner
                // registered it.
                mVoiceEventMap.put(string, listener);
                // Recording page phrases as owner keywords is what lets
                // unregisterVoiceMessageListener find and remove these events later.
                addKeyWord(string, hashCode);
            }   
        }
      
    }

    /**
     * Each phrase goes through the single-phrase path; a null list is ignored.
     */
    public void addVoiceEventListener(boolean isGlobal, List<String> stringList, VoiceMessageListener listener, int hashCode) {
        if (stringList != null) {
            for (String s: stringList) {
                addVoiceEventListener(isGlobal, s, listener, hashCode);
            }
        }
    }

    /**
     * Only the page events are cleared; their keywords stay in mKeyWordMap and with the service.
     */
    public void clearVoiceEventListener() {
        if (mVoiceEventMap != null) {
            mVoiceEventMap.clear();
        }
    }

    /**
     * 这里可能需要拆分关键字来搜索
    * @param map
    * @param voiceMsg
    * @return
    */
    private boolean findMatchEvent(Map<String, VoiceMessageListener> map, VoiceMessage voiceMsg) {
        boolean ret = false;
        if (voiceMsg == null || map == null) return ret;

        for (Map.Entry<String, VoiceMessageListener> entry: map.entrySet()) {
            // The stored phrase must contain the spoken keyword: "play next episode" matches the
            // keyword "next". Because of HashMap order, overlapping phrases may be tried in any
            // order.
            if (entry.getKey() != null && entry.getKey().contains(voiceMsg.getmKeyword())) {
                ret = entry.getValue().onGetVoiceMessage(voiceMsg);
                if (ret) {
                    break;
                }
            }
        }
        return ret;
    }
}

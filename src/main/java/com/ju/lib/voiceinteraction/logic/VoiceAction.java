/*
 * Routes a recognised voice command to a listener. The constructors call initialize(), which reads
 * the string resources into mActionMap and maps each text to an integer action code.
 * processVoiceMessage looks up the message's action text and calls the matching IRespondAction
 * callback. If no callback handles it, respondScreenKeyword on the same listener is tried next.
 * simulateViewClick is a separate static helper that posts a focus-and-click onto a given Handler,
 * and RespondAction is an all-false base that a listener can extend, overriding only the actions
 * it handles.
 */
package com.ju.lib.voiceinteraction.logic;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.ju.lib.voiceinteraction.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceAction {
    /**
     * Action codes are used only as map values and switch labels, so they need not be contiguous
     * (0, then 10 to 24), but they must stay distinct, because duplicate case labels in
     * respondAction would not compile.
     */
    public static final int FORWARD = 0;
    public static final int BACKWARD = 10;
    public static final int SKIP = 11;
    public static final int NEXT_EPISODE = 12;
    public static final int PREVIOUS_EPISODE = 13;
    public static final int PAUSE = 14;
    public static final int PLAY = 15;
    public static final int NEXT_LINE = 16;
    public static final int PREVIOUS_LINE = 17;
    public static final int LEFT = 21;
    public static final int RIGHT = 22;
    public static final int INVALID_EPISODE = 18;
    public static final int OPEN = 19;
    public static final int RETURN = 20;
    public static final int PURCHASE = 23;
    public static final int CONFIRM = 24;

    private static final String TAG = "VoiceAction";
    /**
     * Read only by initialize(), so it must be non-null when a constructor runs, or the first
     * getResources() call throws NullPointerException.
     */
    private Context mContext;

    /**
     * While this is null, respondAction and the screen-keyword fallback are both skipped, so
     * processVoiceMessage returns false for every message.
     */
    private IRespondAction mRespondAction = null;


    public VoiceAction(Context context) {
        mContext = context;
        initialize();
    }

    /**
     * The listener is stored before initialize() runs, but initialize() does not read it, so the
     * order of these two steps does not matter.
     */
    public VoiceAction(Context context, IRespondAction respondAction) {
        mContext = context;
        mRespondAction = respondAction;
        initialize();
    }

    /**
     * Can replace or clear the listener at any time; the next processVoiceMessage call uses
     * whatever is set then, while mActionMap keeps its contents.
     */
    public void setRespondAction(IRespondAction respondAction) {
        this.mRespondAction = respondAction;
    }

    /**
     * Keys are resource texts as they resolved when the constructor ran, since only the
     * constructors call initialize(). If two resources resolve to the same text, the later put
     * wins, so CONFIRM, inserted last, would take that text.
     */
    private Map<String, Integer> mActionMap;

    /**
     * 处理语音动作
     *
     * @param message           语音动作信息
     * @param rootView          语音关键字view
     * @param mainThreadHandler 主线程
     * @return
     * @throws VoiceInteractionException
     */
    public boolean processVoiceMessage(VoiceMessage message, View rootView, @NonNull Handler mainThreadHandler) throws VoiceInteractionException {
        // The three null checks run before any dispatch and all throw with type 0, so a bad
        // argument throws instead of returning false.
        if (mainThreadHandler == null) {
            throw new VoiceInteractionException(0, "mainThreadHandler is null");
        }
        if (message == null) {
            throw new VoiceInteractionException(0, "message is null");
        }
        if (rootView == null) {
            throw new VoiceInteractionException(0, "rootView is null");
        }
        // Dispatch has two stages: the typed action callback comes first, and the screen-keyword
        // callback is asked only when that returns false. For example, an action text missing from
        // mActionMap makes respondAction return false, so respondScreenKeyword decides the result.
        if (!respondAction(message, mainThreadHandler)) {
            // Returns true only when one of the two listener callbacks reported that it consumed
            // the message.
            if (mRespondAction != null && mRespondAction.respondScreenKeyword(message, mainThreadHandler)) {
                return true;
            }
            return false;
        }
        return true;

    }

    /**
     * 点击view
     *
     * @param view
     * @param mainThreadHandler
     * @throws VoiceInteractionException
     */
    public static void simulateViewClick(final View view, @NonNull Handler mainThreadHandler) throws VoiceInteractionException {
        // Both checks run on the caller's thread and throw before anything is posted. The click
        // itself happens later on the handler's thread, so this method returns before the view is
        // clicked.
        if (view == null) {
            throw new VoiceInteractionException(0, "view is null");
        }
        if (mainThreadHandler == null) {
            throw new VoiceInteractionException(0, "mainThreadHandler is null");
        }
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // The view is made focusable before requestFocus, because requestFocus does
                // nothing on a view that cannot take focus. performClick then runs the view's
                // click listener.
                view.setFocusable(true);
                view.requestFocus();
                view.performClick();
            }
        });
    }

    private boolean respondAction(VoiceMessage message, @NonNull Handler mainThreadHandler) {
        boolean result = false;
        // Lookup uses exact string equality against the resource texts. A null action is also
        // allowed, because HashMap.get(null) returns null here, which leads to a false result
        // below.
        Integer getKey = mActionMap.get(message.getmAction());
        // Returns false for an unknown action or a missing listener, which lets
        // processVoiceMessage try the screen-keyword fallback.
        if (getKey == null || mRespondAction == null) {
            return result;
        }
        // Each of the 16 codes placed in mActionMap has a case. Without a default, a code added to
        // the map but not given a case here silently yields false.
        switch (getKey.intValue()) {
            case FORWARD:
                result = mRespondAction.respondForwardAction(message, mainThreadHandler);
                break;
            case BACKWARD:
                result = mRespondAction.respondBackwardAction(message, mainThreadHandler);
                break;
            case NEXT_LINE:
                result = mRespondAction.respondNextLineAction(message, mainThreadHandler);
                break;
            case PREVIOUS_LINE:
                result = mRespondAction.respondPreviousLineAction(message, mainThreadHandler);
                break;
            case SKIP:
                result = mRespondAction.respondSkipAction(message, mainThreadHandler);
                break;
            case NEXT_EPISODE:
                result = mRespondAction.respondNextEpisodeAction(message, mainThreadHandler);
                break;
            case PREVIOUS_EPISODE:
                result = mRespondAction.respondPreviousEpisodeAction(message, mainThreadHandler);
                break;
            case PAUSE:
                result = mRespondAction.respondPauseAction(message, mainThreadHandler);
                break;
            case PLAY:
                result = mRespondAction.respondPLayAction(message, mainThreadHandler);
                break;
            case LEFT:
                result = mRespondAction.respondLeftAction(message, mainThreadHandler);
                break;
            case RIGHT:
                result = mRespondAction.respondRightAction(message, mainThreadHandler);
                break;
            case INVALID_EPISODE:
                result = mRespondAction.respondInvalidEpisodeAction(message, mainThreadHandler);
                break;
            case OPEN:
                result = mRespondAction.respondOpenAction(message, mainThreadHandler);
                break;
            case RETURN:
                result = mRespondAction.respondReturnAction(message, mainThreadHandler);
                break;
            case PURCHASE:
                result = mRespondAction.respondPurchaseAction(message, mainThreadHandler);
                break;
            // This last case has no break, so any case added below it needs a break here first, or
            // CONFIRM would fall through into it.
            case CONFIRM:
                result = mRespondAction.respondConfirmAction(message, mainThreadHandler);
        }

        return result;
    }

    private void initialize() {
        mActionMap = new HashMap<>();
        mActionMap.clear();
        // Each key comes from getResources().getString for the context's current configuration, so
        // the texts that match depend on the resources loaded then.
        mActionMap.put(mContext.getResources().getString(R.string.vo_VOICE_ACTION_FORWARD), FORWARD);
        mActionMap.put(mContext.getResources().getString(R.string.vo_VOICE_ACTION_BACKWARD), BACKWARD);
        mActionMap.put(mContext.getResources().getString(R.string.vo_VOICE_ACTION_SKIP), SKIP);
        mActionMap.put(mContext.getResources().getString(R.string.vo_VOICE_ACTION_NEXTEPISODE), NEXT_EPISODE);
        mActionMap.put(mContext.getResources().getString(R.string.vo_VOICE_ACTION_PREVIOUSEPISODE), PREVIOUS_EPISODE);
        mActionMap.put(mContext.getResources().getString(R.string.vo_VOICE_ACTION_PAUSE), PAUSE);
        mActionMap.put(mContext.getResources().getString(R.string.vo_VOICE_ACTION_PLAY), PLAY);
        mActionMap.put(mContext.getResources().getString(R.string.vo_VOICE_ACTION_NEXT_LINE), NEXT_LINE);
        mActionMap.put(mContext.getResources().getString(R.string.vo_VOICE_ACTION_PREVIOUS_LINE), PREVIOUS_LINE);
        mActionMap.put(mContext.getResources().getString(R.string.vo_VOICE_ACTION_LEFT), LEFT);
        mActionMap.put(mContext.getResources().getString(R.string.vo_VOICE_ACTION_RIGHT), RIGHT);
        // INVALID_EPISODE is keyed by the vo_tip_voice_invalid_episode resource, so a message
        // whose action equals that text goes to respondInvalidEpisodeAction.
        mActionMap.put(mContext.getResources().getString(R.string.vo_tip_voice_invalid_episode), INVALID_EPISODE);
        mActionMap.put(mContext.getResources().getString(R.string.vo_VOICE_ACTION_OPEN), OPEN);
        mActionMap.put(mContext.getResources().getString(R.string.vo_VOICE_ACTION_RETURN), RETURN);
        mActionMap.put(mContext.getResources().getString(R.string.vo_VOICE_ACTION_PURCHASE), PURCHASE);
        mActionMap.put(mContext.getResources().getString(R.string.VO_VOICE_ACTION_CONFIRM), CONFIRM);
    }


    /**
     * 语音动作回调监听器，用户可以实现监听方法决定如何响应各个语音事件
     * 方法返回值true:已消费该事件false:未消费该事件，事件会继续传递
     */
    public interface IRespondAction {

        /**
         * 该方法用于页面关键字语音响应后的响应，返回值为true表示已经处理，停止执行后面步骤，false继续后面步骤
         *
         * @param message
         * @param mainThreadHandler
         * @return
         */
        boolean respondVoiceEventAction(VoiceMessage message, Handler mainThreadHandler);

        /**
         * 前进
         *
         * @param message
         * @param mainThreadHandler
         * @return
         */
        boolean respondForwardAction(VoiceMessage message, Handler mainThreadHandler);

        /**
         * 后退
         *
         * @param message
         * @param mainThreadHandler
         * @return
         */
        boolean respondBackwardAction(VoiceMessage message, Handler mainThreadHandler);


        /**
         * 下一集
         *
         * @param message
         * @param mainThreadHandler
         * @return
         */
        boolean respondNextEpisodeAction(VoiceMessage message, Handler mainThreadHandler);

        /**
         * 上一集
         *
         * @param message
         * @param mainThreadHandler
         * @return
         */
        boolean respondPreviousEpisodeAction(VoiceMessage message, Handler mainThreadHandler);

        /**
         * 下一句
         *
         * @param message
         * @param mainThreadHandler
         * @return
         */
        boolean respondNextLineAction(VoiceMessage message, Handler mainThreadHandler);

        /**
         * 上一句
         *
         * @param message
         * @param mainThreadHandler
         * @return
         */
        boolean respondPreviousLineAction(VoiceMessage message, Handler mainThreadHandler);

        /**
         * 跳过
         *
         * @param message
         * @param mainThreadHandler
         * @return
         */
        boolean respondSkipAction(VoiceMessage message, Handler mainThreadHandler);

        /**
         * 暂停
         *
         * @param message
         * @param mainThreadHandler
         * @return
         */
        boolean respondPauseAction(VoiceMessage message, Handler mainThreadHandler);

        /**
         * 播放
         *
         * @param message
         * @param mainThreadHandler
         * @return
         */
        boolean respondPLayAction(VoiceMessage message, Handler mainThreadHandler);

        /**
         * 打开
         *
         * @param message
         * @param mainThreadHandler
         * @return
         */
        boolean respondOpenAction(VoiceMessage message, Handler mainThreadHandler);

        /**
         * 返回
         *
         * @param message
         * @param mainThreadHandler
         * @return
         */
        boolean respondReturnAction(VoiceMessage message, Handler mainThreadHandler);

        /**
         * 购买
         *
         * @param message
         * @param mainThreadHandler
         * @return
         */
        boolean respondPurchaseAction(VoiceMessage message, Handler mainThreadHandler);

        /**
         * 无效分集
         *
         * @param message
         * @param mainThreadHandler
         * @return
         */
        boolean respondInvalidEpisodeAction(VoiceMessage message, Handler mainThreadHandler);

        /**
         * 向左
         *
         * @param message
         * @param mainThreadHandler
         * @return
         */
        boolean respondLeftAction(VoiceMessage message, Handler mainThreadHandler);

        /**
         * 向右
         *
         * @param message
         * @param mainThreadHandler
         * @return
         */
        boolean respondRightAction(VoiceMessage message, Handler mainThreadHandler);

        /**
         * 确定
         *
         * @param message
         * @param mainThreadHandler
         * @return
         */
        boolean respondConfirmAction(VoiceMessage message, Handler mainThreadHandler);

        /**
         * 页面关键字
         *
         * @param message
         * @param mainThreadHandler
         * @return
         */
        boolean respondScreenKeyword(VoiceMessage message, Handler mainThreadHandler);

        /**
         * 获取Activity注册的语音事件关键字列表
         *
         * @return
         */
        List<String> getVoiceEventKeyList();

        /**
         * 获取Activity注册的语音事件关键字，可动态修改，再实现中动态返回最新修改
         *
         * @return
         */
        String getVoiceEventKey();

    }

    /**
     * 默认实现实现类
     */
    public static class RespondAction implements IRespondAction {


        /**
         * processVoiceMessage never calls this callback; it dispatches only the typed actions and
         * respondScreenKeyword.
         */
        @Override
        public boolean respondVoiceEventAction(VoiceMessage message, Handler mainThreadHandler) {
            return false;
        }

        /**
         * Every action default returns false, so with an unmodified RespondAction each mapped
         * action falls through to respondScreenKeyword.
         */
        @Override
        public boolean respondForwardAction(VoiceMessage message, Handler mainThreadHandler) {
            return false;
        }

        @Override
        public boolean respondBackwardAction(VoiceMessage message, Handler mainThreadHandler) {
            return false;
        }

        @Override
        public boolean respondNextEpisodeAction(VoiceMessage message, Handler mainThreadHandler) {
            return false;
        }

        @Override
        public boolean respondPreviousEpisodeAction(VoiceMessage message, Handler mainThreadHandler) {
            return false;
        }

        @Override
        public boolean respondNextLineAction(VoiceMessage message, Handler mainThreadHandler) {
            return false;
        }

        @Override
        public boolean respondPreviousLineAction(VoiceMessage message, Handler mainThreadHandler) {
            return false;
        }

        @Override
        public boolean respondSkipAction(VoiceMessage message, Handler mainThreadHandler) {
            return false;
        }

        @Override
        public boolean respondPauseAction(VoiceMessage message, Handler mainThreadHandler) {
            return false;
        }

        @Override
        public boolean respondPLayAction(VoiceMessage message, Handler mainThreadHandler) {
            return false;
        }

        @Override
        public boolean respondOpenAction(VoiceMessage message, Handler mainThreadHandler) {
            return false;
        }

        @Override
        public boolean respondReturnAction(VoiceMessage message, Handler mainThreadHandler) {
            return false;
        }

        @Override
        public boolean respondPurchaseAction(VoiceMessage message, Handler mainThreadHandler) {
            return false;
        }

        @Override
        public boolean respondInvalidEpisodeAction(VoiceMessage message, Handler mainThreadHandler) {
            return false;
        }

        @Override
        public boolean respondLeftAction(VoiceMessage message, Handler mainThreadHandler) {
            return false;
        }

        @Override
        public boolean respondRightAction(VoiceMessage message, Handler mainThreadHandler) {
            return false;
        }

        @Override
        public boolean respondConfirmAction(VoiceMessage message, Handler mainThreadHandler) {
            return false;
        }

        /**
         * Because this default also returns false, processVoiceMessage returns false for every
         * message unless a subclass overrides at least one callback.
         */
        @Override
        public boolean respondScreenKeyword(VoiceMessage message, Handler mainThreadHandler) {
            return false;
        }

        /**
         * Returns null rather than an empty list, so code that iterates this result needs a null
         * check.
         */
        @Override
        public List<String> getVoiceEventKeyList() {
            return null;
        }

        /**
         * Returns null, so an unmodified RespondAction supplies no event key.
         */
        @Override
        public String getVoiceEventKey() {
            return null;
        }
    }

    /**
     * 有直接一级下级支持语音动作的VIEW的容器实现此接口
     */
    public static interface IResponable {
        /**
         * The container returns the listener that handles voice actions for its direct child
         * views.
         */
        IRespondAction getRespondAction();
    }

    /**
     * 标签VIEW接受到语音关键字事件之后回调该接口
     */
    public static interface TagViewVoiceMessageListener {
        /**
         * Receives the view together with the message so that one listener can serve several
         * tagged views.
         */
        void onTagViewVoiceMessage(View view, VoiceMessage voiceMessage);
    }
}

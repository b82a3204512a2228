/*
 * Dialog counterpart of AbstractVoiceActivity, with its own VoiceInteractionUIComponent built on
 * the dialog's content frame in onCreate. On start it pauses the host activity's component, when
 * the context is an AbstractVoiceActivity, and then resumes its own. On stop it does the reverse,
 * so voice handling moves to the dialog while it is visible. Default answers match the activity's,
 * except that return dismisses the dialog directly.
 */
package com.ju.lib.voiceinteraction.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.KeyEvent;
import android.view.View;

import com.ju.lib.voiceinteraction.logic.VoiceAction;
import com.ju.lib.voiceinteraction.logic.VoiceInteractionException;
import com.ju.lib.voiceinteraction.logic.VoiceMessage;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractVoiceDialog extends Dialog implements VoiceAction.IRespondAction,VoiceInteractionUIComponent.ScreenKeywordChangeListener{
    private static final String TAG = AbstractVoiceDialog.class.getSimpleName();
    private View mRootView;
    private VoiceInteractionUIComponent mVoiceComponent;
    /**
     * The constructor context. It is checked for being an AbstractVoiceActivity to hand voice
     * handling back and forth, and it is passed to the component.
     */
    private Context context;

    public AbstractVoiceDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check is on the exact context given to the constructor. If it is a wrapper rather
        // than the activity itself, the activity's component is left running.
        if(context instanceof AbstractVoiceActivity){
            ((AbstractVoiceActivity)context).pauseForDialog();
        }
        // Dialog runs onCreate before onStart when shown, so mVoiceComponent is already built
        // here. The activity is paused first so the two components are never both resumed.
        mVoiceComponent.resume();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The dialog's component is paused before the activity's is resumed, which keeps the same
        // one-at-a-time order as onStart.
        mVoiceComponent.pause();
        if(context instanceof AbstractVoiceActivity){
            ((AbstractVoiceActivity)context).resumeForDialog();
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView=findViewById(android.R.id.content);
        // Unlike the activity, the dialog is passed a second time as an extra constructor
        // argument.
        mVoiceComponent=new VoiceInteractionUIComponent(context,mRootView,this,this);
    }
    @Override
    public void onScreenKeywordChanged(ConcurrentHashMap<String, VoiceInteractionUIComponent.Target> keyword2ViewMap) {

    }
    @Override
    public boolean respondBackwardAction(VoiceMessage msg, Handler mainThreadHandler) {
        return false;
    }
    @Override
    public boolean respondForwardAction(VoiceMessage msg, Handler mainThreadHandler) {
        return false;
    }
    @Override
    public boolean respondNextEpisodeAction(VoiceMessage msg, Handler mainThreadHandler) {
        return false;
    }
    @Override
    public boolean respondPreviousEpisodeAction(VoiceMessage msg, Handler mainThreadHandler) {
        return false;
    }
    @Override
    public boolean respondNextLineAction(VoiceMessage msg, Handler mainThreadHandler) {
        VoiceUtils.simulateKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN);
        return true;
    }

    @Override
    public boolean respondPreviousLineAction(VoiceMessage msg, Handler mainThreadHandler) {
        VoiceUtils.simulateKeyEvent(KeyEvent.KEYCODE_DPAD_UP);
        return true;
    }

    @Override
    public boolean respondLeftAction(VoiceMessage msg, Handler mainThreadHandler) {
        VoiceUtils.simulateKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT);
        return true;
    }

    @Override
    public boolean respondRightAction(VoiceMessage msg, Handler mainThreadHandler) {
        VoiceUtils.simulateKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT);
        return true;
    }

    @Override
    public boolean respondSkipAction(VoiceMessage msg, Handler mainThreadHandler) {
        return false;
    }
    @Override
    public boolean respondPauseAction(VoiceMessage msg, Handler mainThreadHandler) {
        return false;
    }
    @Override
    public boolean respondPLayAction(VoiceMessage msg, Handler mainThreadHandler) {
        return false;
    }
    @Override
    public boolean respondOpenAction(VoiceMessage msg, Handler mainThreadHandler) {
        // The focus search covers only the dialog's content frame, so focused views in the host
        // activity are never clicked.
        View view=mRootView.findFocus();
        boolean isClickSuc=false;
        if(view!=null){
            try {
                VoiceAction.simulateViewClick(view,mainThreadHandler);
                isClickSuc=true;
            } catch (VoiceInteractionException e) {
                e.printStackTrace();
            }
        }
        return isClickSuc;
    }
    @Override
    public boolean respondReturnAction(VoiceMessage msg, Handler mainThreadHandler) {
        // dismiss() is called directly on the calling thread, whereas the activity posts finish()
        // to the handler.
        dismiss();
        return true;
    }
    @Override
    public boolean respondConfirmAction(VoiceMessage msg, Handler mainThreadHandler) {
        return false;
    }
    @Override
    public boolean respondPurchaseAction(VoiceMessage msg, Handler mainThreadHandler) {
        return false;
    }

    @Override
    public boolean respondInvalidEpisodeAction(VoiceMessage msg, Handler mainThreadHandler) {
        return false;
    }


    @Override
    public boolean respondScreenKeyword(VoiceMessage msg, Handler mainThreadHandler) {
        return false;
    }
    @Override
    public List<String> getVoiceEventKeyList() {
        return null;
    }

    @Override
    public String getVoiceEventKey() {
        return null;
    }
    @Override
    public boolean respondVoiceEventAction(VoiceMessage msg, Handler mainThreadHandler) {
        // Reports custom voice events as handled without doing anything.
        return true;
    }



}

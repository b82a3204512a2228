/*
 * Ties a VoiceInteractionUIComponent to the activity's content view and gives default answers to
 * the voice action callbacks. The component is created in onCreate and resumed and paused with the
 * activity. AbstractVoiceDialog also pauses and resumes it while a dialog is showing, and
 * onDestroy clears and drops it. Line and direction actions become simulated D-pad key events,
 * open clicks the focused view, and return finishes the activity. Most other callbacks return
 * false until a subclass overrides them.
 */
package com.ju.lib.voiceinteraction.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.ju.lib.voiceinteraction.logic.VoiceAction;
import com.ju.lib.voiceinteraction.logic.VoiceInteractionException;
import com.ju.lib.voiceinteraction.logic.VoiceMessage;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractVoiceActivity extends FragmentActivity implements VoiceAction.IRespondAction,VoiceInteractionUIComponent.ScreenKeywordChangeListener{
    private static final String TAG = AbstractVoiceActivity.class.getSimpleName();
    /**
     * The activity's content frame, set in onCreate and null before it. respondOpenAction searches
     * it for the focused view, and subclasses can read it.
     */
    protected View mRootView;
    private VoiceInteractionUIComponent mVoiceComponent;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView=findViewById(android.R.id.content);
        // The activity acts both as the component's owner and as its screen-keyword listener.
        mVoiceComponent=new VoiceInteractionUIComponent(this,mRootView,this);
    }

    /**
     * Called only by AbstractVoiceDialog.onStart, so the activity's component stops while the
     * dialog's own component runs. The null check makes a call after onDestroy a no-op.
     */
    void pauseForDialog(){
        if(mVoiceComponent!=null){
            mVoiceComponent.pause();
        }
    }

    /**
     * Called by AbstractVoiceDialog.onStop to hand voice handling back to the activity after the
     * dialog's component has been paused.
     */
    void resumeForDialog(){
        if(mVoiceComponent!=null){
            mVoiceComponent.resume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVoiceComponent!=null){
            mVoiceComponent.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVoiceComponent!=null){
            mVoiceComponent.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After clearing, the field is nulled so later lifecycle or dialog calls skip the
        // component rather than touch cleared data.
        if(mVoiceComponent!=null){
            mVoiceComponent.clearData();
            mVoiceComponent=null;
        }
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
        // The next-line action becomes a D-pad down key press. True is returned without checking
        // whether focus actually moved.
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
        // The focus search is limited to the content frame. With nothing focused, or when the
        // click throws VoiceInteractionException, the method returns false.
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
        // finish() is posted to the main-thread handler rather than called here, so true is
        // returned before the activity has actually closed.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
        return true;
    }

    @Override
    public boolean respondPurchaseAction(VoiceMessage msg, Handler mainThreadHandler) {
        return false;
    }
    @Override
    public boolean respondConfirmAction(VoiceMessage msg, Handler mainThreadHandler) {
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
        return true;
    }

}

/*
 * Links an activity to VoiceInteractionLogic. The message listener is registered in onResume and
 * unregistered in onPause under a per-instance code, and each voice message is forwarded to
 * toSearchVoice, which subclasses override. Keywords added through addVoiceListener are kept under
 * the activity's hashCode and cleared in onDestroy.
 */
package com.ju.unifiedsearch.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.ju.lib.voiceinteraction.logic.VoiceConstant;
import com.ju.lib.voiceinteraction.logic.VoiceInteractionLogic;
import com.ju.lib.voiceinteraction.logic.VoiceMessage;
import com.ju.lib.voiceinteraction.ui.AbstractVoiceActivity;

public class VoiceActivity extends AbstractVoiceActivity {
    /**
     * The identity hash of a freshly boxed Long; the same value is used to register and to
     * unregister the listener.
     */
    private int code = System.identityHashCode(System.currentTimeMillis());
    private VoiceInteractionLogic voiceLogic;
    private VoiceInteractionLogic.VoiceMessageListener messageListener = new VoiceInteractionLogic.VoiceMessageListener() {
        @Override
        public boolean onGetVoiceMessage(VoiceMessage voiceMessage) {
            toSearchVoice(voiceMessage);
            // Returning true marks every message as handled, whatever toSearchVoice did with it.
            return true;
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voiceLogic = VoiceInteractionLogic.getINSTANCE(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        voiceLogic.registerVoiceMessageListener(false, code, messageListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        voiceLogic.unregisterVoiceMessageListener(code);
    }

    public void toSearchVoice(VoiceMessage voiceMessage) {
    }

    /**
     * Removes the keyword previously stored in the view's tag before storing and adding the new
     * one; when voice interaction is unsupported, nothing happens.
     */
    public void addVoiceListener(View view, String keyword){
        if (voiceLogic.supportVoiceInteraction()){
            removeVoiceListener(view);
            view.setTag(VoiceConstant.TAG_KEY_OF_KEY_WORD, keyword);
            voiceLogic.addKeyWord(keyword, hashCode());
        }
    }

    private void removeVoiceListener(View view) {
        if (voiceLogic.supportVoiceInteraction()) {
            String tagKeyword = (String) view.getTag(VoiceConstant.TAG_KEY_OF_KEY_WORD);
            if (!TextUtils.isEmpty(tagKeyword)){
                voiceLogic.removeKeyWord(tagKeyword, hashCode());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (voiceLogic.supportVoiceInteraction()){
            // Clears every keyword added under this activity's hashCode, the key that
            // addVoiceListener uses.
            voiceLogic.clearKeyWord(hashCode());
        }
    }
}

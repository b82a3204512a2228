package com.ju.lib.voiceinteraction.logic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.keylab.speech.core.vidaa.SpeechCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class VoiceInteractionLogicTest {

    private static final String ACTION = "com.zalmevik.speech.core.STARTSERVICE";
    private static final String SPEECH_PACKAGE = "com.keylab.speech.core.vidaa";

    private final SpeechCore mCore = new SpeechCore();
    private VoiceMessage mMessage;

    /**
     * A keyword added while the speech service is not yet listening is still registered, and the
     * service's result for it reaches the screen's listener.
     */
    @Test
    public void keywordCommandReachesListener() throws Exception {
        VoiceInteractionLogic logic = speechLogic();
        logic.registerVoiceMessageListener(true, 1, voiceMessage -> {
            mMessage = voiceMessage;
            return true;
        });
        logic.addKeyWord("Play", 1);
        assertEquals("Play", say("Play"));
        assertEquals("Play", mMessage.getmKeyword());
    }

    /**
     * A screen's voice event still answers after another owner (a dialog over the screen, or the
     * screen before it) unregisters its listener.
     */
    @Test
    public void pageEventOutlivesAnotherOwnersUnregister() throws Exception {
        VoiceInteractionLogic logic = speechLogic();
        logic.addVoiceEventListener(false, "Next", voiceMessage -> {
            mMessage = voiceMessage;
            return true;
        }, 1);
        logic.registerVoiceMessageListener(true, 2, voiceMessage -> false);
        logic.unregisterVoiceMessageListener(2);
        assertEquals("Next", say("Next"));
        assertEquals("Next", mMessage.getmKeyword());
    }

    /**
     * A keyword two owners list (a screen and a view on it) still answers the one that keeps it
     * after the other removes it.
     */
    @Test
    public void sharedKeywordAnswersAfterTheOtherOwnerRemovesIt() throws Exception {
        VoiceInteractionLogic logic = speechLogic();
        logic.registerVoiceMessageListener(true, 1, voiceMessage -> {
            mMessage = voiceMessage;
            return true;
        });
        logic.addKeyWord("Play", 1);
        logic.addKeyWord("Play", 2);
        logic.removeKeyWord("Play", 2);
        assertEquals("Play", say("Play"));
        assertEquals("Play", mMessage.getmKeyword());
    }

    /** The logic of a screen, bound to the device's speech service. */
    private VoiceInteractionLogic speechLogic() {
        Application app = RuntimeEnvironment.getApplication();
        // the speech service of the device
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = SPEECH_PACKAGE;
        info.serviceInfo.name = SPEECH_PACKAGE + ".CoreService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(ACTION), info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage(SPEECH_PACKAGE),
                new ComponentName(SPEECH_PACKAGE, info.serviceInfo.name),
                mCore);

        VoiceInteractionLogic logic = new VoiceInteractionLogic(app);
        shadowOf(Looper.getMainLooper()).idle();
        return logic;
    }

    /** The speech service's answer to a spoken phrase, said on a binder thread. */
    private String say(String phrase) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        Thread binderThread = new Thread(() -> {
            try {
                result.set(mCore.say(phrase));
            } catch (Exception e) {
                result.set(e.toString());
            }
        });
        binderThread.start();
        long end = System.currentTimeMillis() + 3000;
        while (binderThread.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }
}

package com.zalmevik.keylab.speech.uicmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.keylab.speech.core.vidaa.SpeechCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.SpeechPlatform;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class AiCoreTargetTest {
    private SpeechCore mCore;
    private String mCommand;

    @Before
    public void bindToSpeechCore() {
        Application app = RuntimeEnvironment.getApplication();
        mCore = SpeechPlatform.install(app);
        AiCoreTarget target = AiCoreTarget.getInstance();
        target.bindAiCore(app);
        target.setUICmdsListener(new AiCoreTarget.ICommandsInterface() {
            @Override
            public boolean doCommands(String action, String title, int index, int nameIndex, int area, String extra) {
                mCommand = title;
                return true;
            }

            @Override
            public void onShowMediaList(String mediatype) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        target.setLocalCmdlist(Arrays.asList("小学数学", "初中语文"));
    }

    /** The core calls on its binder thread and waits while the app matches on its main thread. */
    private String say(final String title) throws Exception {
        FutureTask<String> answer = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return mCore.say(title);
            }
        });
        new Thread(answer).start();
        while (!answer.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return answer.get();
    }

    @Test
    public void spokenTitleRunsItsCommand() throws Exception {
        assertEquals("小学数学", say("小学数学"));
        assertEquals("小学数学", mCommand);
        // a homophone the recogniser may give (雨 for 语) still finds the command by its pinyin
        mCommand = null;
        assertEquals("初中语文", say("初中雨文"));
        assertEquals("初中语文", mCommand);
    }

    @Test
    public void unknownOrRemovedTitleFails() throws Exception {
        assertEquals("fail", say("高中物理"));
        assertNull(mCommand);
        AiCoreTarget.getInstance().removeLocalList(Arrays.asList("小学数学"));
        assertEquals("fail", say("小学数学"));
        assertNull(mCommand);
    }
}

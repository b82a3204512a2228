package com.zalmevik.hicloud.edca.activity.setting;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab's message pop-up setting: its dialog keeps the choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SettingDialogTest {

    @Test
    public void refusingMessagesIsKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new SettingDialog(activity).getDialogMessageWindowView(R.layout.dialog_message);

        ShadowDialog.getLatestDialog().findViewById(R.id.mymessage_close).performClick();

        assertFalse(BaseApplication.mSharedPreferences.getBoolean("IfShowAdDialog", true));
    }
}

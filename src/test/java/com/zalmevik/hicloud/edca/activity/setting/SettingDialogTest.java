package com.zalmevik.hicloud.edca.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewRootImpl;
import android.widget.GridView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;

/** The Mine tab's settings dialogs: the message pop-up keeps the choice; the eye reminder opens on its rows. */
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

    @Test
    public void eyeReminderOpensAndItsRowsTakeTheKeys() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new SettingDialog(activity).getDialogEyeRemindView(R.layout.eyeshield_setting);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewRootImpl window = dialog.getWindow().getDecorView().getViewRootImpl();
        ((ShadowViewRootImpl) Shadow.extract(window)).callWindowFocusChanged(true);
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        shadowOf(Looper.getMainLooper()).idle();

        GridView rows = (GridView) dialog.getCurrentFocus();
        TextView desc = (TextView) rows.getSelectedView().findViewById(R.id.setting_item_desc);
        assertEquals(activity.getString(R.string.person_center_protect_eyes_remind_desc), desc.getText().toString());
    }
}

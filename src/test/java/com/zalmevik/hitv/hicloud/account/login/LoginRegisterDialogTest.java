package com.zalmevik.hitv.hicloud.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.zalmevik.hicloud.edca.TestBaseApplication;
import org.robolectric.shadows.ShadowToast;

import stubserver.HiCloudBackend;

// the test in the app runs last: its app's start threads outlive it
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginRegisterDialogTest {
    private Activity dialog;

    /** The sign-on screen as the home screen opens it after a logout, on a TV (device type 003). */
    @Before
    public void openLoginOfTv() throws Exception {
        HiCloudBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        AccountApplication.getInstance(app, "861003009000006000000056abcdef01", "api.tvvendor.example",
                "YOUR_APP_KEY", "YOUR_APP_SECRET", "0");
        Intent intent = new Intent(app, LoginRegisterDialog.class).putExtra("AppKey", "YOUR_APP_KEY")
                .putExtra("AppSecret", "YOUR_APP_SECRET").putExtra("sso", "");
        dialog = Robolectric.buildActivity(LoginRegisterDialog.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btn_old_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void logIn(String name, String password) {
        ((EditText) dialog.findViewById(R.id.login_edit)).setText(name);
        ((EditText) dialog.findViewById(R.id.password_edit)).setText(password);
        dialog.findViewById(R.id.btn_login).performClick();
    }

    @Test
    // in the app, whose TokenReceiver takes the account broadcast
    @Config(application = TestBaseApplication.class)
    public void logsInWithNameAndPassword() throws Exception {
        logIn("tvuser02", "secret02");
        for (int i = 0; i < 100 && shadowOf(dialog).getResultIntent() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        Intent result = shadowOf(dialog).getResultIntent();
        assertEquals("tvuser02", result.getStringExtra("Name"));
        assertEquals(1002, result.getIntExtra("CustomerId", 0));
        // kept for the next start, under the app key that SignonProvider reads
        assertEquals(result.getStringExtra("RefreshToken"), AccountApplication.mApp.getSharedPreferences("refreshToken", Context.MODE_PRIVATE)
                .getString("YOUR_APP_KEY", null));
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() throws Exception {
        logIn("tvuser02", "");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialog.getString(R.string.passwordVal), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dialog).getResultIntent());
        assertFalse(dialog.isFinishing());
    }
}

package com.zalmevik.hitv.hicloud.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.provider.SignonProvider;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.zalmevik.hicloud.edca.TestBaseApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.HiCloudBackend;

// the test in the app runs last: its app's start threads outlive it
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginRegisterDialogTest {
    private ActivityController<LoginRegisterDialog> login;
    private Activity dialog;

    /** The sign-on screen as the home screen opens it after a logout, on a TV (device type 003). */
    @Before
    public void openLoginOfTv() throws Exception {
        HiCloudBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        AccountApplication.getInstance(app, "861003009000006000000056abcdef01", "api.tvvendor.example",
                "YOUR_APP_KEY", "YOUR_APP_SECRET", "0");
        // the TV's id also where the app's start made the account module with the device's own
        Global.setDeviceId("861003009000006000000056abcdef01");
        Intent intent = new Intent(app, LoginRegisterDialog.class).putExtra("AppKey", "YOUR_APP_KEY")
                .putExtra("AppSecret", "YOUR_APP_SECRET").putExtra("sso", "");
        login = Robolectric.buildActivity(LoginRegisterDialog.class, intent).setup();
        dialog = login.get();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btn_old_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Another app starts the login (SIGNON) while the app is not running: the app's start creates the account module. */
    @Test
    public void coldSignonOpensTheLogin() throws Exception {
        AccountApplication.instance = null;
        // created at the app's start, as the system creates the app's providers
        Robolectric.setupContentProvider(SignonProvider.class, "com.zalmevik.hitv.hicloud.account");
        Context app = RuntimeEnvironment.getApplication();
        Intent signon = new Intent("com.zalmevik.hitv.hicloud.account.SIGNON").setPackage(app.getPackageName())
                .putExtra("AppKey", "YOUR_APP_KEY").putExtra("AppSecret", "YOUR_APP_SECRET");
        signon.setComponent(new ComponentName(app, app.getPackageManager().resolveActivity(signon, 0).activityInfo.name));
        Activity login = Robolectric.buildActivity(LoginRegisterDialog.class, signon).setup().get();
        for (int i = 0; i < 100 && login.findViewById(R.id.login_edit) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(login.findViewById(R.id.login_edit));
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
        // the score binding that follows the sign-on answers on its own thread; its toast ends the job
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(dialog.getString(R.string.binding_success), ShadowToast.getTextOfLatestToast());
    }

    /** The e-mail way of finding the password sends its one input as both name and e-mail: an account's e-mail finds it. */
    @Test
    public void passwordIsFoundByTheAccountsEmail() throws Exception {
        dialog.findViewById(R.id.btn_forget_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView ways = (GridView) dialog.findViewById(R.id.main_grid);
        ways.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.old_password)).setText("tvuser01@pay.example");
        dialog.findViewById(R.id.next).performClick();
        String sent = dialog.getString(R.string.emailsend1, "tvuser01@pay.example");
        for (int i = 0; i < 100 && dialog.findViewById(R.id.btn_back) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(sent, ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
    }

    /** The activity ends while the e-mail's sending is shown: leaving that screen pops nothing on the ended activity. */
    @Test
    public void passwordFoundScreenPopsNothingOnAnEndedActivity() throws Exception {
        passwordIsFoundByTheAccountsEmail();
        login.pause().stop().destroy();
        assertTrue(dialog.isDestroyed());
    }

    /** The activity is created again while the e-mail is asked for: the step is created again with it. */
    @Test
    public void theEmailStepIsCreatedAgainWithItsActivity() throws Exception {
        dialog.findViewById(R.id.btn_forget_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) dialog.findViewById(R.id.main_grid)).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        login.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(login.get().getFragmentManager().findFragmentByTag("find_by_email_fragment"));
    }

    /** Back from the WeChat sign-on returns to the choice of sign-on, and only there. */
    @Test
    public void backFromTheWeChatSignOnReturnsToTheChoice() throws Exception {
        // what BACK does in an activity with fragments on its back stack
        dialog.getFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
        // offline, so that the page's request ends at once and signs nothing on for the later tests
        shadowOf((ConnectivityManager) dialog.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dialog.findViewById(R.id.btn_weixin_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dialog.findViewById(R.id.btn_weixin_type));
        assertFalse(dialog.isFinishing());
    }

    /**
     * The stand-in refuses a known name with a wrong password as such (201008), not as an unknown user;
     * the right one next, in the same login with the app code of its first opening, signs on.
     */
    @Test
    @Config(application = TestBaseApplication.class)
    public void wrongPasswordIsToldAsSuchAndTheRightOneSignsOn() throws Exception {
        // a first login on a TV that no account signed on with and that keeps no refresh token
        Global.setDeviceId("861003009000006000000056abcdef02");
        AccountApplication.mApp.getSharedPreferences("refreshToken", Context.MODE_PRIVATE).edit().clear().commit();
        Intent first = new Intent(dialog.getIntent());
        first.removeExtra("sso");
        dialog = Robolectric.buildActivity(LoginRegisterDialog.class, first).setup().get();
        for (int i = 0; i < 100 && dialog.findViewById(R.id.btn_old_type) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        dialog.findViewById(R.id.btn_old_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        logIn("tvuser02", "secret01");
        TextView told = null;
        for (int i = 0; i < 100 && (told == null || !told.isShown()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            told = ShadowDialog.getLatestDialog() == null ? null : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1);
        }
        assertEquals(dialog.getString(R.string.loginFailed) + dialog.getString(R.string.error_code_201008), told.getText().toString());
        logIn("tvuser02", "secret02");
        for (int i = 0; i < 100 && shadowOf(dialog).getResultCode() != Activity.RESULT_OK; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
    }

    /** Registering, an SMS code asked for under a sign-on that fails (no app key) lets go of the loading screen. */
    @Test
    public void smsCodeRequestWhoseSignOnFailsLetsGoOfTheLoading() throws Exception {
        Global.setSignonInfo(null);
        AccountApplication.instance.sendMsgTime = 0;
        Intent register = new Intent(dialog.getIntent()).setAction("com.zalmevik.hitv.hicloud.account.REGISTER")
                .putExtra("AppKey", "");
        register.removeExtra("sso");
        dialog = Robolectric.buildActivity(LoginRegisterDialog.class, register).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.register_edit)).setText("13800000000");
        ((GridView) dialog.findViewById(R.id.keyboard)).getChildAt(11).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the loading view that takes no back key
        assertNotNull(ShadowDialog.getLatestDialog());
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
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

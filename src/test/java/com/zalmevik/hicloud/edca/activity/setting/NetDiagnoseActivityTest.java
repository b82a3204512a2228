package com.zalmevik.hicloud.edca.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The network diagnosis: with no network 诊断 finds the router unlinked and offers the network
 * settings; with the stand-ins up the device's ping (stubs/bin/ping) reaches the internet and the
 * server check (1105) answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class NetDiagnoseActivityTest {

    @Test
    public void withNoNetworkTheDiagnosisOffersTheNetworkSettings() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NetDiagnoseActivity diagnosis = Robolectric.buildActivity(NetDiagnoseActivity.class).setup().get();

        diagnosis.findViewById(R.id.btn_diagnose_left).performClick();

        assertEquals(diagnosis.getString(R.string.link_router_failed),
                ((TextView) diagnosis.findViewById(R.id.tv_diagnose_tip)).getText().toString());
        Button settings = (Button) diagnosis.findViewById(R.id.btn_diagnose_right);
        assertTrue(settings.isShown());
        assertEquals("设置网络", settings.getText().toString());
    }

    @Test
    public void withTheStandInsUpTheDiagnosisReachesTheServer() throws Exception {
        TestBaseApplication.withConfig(1105);
        NetDiagnoseActivity diagnosis = Robolectric.buildActivity(NetDiagnoseActivity.class).setup().get();
        TextView tip = (TextView) diagnosis.findViewById(R.id.tv_diagnose_tip);

        diagnosis.findViewById(R.id.btn_diagnose_left).performClick();
        // ping's five replies take four seconds
        for (int i = 0; i < 300 && !diagnosis.getString(R.string.link_server_success).equals(tip.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(diagnosis.getString(R.string.link_server_success), tip.getText().toString());
    }
}

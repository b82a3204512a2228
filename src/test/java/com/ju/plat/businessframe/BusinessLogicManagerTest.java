package com.ju.plat.businessframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ju.plat.businessframe.api.IBusinessLogicApi;
import com.ju.plat.businessframe.api.PlatEngineService;
import com.ju.plat.businessframe.base.BusinessRequest;
import com.ju.plat.businessframe.base.ICallback;
import com.ju.plat.businessframe.base.IRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusinessLogicManagerTest {

    private int mFailureCode;

    private final ICallback mCallback = new ICallback() {
        @Override
        public void onSuccess(Object result, IRequest request) {
        }

        @Override
        public void onFailure(int errorCode, String errorMsg, IRequest request) {
            mFailureCode = errorCode;
        }

        @Override
        public void onProgress(Object progress, IRequest request) {
        }
    };

    private void waitForFailure() throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (mFailureCode == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void tearDown() {
        BusinessLogicManager.destroyInstance();
    }

    /** The app binds its own PlatEngineService; a name the plat configure lacks is refused. */
    @Test
    public void bindsServiceAndRefusesUnknownComponent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlatEngineService service = Robolectric.setupService(PlatEngineService.class);
        Intent intent = new Intent(PlatEngineService.ACTION).setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, PlatEngineService.class), service.onBind(intent));

        IBusinessLogicApi api = BusinessLogicManager.getInstance(app);
        api.initialize();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.isInitializationSuccessful());

        api.get("NoSuchComponent", new BusinessRequest(1700, null, null,
                new Handler(Looper.getMainLooper()), mCallback));
        waitForFailure();
        assertEquals(16, mFailureCode);
    }

    /** A get while the service is still not bound after its wait fails with 11 through its callback. */
    @Test
    public void getWithoutTheServiceFailsThroughItsCallback() throws Exception {
        IBusinessLogicApi api = BusinessLogicManager.getInstance(RuntimeEnvironment.getApplication());
        api.get("NoSuchComponent", new BusinessRequest(1700, null, null,
                new Handler(Looper.getMainLooper()), mCallback));
        waitForFailure();
        assertEquals(11, mFailureCode);
    }
}

package com.zalmevik.hitv.hishopping.account;

import static org.junit.Assert.assertEquals;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeReply;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stubserver.HiCloudBackend;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilTest {

    /**
     * The app's sign-on (TYPE_HITV, through the account's provider): once another app on the TV has
     * signed tvuser01 on, the next sign-on takes that session over and reads the customer.
     */
    @Test
    public void signsOnTheDeviceUserAndReadsTheCustomer() throws Exception {
        HiCloudBackend.start();
        AccountUtil util = AccountUtil.getInstance(AccountConst.TYPE_HITV, RuntimeEnvironment.getApplication(),
                null, null, null, "YOUR_APP_KEY", "YOUR_APP_SECRET");
        util.getSignonInfo(AccountConst.TYPE_HITV);

        HiCloudAccountService other = HiCloudServiceFactory.getHiCloudAccountService(new HiSDKInfo());
        HashMap<String, String> auth = new HashMap<>();
        auth.put("appKey", "OTHER_APP_KEY");
        auth.put("appSecret", "OTHER_APP_SECRET");
        AppCodeReply code = other.appAuth(auth);
        HashMap<String, String> signon = new HashMap<>();
        signon.put("appCode", code.getCode());
        signon.put("deviceId", Global.getDeviceId());
        signon.put("loginName", "tvuser01");
        signon.put("password", "secret01");
        assertEquals(0, other.signon(signon).getReply());

        ShoppingSignonInfo info = util.getSignonInfo(AccountConst.TYPE_HITV);
        assertEquals(AccountUtil.LOGIN_STATUS_LOGINED, info.getSignonFlag());
        assertEquals("tvuser01", info.getName());
        assertEquals(1001, (int) info.getCustomerId());
        CustomerInfo customer = AccountApplication.getAccountService().getCustomerInfo(info.getToken());
        assertEquals("Living room", customer.getNickName());
    }
}

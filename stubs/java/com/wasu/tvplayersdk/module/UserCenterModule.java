/*
 * Stand-in for the Wasu (HUASHU) TV player SDK (com.wasu, not served): its user centre. The device
 * registers here; the user sign-in and the billing queries are Wasu's services and are not
 * rebuilt: a third-party login is refused (no user is logged in), the order plans and prices
 * answer "not logged in".
 */
package com.wasu.tvplayersdk.module;

import android.content.Context;

import com.wasu.tvplayersdk.model.OrderPlan;

import java.util.HashMap;

public class UserCenterModule {
    private static final UserCenterModule INSTANCE = new UserCenterModule();
    private final HashMap<String, String> values = new HashMap<String, String>();
    private boolean inited;

    public interface onOperationListener {
        void onOperationResult(int resultFlag, String tip);
    }

    public interface onQueryOrderPlanListener {
        void onQueryOrderPlan(int code, String msg, OrderPlan orderPlan);
    }

    public interface onQueryPriceListener {
        void onPriceResult(int code, String tip, String resourceId, double price, double price1,
                           long restTimeInSecond);
    }

    public static UserCenterModule getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        inited = true;
    }

    public void unInit() {
        inited = false;
        values.clear();
    }

    public boolean isInited() {
        return inited;
    }

    public void registerDivice(onOperationListener listener) {
        listener.onOperationResult(0, "");
    }

    public boolean isUserLogged() {
        return false;
    }

    public void thirdUserLogin(String userKey, String token, String extra) {
    }

    public void thirdUserLogout() {
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public void queryOrderPlan(onQueryOrderPlanListener listener) {
        listener.onQueryOrderPlan(-1, "not logged in", null);
    }

    public void queryPrice(String resourceId, String resourceName, int resourceType,
                           onQueryPriceListener listener) {
        listener.onPriceResult(-1, "not logged in", resourceId, 0, 0, 0);
    }
}

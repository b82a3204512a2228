/* Stand-in for the Wasu (HUASHU) TV player SDK (com.wasu, not served): the plans a user ordered. */
package com.wasu.tvplayersdk.model;

import java.util.ArrayList;

public class OrderPlan {
    public static class PlanItem {
        public String planBizId;
        public String planName;
        public String orderKey;
        public String price;
        public String payTime;
        public String effectTime;
        public String expireTime;
        public String status;
    }

    public String userId;
    public ArrayList<PlanItem> mPlanList;
}

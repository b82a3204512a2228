package com.ju.video.play.model;

/** One ordered Wasu (HUASHU) plan of the user. */
public class WasuPlanItem {
    public String userId;
    public String planBizId;
    public String planName;
    public String orderKey;
    public String price;
    public String payTime;
    public String effectTime;
    public String expireTime;
    public String status;
}

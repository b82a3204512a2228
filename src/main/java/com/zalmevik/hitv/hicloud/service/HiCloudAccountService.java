package com.zalmevik.hitv.hicloud.service;

import android.content.Context;

import com.zalmevik.hitv.hicloud.bean.account.AppCodeReply;
import com.zalmevik.hitv.hicloud.bean.account.AppCodeSSO;
import com.zalmevik.hitv.hicloud.bean.account.BindRule;
import com.zalmevik.hitv.hicloud.bean.account.ConsumeFlowList;
import com.zalmevik.hitv.hicloud.bean.account.ContactInfo;
import com.zalmevik.hitv.hicloud.bean.account.CouponInfoList;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.account.GetUriReply;
import com.zalmevik.hitv.hicloud.bean.account.LatestFlowInfo;
import com.zalmevik.hitv.hicloud.bean.account.PicList;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import com.zalmevik.hitv.hicloud.bean.account.ServiceContactInfo;
import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;
import com.zalmevik.hitv.hicloud.bean.account.ThirdAccountOauthLoginReplay;
import com.zalmevik.hitv.hicloud.bean.account.ThirdBindInfoReplay;
import com.zalmevik.hitv.hicloud.bean.account.TopInfoList;
import com.zalmevik.hitv.hicloud.bean.account.UserScoreInfo;
import com.zalmevik.hitv.hicloud.bean.account.WasuBindInfoReply;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;

import java.util.HashMap;

/**
 * The client of the HiCloud account server (sign-on, customer data, passwords, coupons, bindings).
 * Each call posts its parameters to /aaa/<call> and reads the reply into its bean; the token and
 * language come from the HiSDKInfo unless the call gives its own accessToken.
 */
public class HiCloudAccountService extends HiCloudService {
    static final String DEFAULT_DOMAIN = "api.tvvendor.example";

    public HiCloudAccountService(HiSDKInfo hiSDKInfo) {
        super(hiSDKInfo, DEFAULT_DOMAIN);
    }

    public AppCodeReply appAuth(HashMap<String, String> params) {
        return post("/aaa/appAuth", params, AppCodeReply.class);
    }

    public AppCodeSSO appAuthSSO(HashMap<String, String> params) {
        return post("/aaa/appAuthSSO", params, AppCodeSSO.class);
    }

    public SignonReplyInfo carrSignon(HashMap<String, String> params) {
        return post("/aaa/carrSignon", params, SignonReplyInfo.class);
    }

    public SignonReplyInfo signon(HashMap<String, String> params) {
        return post("/aaa/signon", params, SignonReplyInfo.class);
    }

    public SignonReplyInfo signonDirect(HashMap<String, String> params) {
        return post("/aaa/signonDirect", params, SignonReplyInfo.class);
    }

    public SignonReplyInfo refreshToken(String refreshToken) {
        return post("/aaa/refreshToken", params("refreshToken", refreshToken), SignonReplyInfo.class);
    }

    public SignonReplyInfo refreshToken(String refreshToken, String serialNo) {
        return post("/aaa/refreshToken", params("refreshToken", refreshToken, "serialno", serialNo), SignonReplyInfo.class);
    }

    public SignonReplyInfo refreshToken2(HashMap<String, String> params) {
        return post("/aaa/refreshToken", params, SignonReplyInfo.class);
    }

    public ReplyInfo logout(HashMap<String, String> params) {
        return post("/aaa/logout", params, ReplyInfo.class);
    }

    public CustomerInfo getCustomerInfo() {
        return post("/aaa/getCustomerInfo", null, CustomerInfo.class);
    }

    public CustomerInfo getCustomerInfo(String accessToken) {
        return post("/aaa/getCustomerInfo", params("accessToken", accessToken), CustomerInfo.class);
    }

    public ReplyInfo updateCustomerInfo(HashMap<String, String> params) {
        return post("/aaa/updateCustomerInfo", params, ReplyInfo.class);
    }

    public PicList getCustomerPicList(String accessToken) {
        return post("/aaa/getCustomerPicList", params("accessToken", accessToken), PicList.class);
    }

    public UserScoreInfo getUserScoreInfo() {
        return post("/aaa/getUserScoreInfo", null, UserScoreInfo.class);
    }

    public ReplyInfo bindScore() {
        return post("/aaa/bindScore", null, ReplyInfo.class);
    }

    public BindRule getScoreBindRule() {
        return post("/aaa/getScoreBindRule", null, BindRule.class);
    }

    public ReplyInfo validateUserName(HashMap<String, String> params) {
        return post("/aaa/validateUserName", params, ReplyInfo.class);
    }

    public ReplyInfo validateEmail(HashMap<String, String> params) {
        return post("/aaa/validateEmail", params, ReplyInfo.class);
    }

    public ReplyInfo validateMobile(HashMap<String, String> params) {
        return post("/aaa/validateMobile", params, ReplyInfo.class);
    }

    public ReplyInfo validateNickName(HashMap<String, String> params) {
        return post("/aaa/validateNickName", params, ReplyInfo.class);
    }

    public ReplyInfo findPassword(HashMap<String, String> params) {
        return post("/aaa/findPassword", params, ReplyInfo.class);
    }

    public ReplyInfo findPassswordCode(HashMap<String, String> params) {
        return post("/aaa/findPasswordCode", params, ReplyInfo.class);
    }

    public ReplyInfo findPassswordByCode(HashMap<String, String> params) {
        return post("/aaa/findPasswordByCode", params, ReplyInfo.class);
    }

    public ReplyInfo modifyPassword(String accessToken, String oldPassword, String newPassword) {
        return post("/aaa/modifyPassword", params("accessToken", accessToken, "oldPassword", oldPassword, "newPassword", newPassword), ReplyInfo.class);
    }

    public ReplyInfo checkPassword(String accessToken, String password) {
        return post("/aaa/checkPassword", params("accessToken", accessToken, "password", password), ReplyInfo.class);
    }

    public ReplyInfo verifyEmail() {
        return post("/aaa/verifyEmail", null, ReplyInfo.class);
    }

    public ReplyInfo verifyMobileCode() {
        return post("/aaa/verifyMobileCode", null, ReplyInfo.class);
    }

    public ReplyInfo verifyMobile(HashMap<String, String> params) {
        return post("/aaa/verifyMobile", params, ReplyInfo.class);
    }

    public ReplyInfo sendMobileAuthCode(String accessToken, String mobilephone) {
        return post("/aaa/sendMobileAuthCode", params("accessToken", accessToken, "mobilephone", mobilephone), ReplyInfo.class);
    }

    public ReplyInfo checkMobileAuthCode(String accessToken, String mobilephone, String authCode) {
        return post("/aaa/checkMobileAuthCode", params("accessToken", accessToken, "mobilephone", mobilephone, "authCode", authCode), ReplyInfo.class);
    }

    public SignonReplyInfo mobileAuthCodeRegist(HashMap<String, String> params) {
        return post("/aaa/mobileAuthCodeRegist", params, SignonReplyInfo.class);
    }

    public ReplyInfo pollingSSo(String deviceId, String sign, String serialno) {
        return post("/aaa/pollingSSO", params("deviceId", deviceId, "sign", sign, "serialno", serialno), ReplyInfo.class);
    }

    public ContactInfo getContactInfo(HashMap<String, String> params) {
        return post("/aaa/getContactInfo", params, ContactInfo.class);
    }

    public GetUriReply getUri(HashMap<String, String> params) {
        return post("/aaa/getUri", params, GetUriReply.class);
    }

    public WasuBindInfoReply getWasuBindInfo(String accessToken, String deviceId, String thirdPlatformId, String thirdDevId) {
        return post("/aaa/getWasuBindInfo", params("accessToken", accessToken, "deviceId", deviceId, "thirdPlatformId", thirdPlatformId, "thirdDevId", thirdDevId), WasuBindInfoReply.class);
    }

    public SignonReplyInfo getHitvBindInfoByWasu(HashMap<String, String> params) {
        return post("/aaa/getHitvBindInfoByWasu", params, SignonReplyInfo.class);
    }

    public ThirdBindInfoReplay getThirdBindInfoByHitv(String accessToken, String thirdPlatformId) {
        return post("/aaa/getThirdBindInfoByHitv", params("accessToken", accessToken, "thirdPlatformId", thirdPlatformId), ThirdBindInfoReplay.class);
    }

    public SignonReplyInfo getHitvBindInfoByThird(HashMap<String, String> params) {
        return post("/aaa/getHitvBindInfoByThird", params, SignonReplyInfo.class);
    }

    public ThirdAccountOauthLoginReplay thirdAccountOauthLogin(HashMap<String, String> params) {
        return post("/aaa/thirdAccountOauthLogin", params, ThirdAccountOauthLoginReplay.class);
    }

    public CouponInfoList getCouponInfo(HashMap<String, String> params) {
        return post("/aaa/getCouponInfo", params, CouponInfoList.class);
    }

    public LatestFlowInfo getLatestFlow(HashMap<String, String> params) {
        return post("/aaa/getLatestFlow", params, LatestFlowInfo.class);
    }

    public ConsumeFlowList getConsumeFlows(HashMap<String, String> params) {
        return post("/aaa/getConsumeFlows", params, ConsumeFlowList.class);
    }

    public TopInfoList getTopInfos(HashMap<String, String> params) {
        return post("/aaa/getTopInfos", params, TopInfoList.class);
    }

    public ServiceContactInfo getServiceContactInfo(HashMap<String, String> params) {
        return post("/aaa/getServiceContactInfo", params, ServiceContactInfo.class);
    }

    /** The number of the customer's coupons that can be used now. */
    public int getCouponCount(Context context, HashMap<String, String> params) {
        CouponInfoList list = getCouponInfo(params);
        return list == null || list.getReply() != 0 ? 0 : list.getCouponCount();
    }
}

/*
 * Wraps a HiCloudAccountService obtained from HiCloudServiceFactory and forwards account requests
 * to it, adding device fields and token recovery around many of them. When DeviceConfig reports a
 * non-empty BC code, the authentication, refresh, logout and polling calls add the TV serial
 * number, and the authentication calls also add the wired MAC address and the BC code. Many
 * request methods follow one pattern: they call the handler and pass the reply to checkReply. If
 * the reply matches one of its error codes, they get a fresh token through getToken and repeat the
 * call once with it. getToken signs on again with the app key, secret and device ID held in
 * Global, stores the new sign-on in Global and schedules ResignonThread. Several no-argument
 * methods copy Global's current token into the handler's HiSDKInfo before calling.
 */
package com.zalmevik.hitv.hicloud.account.global;

import android.content.Context;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.bean.SignonInfo;
import com.zalmevik.hitv.hicloud.account.login.ResignonThread;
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
import com.zalmevik.hitv.hicloud.factory.HiCloudServiceFactory;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;
import com.zalmevik.hitv.hicloud.util.DeviceConfig;
import com.zalmevik.hitv.hicloud.util.SDKUtil;

import java.util.HashMap;

public class AccountService {
	/**
	 * Every request from this object goes through this handler; setToken and setLanguageId write
	 * into the HiSDKInfo the handler returns, not into a field of this class.
	 */
	private HiCloudAccountService handler;

	public AccountService(HiSDKInfo hiSdkInfo) {
		handler = HiCloudServiceFactory.getHiCloudAccountService(hiSdkInfo);
	}

	public void setToken(String token) {
		handler.getHiSDKInfo().setToken(token);
	}

	public void setLanguageId(String lanId) {
		handler.getHiSDKInfo().setLanguageId(lanId);
	}

	/**
	 * Returns true only for a reply with status 1 whose error code is one of the five listed
	 * values; these are the replies that trigger a token refresh and a single retry in the methods
	 * below. The error code must be a base-10 integer string, since it goes through
	 * Integer.parseInt. For example, status 1 with code "100027" gives true, while status 1 with
	 * "201005", any status 0 reply, or a null reply gives false.
	 */
	public boolean checkReply(ReplyInfo replyInfo) {
		if (replyInfo != null && replyInfo.getReply() == 1) {
			int error = 0;
			String errorStr = replyInfo.getError().getErrorCode();
			error = Integer.parseInt(errorStr, 10);
			if (error == 100028 || error == 100027 || error == 100026
					|| error == 100030 || error == 100013) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets a replacement access token by calling appAuthSSO with Global's app key, secret and
	 * device ID. Only reply status 2 counts as success here: the sign-on is stored in Global,
	 * ResignonThread is scheduled with the token's expire time, and the token is returned. Any
	 * other status, or a null reply, gives null, and callers then return their first reply
	 * unchanged.
	 */
	private String getToken() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appKey", Global.getAppKey());
		params.put("appSecret", Global.getAppSecret());
		params.put("deviceId", Global.getDeviceId());

		AppCodeSSO appCode = appAuthSSO(params);
		if ((appCode != null)
				&& (appCode.getReply() == 2)) {
			Global.setSignonInfo(new SignonInfo(appCode.toSignonReply(),
					appCode.getLoginName()));
			ResignonThread.getInstance().startAtDelayedTime(
					appCode.getTokenExpireTime());
			return appCode.getToken();
		} else {
			return null;
		}
	}

	public AppCodeReply appAuth(String appKey, String appSecret) {
		return appAuth(AccountApplication.mApp, appKey, appSecret);
	}

	/**
	 * Builds a new map from the key and secret; serialno, mac and bcode are added only when
	 * DeviceConfig gives a non-empty BC code for this context, otherwise the request carries only
	 * appKey and appSecret.
	 */
	public AppCodeReply appAuth(Context context, String appKey, String appSecret) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appKey", appKey);
		params.put("appSecret", appSecret);
		String wasuBind = DeviceConfig.getBcCode(context);
		if (!SDKUtil.isEmpty(wasuBind)) {
			params.put("serialno", DeviceConfig.getSerialTVNo(context));
			params.put("mac", DeviceConfig.getWiredMacAddress(context));
			params.put("bcode", DeviceConfig.getBcCode(context));
		}

		return handler.appAuth(params);
	}

	public AppCodeReply appAuth(HashMap<String, String> params) {
		return appAuth(AccountApplication.mApp, params);
	}

	/**
	 * Adds serialno, mac and bcode to the caller's own map when the BC code is non-empty, so the
	 * map passed in keeps those entries after the call.
	 */
	public AppCodeReply appAuth(Context context,
			HashMap<String, String> params) {
		String wasuBind = DeviceConfig.getBcCode(context);
		if (!SDKUtil.isEmpty(wasuBind)) {
			params.put("serialno", DeviceConfig.getSerialTVNo(context));
			params.put("mac", DeviceConfig.getWiredMacAddress(context));
			params.put("bcode", DeviceConfig.getBcCode(context));
		}
		return handler.appAuth(params);
	}

	public AppCodeSSO appAuthSSO(HashMap<String, String> params) {
		return appAuthSSO(AccountApplication.mApp, params);
	}

	/**
	 * Uses the same device-field rule as appAuth but sends the request to the SSO endpoint;
	 * getToken depends on this reply for the token and its expire time.
	 */
	public AppCodeSSO appAuthSSO(Context context,
			HashMap<String, String> params) {
		String wasuBind = DeviceConfig.getBcCode(context);
		if (!SDKUtil.isEmpty(wasuBind)) {
			params.put("serialno", DeviceConfig.getSerialTVNo(context));
			params.put("mac", DeviceConfig.getWiredMacAddress(context));
			params.put("bcode", DeviceConfig.getBcCode(context));
		}
		return handler.appAuthSSO(params);
	}

	public SignonReplyInfo signon(HashMap<String, String> params) {
		return handler.signon(params);
	}

	public SignonReplyInfo signonDirect(HashMap<String, String> params) {
		return handler.signonDirect(params);
	}

	/**
	 * This call takes no token argument, so Global's current token is first copied into the shared
	 * HiSDKInfo; bindScore and getScoreBindRule do the same.
	 */
	public UserScoreInfo getUserScoreInfo() {
		setToken(Global.getToken());
		return handler.getUserScoreInfo();
	}

	public ReplyInfo bindScore() {
		setToken(Global.getToken());
		return handler.bindScore();
	}

	public BindRule getScoreBindRule() {
		setToken(Global.getToken());
		return handler.getScoreBindRule();
	}

	/**
	 * Retries at most once: if checkReply flags the first reply and getToken returns a token, the
	 * token is written into params under accessToken and the request is sent again. The caller's
	 * map keeps that accessToken entry afterwards, and the second reply is returned even if it
	 * also fails. The validate, findPassword, verifyMobile, contact, URI, coupon, flow, top-info
	 * and service-contact methods follow this same sequence.
	 */
	public ReplyInfo updateCustomerInfo(HashMap<String, String> params) {
		ReplyInfo replyInfo = handler.updateCustomerInfo(params);
		if (checkReply(replyInfo)) {
			String newToken = getToken();
			if (newToken != null) {
				params.put("accessToken", newToken);
				replyInfo = handler.updateCustomerInfo(params);
			}
		}
		return replyInfo;
	}

	public ReplyInfo validateUserName(HashMap<String, String> params) {
		ReplyInfo replyInfo = handler.validateUserName(params);
		if (checkReply(replyInfo)) {
			String newToken = getToken();
			if (newToken != null) {
				params.put("accessToken", newToken);
				replyInfo = handler.validateUserName(params);
			}
		}
		return replyInfo;
	}

	/**
	 * The serial number is sent only when the BC code is non-empty; otherwise seriaNo stays null
	 * when passed to the handler.
	 */
	public ReplyInfo pollingSSO(String deviceId, String sign) {
		String wasuBind = DeviceConfig.getBcCode(AccountApplication.mApp);
		String seriaNo = null;
		if (!SDKUtil.isEmpty(wasuBind)) {
			seriaNo = DeviceConfig.getSerialTVNo(AccountApplication.mApp);
		}
		ReplyInfo replyInfo = handler.pollingSSo(deviceId, sign, seriaNo);
		return replyInfo;
	}

	public ReplyInfo validateEmail(HashMap<String, String> params) {
		ReplyInfo replyInfo = handler.validateEmail(params);
		if (checkReply(replyInfo)) {
			String newToken = getToken();
			if (newToken != null) {
				params.put("accessToken", newToken);
				replyInfo = handler.validateEmail(params);
			}
		}
		return replyInfo;
	}

	public ReplyInfo validateMobile(HashMap<String, String> params) {
		ReplyInfo replyInfo = handler.validateMobile(params);
		if (checkReply(replyInfo)) {
			String newToken = getToken();
			if (newToken != null) {
				params.put("accessToken", newToken);
				replyInfo = handler.validateMobile(params);
			}
		}
		return replyInfo;
	}

	public ReplyInfo validateNickName(HashMap<String, String> params) {
		ReplyInfo replyInfo = handler.validateNickName(params);
		if (checkReply(replyInfo)) {
			String newToken = getToken();
			if (newToken != null) {
				params.put("accessToken", newToken);
				replyInfo = handler.validateNickName(params);
			}
		}
		return replyInfo;
	}

	public ReplyInfo findPassword(HashMap<String, String> params) {
		ReplyInfo replyInfo = handler.findPassword(params);
		if (checkReply(replyInfo)) {
			String newToken = getToken();
			if (newToken != null) {
				params.put("accessToken", newToken);
				replyInfo = handler.findPassword(params);
			}
		}
		return replyInfo;
	}

	public ReplyInfo findPassswordCode(HashMap<String, String> params) {
		ReplyInfo replyInfo = handler.findPassswordCode(params);
		if (checkReply(replyInfo)) {
			String newToken = getToken();
			if (newToken != null) {
				params.put("accessToken", newToken);
				replyInfo = handler.findPassswordCode(params);
			}
		}
		return replyInfo;
	}

	public ReplyInfo findPassswordByCode(HashMap<String, String> params) {
		ReplyInfo replyInfo = handler.findPassswordByCode(params);
		if (checkReply(replyInfo)) {
			String newToken = getToken();
			if (newToken != null) {
				params.put("accessToken", newToken);
				replyInfo = handler.findPassswordByCode(params);
			}
		}
		return replyInfo;
	}

	/**
	 * The token is a separate argument here, so the retry passes the new token directly instead of
	 * writing it into a map.
	 */
	public ReplyInfo modifyPassword(String token, String oldPwd, String newPwd) {
		ReplyInfo replyInfo = handler.modifyPassword(token, oldPwd, newPwd);
		if (checkReply(replyInfo)) {
			String newToken = getToken();
			if (newToken != null) {
				replyInfo = handler.modifyPassword(newToken, oldPwd, newPwd);
			}
		}
		return replyInfo;
	}

	public SignonReplyInfo refreshToken(String refreshToken) {
		return refreshToken(AccountApplication.mApp, refreshToken);
	}

	public SignonReplyInfo refreshToken(Context context, String refreshToken) {
		// The BC code is read from AccountApplication.mApp, while the serial number comes from the
		// given context.
		String wasuBind = DeviceConfig.getBcCode(AccountApplication.mApp);
		String seriaNo = null;
		if (!SDKUtil.isEmpty(wasuBind)) {
			seriaNo = DeviceConfig.getSerialTVNo(context);
		}
		return handler.refreshToken(refreshToken, seriaNo);
	}

	public SignonReplyInfo refreshToken2(String appKey, String refreshToken) {
		return refreshToken2(AccountApplication.mApp, appKey, refreshToken);
	}

	/**
	 * Builds its own map, so no caller map is changed; serialno is added under the same BC code
	 * condition as the other calls.
	 */
	public SignonReplyInfo refreshToken2(Context context, String appKey,
			String refreshToken) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appKey", appKey);
		params.put("refreshToken", refreshToken);
		String wasuBind = DeviceConfig.getBcCode(AccountApplication.mApp);
		if (!SDKUtil.isEmpty(wasuBind)) {
			params.put("serialno", DeviceConfig.getSerialTVNo(context));
		}
		return handler.refreshToken2(params);
	}

	public ReplyInfo logout(HashMap<String, String> params) {
		return logout(AccountApplication.mApp, params);
	}

	/**
	 * When the BC code is non-empty, serialno is added to the caller's map, which keeps it
	 * afterwards.
	 */
	public ReplyInfo logout(Context context, HashMap<String, String> params) {
		String wasuBind = DeviceConfig.getBcCode(AccountApplication.mApp);
		if (!SDKUtil.isEmpty(wasuBind)) {
			params.put("serialno", DeviceConfig.getSerialTVNo(context));
		}
		ReplyInfo replyInfo = handler.logout(params);
		// A status 1 reply with error code "202010" is rewritten to status 0, so callers that test
		// the status treat it as success. getError is read only after the null and status checks,
		// and any other error passes through unchanged.
		if (replyInfo != null
				&& 1 == replyInfo.getReply()
				&& ("202010".equals(replyInfo.getError().getErrorCode()))) {
			replyInfo.setReply(0);
		}
		return replyInfo;
	}

	/**
	 * Same single retry as the map-based methods, but the new token is passed as the argument.
	 */
	public PicList getCustomerPicList(String token) {
		PicList picList = handler.getCustomerPicList(token);
		if (checkReply(picList)) {
			String newToken = getToken();
			if (newToken != null) {
				picList = handler.getCustomerPicList(newToken);
			}
		}
		return picList;
	}

	public CustomerInfo getCustomerInfo(String token) {
		CustomerInfo customerInfo = handler.getCustomerInfo(token);
		if (checkReply(customerInfo)) {
			String newToken = getToken();
			if (newToken != null) {
				customerInfo = handler.getCustomerInfo(newToken);
			}
		}
		return customerInfo;
	}

	/**
	 * Writes Global's token into the shared HiSDKInfo. A retry overwrites it with the new token,
	 * which stays there for later calls through this handler.
	 */
	public ReplyInfo verifyEmail() {
		setToken(Global.getToken());
		ReplyInfo replyInfo = handler.verifyEmail();
		if (checkReply(replyInfo)) {
			String newToken = getToken();
			if (newToken != null) {
				setToken(newToken);
				replyInfo = handler.verifyEmail();
			}
		}
		return replyInfo;
	}

	public ReplyInfo verifyMobileCode() {
		setToken(Global.getToken());
		ReplyInfo replyInfo = handler.verifyMobileCode();
		if (checkReply(replyInfo)) {
			String newToken = getToken();
			if (newToken != null) {
				setToken(newToken);
				replyInfo = handler.verifyMobileCode();
			}
		}
		return replyInfo;
	}

	public ReplyInfo verifyMobile(HashMap<String, String> params) {
		ReplyInfo replyInfo = handler.verifyMobile(params);
		if (checkReply(replyInfo)) {
			String newToken = getToken();
			if (newToken != null) {
				params.put("accessToken", newToken);
				replyInfo = handler.verifyMobile(params);
			}
		}
		return replyInfo;
	}

	public ContactInfo getContactInfo(HashMap<String, String> params) {
		ContactInfo contactInfo = handler.getContactInfo(params);
		if (checkReply(contactInfo)) {
			String newToken = getToken();
			if (newToken != null) {
				params.put("accessToken", newToken);
				contactInfo = handler.getContactInfo(params);
			}
		}
		return contactInfo;
	}

	public GetUriReply getUri(HashMap<String, String> params) {
		GetUriReply getUriReply = handler.getUri(params);
		if (checkReply(getUriReply)) {
			String newToken = getToken();
			if (newToken != null) {
				params.put("accessToken", newToken);
				getUriReply = handler.getUri(params);
			}
		}
		return getUriReply;
	}

	/**
	 * The device ID sent is taken from Global, not from the parameters.
	 */
	public WasuBindInfoReply getWasuBindInfo(Context context, String token, String thirdPlatformId, String thirdDevId) {
		WasuBindInfoReply wasuBindInfoReply = handler.getWasuBindInfo(token, Global.getDeviceId(), thirdPlatformId, thirdDevId);
		return wasuBindInfoReply;
	}
	
	public SignonReplyInfo getHitvBindInfoByWasu(HashMap<String, String> params) {
		SignonReplyInfo signonReplyInfo = handler.getHitvBindInfoByWasu(params);
		return signonReplyInfo;
	}
	
	public ThirdBindInfoReplay getThirdBindInfoByHitv(String token, String thirdPlatformId) {
		ThirdBindInfoReplay thirdBindInfoReplay = handler.getThirdBindInfoByHitv(token, thirdPlatformId);
		return thirdBindInfoReplay;
	}
	
	public SignonReplyInfo getHitvBindInfoByThird(HashMap<String, String> params) {
		SignonReplyInfo signonReplyInfo = handler.getHitvBindInfoByThird(params);
		return signonReplyInfo;
	}
	
	
	
	public ReplyInfo sendMobileAuthCode(String token, String operatorNo) {
		ReplyInfo replyInfo = handler.sendMobileAuthCode(token, operatorNo);
		return replyInfo;
	}
	
	public ReplyInfo checkMobileAuthCode(String token, String operatorNo, String mAuthCode) {
		ReplyInfo replyInfo = handler.checkMobileAuthCode(token, operatorNo, mAuthCode);
		return replyInfo;
	}
	
	public ReplyInfo checkPassword(String token, String password) {
		ReplyInfo replyInfo = handler.checkPassword(token, password);
		return replyInfo;
	}
	
	/**
	 * Returns null when params is null, or when appAuth with Global's key and secret does not give
	 * status 0. Otherwise it adds the app code and a subscriberType taken from the map's deviceId
	 * entry before registering; a missing deviceId entry gives "99".
	 */
	public SignonReplyInfo mobileAuthCodeRegist(HashMap<String, String> params) {
		SignonReplyInfo replyInfo = null;
		if (params != null) {
			AppCodeReply appCode = appAuth(Global.getAppKey(), Global.getAppSecret());
			if (appCode != null && appCode.getReply() == 0) {
				params.put("appCode", appCode.getCode());
				String deviceId = params.get("deviceId");
				params.put("subscriberType", getSubscriberType(deviceId));
				replyInfo = handler.mobileAuthCodeRegist(params);
			}
		}
		
		return replyInfo;
	}
	
	/**
	 * A null params map returns null without calling the handler.
	 */
	public ThirdAccountOauthLoginReplay thirdAccountOauthLogin(HashMap<String, String> params) {
		ThirdAccountOauthLoginReplay thirdAccountOauthLogin = null;
		if (params != null) {
			thirdAccountOauthLogin = handler.thirdAccountOauthLogin(params);
		}
		
		return thirdAccountOauthLogin;
	}
	
	
	// Maps characters 3..5 of the device ID to a subscriber type code
	private String getSubscriberType(String deviceId) {
		String subscriberType = "99";
		// A null device ID, or one of six characters or fewer, keeps the default "99". Example:
		// "ABC00Bxyz" has length 9, so substring(3, 6) is "00B", which matches "00b" ignoring case
		// and gives "7"; a middle part of "003" gives "9", and an unmatched one such as "005"
		// gives "99".
		if (deviceId != null && deviceId.length() > 6) {
			String subtype = deviceId.substring(3, 6);
			if ("006".equalsIgnoreCase(subtype)) {
				subscriberType = "6";
			} else if ("007".equalsIgnoreCase(subtype)) {
				subscriberType = "7";
			} else if ("008".equalsIgnoreCase(subtype)) {
				subscriberType = "8";
			} else if ("003".equalsIgnoreCase(subtype)) {
				subscriberType = "9";
			} else if ("010".equalsIgnoreCase(subtype)) {
				subscriberType = "10";
			} else if ("00b".equalsIgnoreCase(subtype)) {
				subscriberType = "7";
			} else {
				subscriberType = "99";
			}
		}
		
		return subscriberType;
	}
	
	
	/**
	 * CouponInfoList is passed to checkReply, so it is a ReplyInfo subtype and gets the same
	 * single retry with accessToken written into params.
	 */
	public CouponInfoList getCouponList(HashMap<String, String> params) {
		CouponInfoList couponInfoList = handler.getCouponInfo(params);
		if (checkReply(couponInfoList)) {
			String newToken = getToken();
			if (newToken != null) {
				params.put("accessToken", newToken);
				couponInfoList = handler.getCouponInfo(params);
			}
		}
		return couponInfoList;
	}
	
	public LatestFlowInfo getLatestFlowInfo(HashMap<String, String> params) {
		LatestFlowInfo latestFlowInfo = handler.getLatestFlow(params);
		if (checkReply(latestFlowInfo)) {
			String newToken = getToken();
			if (newToken != null) {
				params.put("accessToken", newToken);
				latestFlowInfo = handler.getLatestFlow(params);
			}
		}
		return latestFlowInfo;
	}
	
	public ConsumeFlowList getConsumeFlows(HashMap<String, String> params) {
		ConsumeFlowList consumeFlowList = handler.getConsumeFlows(params);
		if (checkReply(consumeFlowList)) {
			String newToken = getToken();
			if (newToken != null) {
				params.put("accessToken", newToken);
				consumeFlowList = handler.getConsumeFlows(params);
				
			}
		}
		
		return consumeFlowList;
	}
	
	public TopInfoList getTopInfos(HashMap<String, String> params){
		TopInfoList topInfoList = handler.getTopInfos(params);
		if (checkReply(topInfoList)) {
			String newToken = getToken();
			if (newToken != null) {
				params.put("accessToken", newToken);
				topInfoList = handler.getTopInfos(params);
				
			}
		}
		
		return topInfoList;
	}
	
	public ServiceContactInfo getServiceContactInfo(HashMap<String, String> params) {
		ServiceContactInfo serviceContactInfo = handler.getServiceContactInfo(params);
		if (checkReply(serviceContactInfo)) {
			String newToken = getToken();
			if (newToken != null) {
				params.put("accessToken", newToken);
				serviceContactInfo = handler.getServiceContactInfo(params);
			}
		}
		
		return serviceContactInfo;
	}
}

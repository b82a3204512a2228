/*
 * Collects everything needed for one HTTP request (URL, method, tag, retry and post settings, JSON
 * body and four parameter maps) through chained setters, then hands itself to a subclass to
 * convert and send. The URL helpers rewrite mUrl in place by appending shared device, account and
 * logging query parameters, each skipped if the URL already has it. doSync and doAsync call
 * convertBuilder(this) and pass the result to the subclass's send methods, so every URL change
 * must be made before one of them is called.
 */
package com.zalmevik.sdk.net.builder;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.NetConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public abstract class HttpBuilder<F> {
	private static final String TAG = HttpBuilder.class.getSimpleName();

	/**
	 * Compared with NetConstants.RequestType; left at 0 (GET) by the one-argument constructor.
	 */
	public int mMethod;
	public String mUrl;
	public Object mTag;
	public int mPriority = NetConstants.Priority.MEDIUM;
	public int mRetryTime;
	public String mJson;
	public int mPostType;
	public String mCallbackType;

	/**
	 * The maps stay null until the first add call creates an ArrayMap; adding an existing key
	 * replaces its value.
	 */
	public Map<String, String> mPathParams;
	public Map<String, String> mHeaders;
	public Map<String, String> mQueryParams;
	public Map<String, String> mBodyParams;

	public HttpBuilder(String url) {
		this.mUrl = url;
	}

	public HttpBuilder(String url, int method) {
		this.mUrl = url;
		this.mMethod = method;
	}

	public HttpBuilder setPriority(int priority) {
		mPriority = priority;
		return this;
	}

	/**
	 * A null tag is ignored, keeping any earlier tag.
	 */
	public HttpBuilder setTag(Object tag) {
		if (tag != null) {
			this.mTag = tag;
		}
		return this;
	}

	/**
	 * Only positive values are stored, so retryTime(0) or a negative count leaves the previous
	 * value, 0 by default.
	 */
	public HttpBuilder retryTime(int retryTime) {
		if (retryTime > 0) {
			mRetryTime = retryTime;
		}
		return this;
	}

	/**
	 * Zero or negative values are ignored; HiHttpBuilder later maps any stored non-zero type to 1.
	 */
	public HttpBuilder postType(int postType) {
		if (postType > 0) {
			this.mPostType = postType;
		}
		return this;
	}

	/**
	 * Null or empty strings are ignored, so an earlier body cannot be cleared through this setter.
	 */
	public HttpBuilder json(String json) {
		if (!TextUtils.isEmpty(json)) {
			mJson = json;
		}
		return this;
	}

	public HttpBuilder callbackType(String callbackType) {
		if (!TextUtils.isEmpty(callbackType)) {
			mCallbackType = callbackType;
		}
		return this;
	}

	public HttpBuilder addPathParameter(String key, String value) {
		if (mPathParams == null) {
			mPathParams = new ArrayMap<>();
		}
		mPathParams.put(key, value);
		return this;
	}

	/**
	 * The map overloads skip a null or empty map instead of creating an empty one, and putAll
	 * overwrites duplicate keys.
	 */
	public HttpBuilder addPathParameter(Map<String, String> partParameter) {
		if (partParameter != null && !partParameter.isEmpty()) {
			if (mPathParams == null) {
				mPathParams = new ArrayMap<>();
			}
			mPathParams.putAll(partParameter);
		}
		return this;
	}

	public HttpBuilder addHeaders(String key, String value) {
		if (mHeaders == null) {
			mHeaders = new ArrayMap<>();
		}
		mHeaders.put(key, value);
		return this;
	}

	public HttpBuilder addHeaders(Map<String, String> headers) {
		if (headers != null && !headers.isEmpty()) {
			if (mHeaders == null) {
				mHeaders = new ArrayMap<>();
			}
			mHeaders.putAll(headers);
		}
		return this;
	}

	public HttpBuilder addQueryParameter(String key, String value) {
		if (mQueryParams == null) {
			mQueryParams = new ArrayMap<>();
		}
		mQueryParams.put(key, value);
		return this;
	}

	public HttpBuilder addQueryParameter(Map<String, String> queryParameter) {
		if (queryParameter != null && !queryParameter.isEmpty()) {
			if (mQueryParams == null) {
				mQueryParams = new ArrayMap<>();
			}
			mQueryParams.putAll(queryParameter);
		}
		return this;
	}

	public HttpBuilder addBodyParameter(String key, String value) {
		if (mBodyParams == null) {
			mBodyParams = new ArrayMap<>();
		}
		mBodyParams.put(key, value);
		return this;
	}

	public HttpBuilder addBodyParameter(Map<String, String> bodyParameter) {
		if (bodyParameter != null && !bodyParameter.isEmpty()) {
			if (mBodyParams == null) {
				mBodyParams = new ArrayMap<>();
			}
			mBodyParams.putAll(bodyParameter);
		}
		return this;
	}

	/**
	 * 将公共参数添加到url后面
	 * 
	 * @return
	 */
	public HttpBuilder addUrlPublicParams() {
		// Appends the shared query parameters unless the URL already contains the key. The key
		// counts as present only when it appears as "?key=" or "&key=" in the URL. Values are
		// appended without URL encoding.
		if (!TextUtils.isEmpty(mUrl)) {
			// Fallback values sent when sign-on info is missing or reports an error; the token
			// also stays "-1" when sign-on succeeded but returned an empty token.
			String versionname = "00.002.003";
			String subcriberid = "0";
			String accessToken = "-1";
			int customerid = 0;

			SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
			if (signonInfo != null && signonInfo.getError() == null) {
				subcriberid = signonInfo.getSubscriberId() + "";
				customerid = signonInfo.getCustomerId();
				if (!TextUtils.isEmpty(signonInfo.getToken())) {
					accessToken = signonInfo.getToken();
				} else {
					Log.d(TAG, "default token is -1,signonInfo flag:" + signonInfo.getSignonFlag());
				}
			} else {
				Log.e(TAG, "22 some one time ,to getBuilder 3A signoninfo,but return signon has Error!!!");
			}

			// From here each absent key is appended as key=value&, and the final & is removed at
			// the end.
			StringBuilder mStringBuilder = appendUrlSyntax(mUrl);
			if (!hasQueryKey(mStringBuilder, "uuid")) {
				mStringBuilder.append("uuid").append("=").append(BaseApplication.getInstace().getUserId()).append("&");
			}
			if (!hasQueryKey(mStringBuilder, "mac")) {
				mStringBuilder.append("mac").append("=").append(BaseApplication.macAddress).append("&");
			}
			if (!hasQueryKey(mStringBuilder, "devid")) {
				mStringBuilder.append("devid").append("=").append(BaseApplication.decviceID).append("&");
			}
			if (!hasQueryKey(mStringBuilder, "version")) {
				mStringBuilder.append("version").append("=").append(versionname).append("&");
			}
			if (!hasQueryKey(mStringBuilder, "subscriberId")) {
				mStringBuilder.append("subscriberId").append("=").append(subcriberid).append("&");
			}
			if (!hasQueryKey(mStringBuilder, "customerId")) {
				mStringBuilder.append("customerId").append("=").append(customerid).append("&");
			}
			if (!hasQueryKey(mStringBuilder, "model_id")) {
				mStringBuilder.append("model_id").append("=").append(BaseApplication.getModelId()).append("&");
			}
			if (!hasQueryKey(mStringBuilder, "APPPackage")) {
				mStringBuilder.append("APPPackage").append("=").append(BaseApplication.pkgname).append("&");
			}
			if (!hasQueryKey(mStringBuilder, "PFAPPCode")) {
				mStringBuilder.append("PFAPPCode").append("=").append(BaseApplication.versioncode).append("&");
			}
			if (!hasQueryKey(mStringBuilder, "APPVersionName")) {
				mStringBuilder.append("APPVersionName").append("=").append(BaseApplication.versionName).append("&");
			}
			if (!hasQueryKey(mStringBuilder, "ChannelId")) {
				mStringBuilder.append("ChannelId").append("=").append(BaseApplication.currentChannelID).append("&");
			}
			if (!hasQueryKey(mStringBuilder, "softwareVersion")) {
				mStringBuilder.append("softwareVersion").append("=").append(BaseApplication.getOperationDetail())
						.append("&");
			}
			if (!hasQueryKey(mStringBuilder, "tv_distribute_id")) {
				mStringBuilder.append("tv_distribute_id").append("=").append(BaseApplication.getDistributeId())
						.append("&");
			}
			if (!hasQueryKey(mStringBuilder, "devType")) {
				// devType and APIVersion are always sent with the fixed values 11 and 600.
				mStringBuilder.append("devType").append("=").append("11").append("&");
			}
			// This pair, APIVersion=600, is the exact text deleteApiVersion removes.
			if (!hasQueryKey(mStringBuilder, "APIVersion")) {
				mStringBuilder.append("APIVersion").append("=").append("600").append("&");
			}
			if (!hasQueryKey(mStringBuilder, "accessToken")) {
				mStringBuilder.append("accessToken").append("=").append(TextUtils.isEmpty(accessToken) ? "" : accessToken)
						.append("&");
			}

			mUrl = mStringBuilder.deleteCharAt(mStringBuilder.length() - 1).toString();
			Log.i(TAG, "addUrlPublicParams done, url length=" + mUrl.length());
		} else {
			Log.e(TAG, "addUrlPublicParams return --- url is isEmpty.");
		}

		return this;
	}

	/**
	 * 将orderType参数添加到url后面
	 *
	 * @return
	 */
	public HttpBuilder addOrderType() {
		if (!TextUtils.isEmpty(mUrl)) {

			StringBuilder mStringBuilder = appendUrlSyntax(mUrl);

			// This check finds "orderType" anywhere in the URL, not just as a key, so a value
			// containing that text also suppresses the append.
			if (mStringBuilder.indexOf("orderType") == -1) {
				mStringBuilder.append("orderType").append("=").append("11").append("&");
			}

			mUrl = mStringBuilder.deleteCharAt(mStringBuilder.length() - 1).toString();
			Log.i(TAG, "addUrlPublicParams mUrl ==>" + mUrl);
		} else {
			Log.e(TAG, "addOrderType return --- url is isEmpty.");
		}

		return this;
	}

	/**
	 * 添加日志上报的参数到url后面
	 */
	public HttpBuilder addUrlLogParams(String SourceId, int SourceType, String SourceDetail, String ObjectId,
			int ObjectType, String ObjectDetail) {
		if (!TextUtils.isEmpty(mUrl)) {

			// Only SourceId is URL-encoded as UTF-8; if encoding fails it is sent raw. The other
			// string arguments are appended as given, and a null one is written as the text "null"
			// by StringBuilder.
			String sId = SourceId;
			if (!TextUtils.isEmpty(SourceId)) {
				try {
					sId = URLEncoder.encode(SourceId, "utf-8");
					Log.d(TAG, "addUrlLogParams,after encode,sourceId=" + sId);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			StringBuilder mStringBuilder = appendUrlSyntax(mUrl);
			// Each key is checked with indexOf on the bare name, so a key already present anywhere
			// in the URL, even inside another name such as MySourceID, is not added again.
			if (mStringBuilder.indexOf("SourceID") == -1) {

				mStringBuilder.append("SourceID").append("=").append(sId).append("&");
			}
			if (mStringBuilder.indexOf("SourceType") == -1) {
				// A type of 0 is sent as an empty value, e.g. "SourceType=&" before the final
				// trim.
				mStringBuilder.append("SourceType").append("=").append(SourceType == 0 ? "" : String.valueOf(SourceType))
						.append("&");
			}
			if (mStringBuilder.indexOf("SourceDetail") == -1) {
				mStringBuilder.append("SourceDetail").append("=").append(SourceDetail).append("&");
			}
			if (mStringBuilder.indexOf("ObjectId") == -1) {
				mStringBuilder.append("ObjectId").append("=").append(ObjectId).append("&");
			}
			if (mStringBuilder.indexOf("ObjectType") == -1) {
				mStringBuilder.append("ObjectType").append("=").append(ObjectType == 0 ? "" : String.valueOf(ObjectType))
						.append("&");
			}
			if (mStringBuilder.indexOf("ObjectDetail") == -1) {
				mStringBuilder.append("ObjectDetail").append("=").append(ObjectDetail).append("&");
			}
			if (mStringBuilder.indexOf("APIVersion") == -1) {
				mStringBuilder.append("APIVersion").append("=").append("600").append("&");
			}

			mUrl = mStringBuilder.deleteCharAt(mStringBuilder.length() - 1).toString();
			Log.i(TAG, "addUrlLogParams mUrl ==>" + mUrl);

		} else {
			Log.e(TAG, "addUrlLogParams return --- url is isEmpty.");
		}

		return this;
	}

	/**
	 * Adds only non-empty values whose key is not already present as "?key=" or "&key=". This
	 * is the same check used by addUrlPublicParams.
	 */
	public HttpBuilder addUrlLogParams(Map<String, String> logParams) {
		// Only a null URL is rejected here, whereas the other helpers also reject an empty one.
		if (logParams != null && !logParams.isEmpty() && mUrl != null) {

			StringBuilder mStringBuilder = appendUrlSyntax(mUrl);

			for (String key : logParams.keySet()) {
				String value = logParams.get(key);
				if (!TextUtils.isEmpty(value) && !hasQueryKey(mStringBuilder, key)) {
					mStringBuilder.append(key).append("=").append(value).append("&");
				}
			}

			mUrl = mStringBuilder.deleteCharAt(mStringBuilder.length() - 1).toString();

			Log.i(TAG, "addUrlLogParams done, url length=" + mUrl.length());
		} else {
			Log.e(TAG, "addUrlLogParams return --- map = " + logParams + ", url is null = " + (mUrl == null));
		}

		return this;
	}

	/**
	 * Matching on "?key=" or "&key=" means "uuid" is found in "...?uuid=5" but not in
	 * "...?myuuid=5" or in a value such as "x=uuid".
	 */
	private static boolean hasQueryKey(StringBuilder url, String key) {
		return url.indexOf("?" + key + "=") != -1 || url.indexOf("&" + key + "=") != -1;
	}

	private StringBuilder appendUrlSyntax(String url) {
		StringBuilder mStringBuilder = new StringBuilder(url);
		if (mStringBuilder.length() > 0) {
			if (mStringBuilder.indexOf("?") == -1) {
				mStringBuilder.append("?");
			} else if (mStringBuilder.lastIndexOf("?") != (mStringBuilder.length() - 1)) {
				if (mStringBuilder.lastIndexOf("&") != (mStringBuilder.length() - 1)) {
					mStringBuilder.append("&");
				}
			}
		}

		return mStringBuilder;
	}

	// ******************************发送数据请求****************************************

	public <T> void doAsync(Class<T> parseClazz, IHttpCallback<T> callBack) {
		// Converts this builder at call time, so setters or URL helpers used afterwards do not
		// affect the request being sent.
		doAsync(parseClazz, convertBuilder(this), callBack);
	}

	public <T> T doSync(Class<T> parseClazz, IHttpCallback<T> callback) {
		return doSync(parseClazz, convertBuilder(this), callback);
	}

	protected abstract <T> void doAsync(Class<T> parseClazz, F request, IHttpCallback<T> callback);

	protected abstract <T> T doSync(Class<T> parseClazz, F request,
			IHttpCallback<T> callback);

	/**
	 * Subclasses receive the builder itself and copy its public fields into their own request
	 * type.
	 */
	protected abstract F convertBuilder(HttpBuilder builder);

	public HttpBuilder deleteApiVersion() {
		if (!TextUtils.isEmpty(mUrl)) {
			StringBuilder mStringBuilder = appendUrlSyntax(mUrl);

			StringBuilder mStrBuilder = new StringBuilder();
			mStrBuilder.append("APIVersion").append("=").append("600").append("&");
			String str = mStrBuilder.toString();
			int length = str.length();

			int index = mStringBuilder.indexOf("APIVersion");
			Log.i(TAG, "deleteApiVersion:,index=" + index + ",str=" + str + ",length=" + length);
			if (index != -1) {
				mStringBuilder.delete(index, index + length);
			}

			mUrl = mStringBuilder.toString();
			Log.i(TAG, "deleteApiVersion done, url length=" + mUrl.length());
		} else {
			Log.e(TAG, "addUrlPublicParams return --- url is isEmpty.");
		}

		return this;
	}
}

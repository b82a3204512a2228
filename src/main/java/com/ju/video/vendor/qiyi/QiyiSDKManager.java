/*
 * Drives the same PlayerSdk through the older SDK base, which tracks state with setCurrState and
 * Constants. initialize_ runs PlayerSdk.initialize once per instance and then posts the login to
 * handler H; later calls only log in again. If setCommonParams changes values while the state is
 * SDK_STATE_INITED, the state drops to SDK_STATE_IDLE. Network diagnosis is wrapped as well: the
 * media is wrapped in QiyiLoggerMedia and the result is passed on to an optional listener.
 */
package com.ju.video.vendor.qiyi;

import android.content.Context;
import android.os.Handler;

import com.ju.video.play.Constants;
import com.ju.video.common.Vod40Adapter;
import com.ju.video.play.model.LoggerInfo;
import com.ju.video.sdk.SDK;
import com.ju.video.util.Log;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.OnNetDiagnoseFinishedListener;
import com.velreren.sdk.player.Parameter;
import com.velreren.sdk.player.PlayerSdk;

import java.util.HashMap;
import java.util.Map;

public final class QiyiSDKManager extends SDK {

	private static final String TAG = QiyiSDKManager.class.getSimpleName();

	/**
	 * Per instance, and set only in the init onSuccess callback. After a failure it stays false,
	 * so the next initialize_ retries the full init.
	 */
	private boolean isInited;

	public QiyiSDKManager(Context ctx, Handler handler) {
		super(ctx, handler);
	}

	@Override
	public String[] usedInitParams() {
		return new String[] { "QiyiMac", "QiyiModel", "QiyiVersion" };
	}

	@Override
	public String[] usedCommonParams() {
		return new String[] { "QiyiAuthId" };
	}

	@Override
	public Map<String, String> getExtras() {
		HashMap<String, String> extras = new HashMap<String, String>();
		// The value is null when QiyiAuthId has not been set in commonParams.
		extras.put("QiyiAuthId", commonParams.get("QiyiAuthId"));
		return extras;
	}

	@Override
	public boolean setCommonParams(Map<String, String> p) {
		boolean updated = super.setCommonParams(p);
		// A changed parameter while in SDK_STATE_INITED, the state loginQiyi sets, drops back to SDK_STATE_IDLE,
		// the same state destroy_ sets after logout.
		if (updated && getCurrState() == Constants.SDK_STATE_INITED) {
			Log.i(TAG, "sdk need relogin!");
			setCurrState(Constants.SDK_STATE_IDLE);
		}
		return updated;
	}

	@Override
	protected void initialize_(Context ctx) {

		if (!isInited) {
			Map<String, String> map = initParams;
			Parameter extraParam = new Parameter();
			extraParam.setInitPlayerSdkAfter(0L);
			extraParam.setDeviceId(map.get("QiyiMac"));
			extraParam.setDeviceInfo(map.get("QiyiModel"));
			extraParam.setCustomerAppVersion(map.get("QiyiVersion"));
			// 广告点位提示设置
			extraParam.addAdsHint(1001, "右")
					.addAdsHint(3001, "下")
					.addAdsHint(2001, "下");
			Log.v(TAG, "AppVersion=" + map.get("QiyiVersion") + ", DeviceId=" + map.get("QiyiMac")
					+ ", DeviceInfo=" + map.get("QiyiModel"));
			try {
				PlayerSdk.getInstance().initialize(context, extraParam, new PlayerSdk.OnInitializedListener() {
					@Override
					public void onSuccess() {
						isInited = true;
						// Login only follows a successful init; the failure path below sets
						// SDK_STATE_ERR and skips login.
						loginQiyi();
					}

					@Override
					public void onFailed(int code, int what) {
						Log.d(TAG, "qiyi sdk init failed, code=" + code + " what=" + what);
						setCurrState(Constants.SDK_STATE_ERR);
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
				setCurrState(Constants.SDK_STATE_ERR);
			}
		} else {
			Log.d(TAG, "isInited, loginQiyi directly!");
			loginQiyi();
		}
	}

	private void loginQiyi() {
		// Login runs on handler H, not on the caller's or init callback's thread. The result r is
		// only logged; SDK_STATE_INITED is set whatever it is.
		H.post(new Runnable() {
			@Override
			public void run() {
				String authId = commonParams.get("QiyiAuthId");
				int r = PlayerSdk.getInstance().login(authId);
				Log.d(TAG, "qiyi sdk init success, authId = " + authId + ", login result: " + r);
				setCurrState(Constants.SDK_STATE_INITED);
			}
		});
	}

	@Override
	protected void destroy_(Context ctx) {
		// Logs out only, and isInited stays true, so a later initialize_ skips
		// PlayerSdk.initialize and only logs in again.
		try {
			PlayerSdk.getInstance().logout();
			setCurrState(Constants.SDK_STATE_IDLE);
		} catch (Exception e) {
			e.printStackTrace();
			setCurrState(Constants.SDK_STATE_ERR);
		}
	}

	@Override
	public String getLicense() {
		return "IQIYI";
	}

	public void cancelNetDiagnose() {
		Log.i(TAG, "cancel diagnose --");
		PlayerSdk.getInstance().cancelNetDiagnose();
	}

	/**
	 * The listener may be null, in which case results are only logged.
	 */
	public void startNetDiagnose(LoggerInfo media, final String diagnoseFileName,
			final Vod40Adapter.QiyiNetDiagnoseFinishedListener listener) {
		Log.i(TAG, "startNetDiagnose -- media = " + media);
		PlayerSdk.getInstance().startNetDiagnose(new QiyiLoggerMedia(media), diagnoseFileName,
				new OnNetDiagnoseFinishedListener() {
					@Override
					public void onSuccess() {
						Log.i(TAG, "-- startNetDiagnose onSuccess");
						if (listener != null) {
							listener.onSuccess();
						}
					}

					@Override
					public void onFailed(ISdkError iSdkError) {
						// A null error object is reported to the listener as "unKnow".
						String msgFromError = "unKnow";
						if (iSdkError != null) {
							msgFromError = iSdkError.getMsgFromError();
						}
						Log.i(TAG, "-- startNetDiagnose onFailed: " + msgFromError);
						if (listener != null) {
							listener.onFailed(msgFromError);
						}
					}
				});
	}
}

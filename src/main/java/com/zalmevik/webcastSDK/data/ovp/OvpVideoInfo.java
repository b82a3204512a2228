/*
 * Wraps a channel as a video for the OVP player. On the first getPlayer call it builds one
 * OvpVideoView and adds that view's OVPView to the caller's layout. Later getPlayer calls return
 * the same controller until resetPlayer removes the view from the stored layout and drops both
 * references, so the next getPlayer builds a fresh one.
 */
package com.zalmevik.webcastSDK.data.ovp;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.zalmevik.android.ovp.OVPView;
import com.zalmevik.webcastSDK.data.entity.ChannelInfo;
import com.zalmevik.webcastSDK.data.entity.VideoInfo;
import com.zalmevik.webcastSDK.interfaces.IPlayController;
import com.zalmevik.webcastSDK.interfaces.IPlayListener;
import com.zalmevik.webcastSDK.utils.Config;

/**
 * OVP渠道视频信息，设置对应厂商用于分发处理
 *
 */
public class OvpVideoInfo extends VideoInfo {

	private static final String TAG = "WebcastSDK-" + OvpVideoInfo.class.getSimpleName();

	private OVPView mPlayer = null;
	private FrameLayout mLayout;
	private OvpVideoView mVideoView;

	public OvpVideoInfo(ChannelInfo info) {
		super(info);

		if (info == null) {
			Log.e(TAG, "OvpVideoInfo(), ChannelInfo is NULL.");
		} else {
			// The vendor is set only for a non-null channel; a null channel is logged and the
			// object is left without a vendor.
			setVendor(Config.Vendor.HISENSE);
		}
	}

	@Override
	public IPlayController getPlayer(FrameLayout layout, Context context, IPlayListener listener) {

		if (mPlayer == null) {
			Log.i(TAG, "getPlayer(), create a OVPPlayer.");
			FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			    mVideoView = new OvpVideoView();
			mLayout = layout;
			mPlayer = mVideoView.createPlayer(context, layout, flParams, listener);
		}
		return mVideoView;
	}

	@Override
	public void resetPlayer() {
		if (mPlayer != null) {
			mLayout.removeView(mPlayer);
			mPlayer = null;
			mVideoView = null;
		}
	}
}

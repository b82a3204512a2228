/*
 * Lists the current user's collected items in a grid. On create and again on each restart it reads
 * the collection from the shared DbManager with getUserCollection(userId, 1), joins the item ids
 * into a comma-separated string and re-inits the BaseGridView with that string and the list
 * itself. The count listener shows or hides the item total, and onDestroy releases the grid.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.BaseGridView;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.utils.DbManager;

import java.util.HashMap;
import java.util.List;

public class MyChasePlayActivity extends BaseActivity {
	private static final String TAG = "MyChasePlayActivity";

	private Context mContext;

	private int mTypeCode;
	private String mActionParams;
	private BaseGridView mBaseGridView;
	private DbManager mDbManager;
	private String mHttp;
	private ImageView mDividerIcon;
	private TextView mCountText;
	private int mMovieCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mychaseplay);
		FrameLayout mainLayout = (FrameLayout) findViewById(R.id.main_layout_background);
		mainLayout.setBackgroundResource(BaseApplication.sMainBg);
		mContext = this;
		mDividerIcon = (ImageView) findViewById(R.id.chase_play_divider);
		mCountText = (TextView) findViewById(R.id.chase_play_count);
		mBaseGridView = (BaseGridView) findViewById(R.id.chase_play_gridview);
		// The grid receives source code 3002 before init, the same code later passed to init and
		// used for the address fallback.
		mBaseGridView.setSourceData("", 3002);
		mDbManager = BaseApplication.mDbManager;
		mTypeCode = getIntent().getIntExtra("typeCode", 0);
		mActionParams = getIntent().getStringExtra("actionParams");
		mHttp = GetInItDataUtil.getHttp(BaseApplication.mContext, mTypeCode);
		Log.i(TAG, "http" + mHttp);
		// Only the address falls back to the one for 3002; mTypeCode itself keeps the intent
		// value, which is 0 when absent.
		if (TextUtils.isEmpty(mHttp)) {
			// 通过typeCode取出对应的http
			mHttp = GetInItDataUtil.getHttp(BaseApplication.mContext,
					3002);
		}
		VodLog.i(TAG, "--http==" + mHttp + "--typeCode==" + mTypeCode);
		List<MediaInfo> mList = mDbManager.getUserCollection(BaseApplication
				.getInstace().getUserId(), 1);
		int movieCount = mList.size();
		refreshView(mList, movieCount);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-reads the collection on each restart so items added or removed while stopped appear
		// in the grid.
		List<MediaInfo> mList = mDbManager.getUserCollection(BaseApplication
				.getInstace().getUserId(), 1);
		int movieCount = mList.size();
		refreshView(mList, movieCount);
	}

	private void refreshView(List<MediaInfo> mList, int movieCount) {
		// Each non-null item adds ",id", and replaceFirst drops the leading comma; e.g. ids 5 and
		// 9 build ",5,9" then "5,9". An empty list leaves "" for media_ids.
		String mediaIdS = "";
		if (null != mList && 0 != movieCount) {
			for (MediaInfo userChase : mList) {
				if (userChase != null) {
					mediaIdS = mediaIdS + "," + userChase.getId();
				}
			}
		}
		mMovieCount = movieCount;
		mediaIdS = mediaIdS.replaceFirst(",", "");
		VodLog.i(TAG, "--oncreate--mediaIdS==" + mediaIdS);

		HashMap<String, String> rankMap = new HashMap<String, String>();
		rankMap.put("media_ids", mediaIdS);
		mBaseGridView.init(rankMap, 7,
				3002, mHttp, mTypeCode, null,
				null, mList);
		mBaseGridView.setMediaInfoListener(new BaseGridView.MediaInfoListener() {

			@Override
			public void showMessage() {

			}

			@Override
			public void showMediaCount(long num) {
				// A zero count hides the divider and clears the text, so an emptied collection
				// shows no stale total after a restart.
				if (num > 0) {
					mDividerIcon.setVisibility(View.VISIBLE);
					mCountText.setText(getResources().getString(
							R.string.item_count, num));
				} else {
					mDividerIcon.setVisibility(View.GONE);
					mCountText.setText("");
				}
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBaseGridView != null) {
			mBaseGridView.onDestroy();
		}
	}

}

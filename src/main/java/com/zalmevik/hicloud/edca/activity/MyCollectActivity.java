/*
 * Shows the current user's collection from the local DbManager in a BaseGridView with an item
 * count. onCreate sets the background, sets the grid's source to 3003 and looks up a request
 * address from the intent's typeCode, falling back to 3003. It then loads the list, and onRestart
 * loads it again the same way. refreshView passes the list to the grid and sets the divider and
 * count, which the grid's listener may update later. onDestroy passes teardown on to the grid.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.List;

//点播-我的-我的收藏
public class MyCollectActivity extends BaseActivity {
	private static final String TAG = "MyChasePlayActivity";
	private Context mContext;
	private int mTypeCode;
	private String mActionParams;
	private String mHttp;
	private BaseGridView mBaseGridView;
	private ImageView mDividerIcon;
	private TextView mCountText;
	private DbManager mDbManager;
	private int mMovieCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollect);
		FrameLayout main_layout_background= (FrameLayout) findViewById(R.id.main_layout_background);
		main_layout_background.setBackgroundResource(BaseApplication.sMainBg);
		mContext = this;

		mDividerIcon = (ImageView) findViewById(R.id.collect_divider);
		mCountText = (TextView) findViewById(R.id.collect_count);

		mBaseGridView = (BaseGridView) findViewById(R.id.my_collect_gridview);
		mBaseGridView.setSourceData("", 3003);
		mDbManager = BaseApplication.mDbManager;

		mTypeCode = getIntent().getIntExtra("typeCode", 0);
		mActionParams = getIntent().getStringExtra("actionParams");

		// typeCode defaults to 0 when the extra is absent; an empty address for it falls back to
		// the 3003 address.
		mHttp = GetInItDataUtil.getHttp(BaseApplication.mContext, mTypeCode);
		if (TextUtils.isEmpty(mHttp)) {
			mHttp = GetInItDataUtil.getHttp(BaseApplication.mContext, 3003);
		}
		VodLog.i(TAG, "http==" + mHttp + "--typeCode==" + mTypeCode);

		List<MediaInfo> collectList = mDbManager
				.getUserCollection(BaseApplication.getInstace().getUserId(), 0);
		refreshView(collectList);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		List<MediaInfo> collectList = mDbManager
				.getUserCollection(BaseApplication.getInstace().getUserId(), 0);
		refreshView(collectList);
	}

	private void refreshView(List<MediaInfo> list) {
		// Each refresh re-initialises the grid with the list and sets a new listener.
		mBaseGridView.init(null, 7, 3003, mHttp, mTypeCode, null, null, list);
		mBaseGridView.setMediaInfoListener(new BaseGridView.MediaInfoListener() {

			@Override
			public void showMessage() {
			}

			@Override
			public void showMediaCount(long count) {
				VodLog.i(TAG, "num=" + count);
				mDividerIcon.setVisibility(View.VISIBLE);
				mCountText.setText(getResources().getString(R.string.item_count, count));
			}
		});
		// A null or empty list hides the divider and clears the count text.
		if (list != null && list.size() > 0) {
			mDividerIcon.setVisibility(View.VISIBLE);
			mCountText.setText(getResources().getString(R.string.item_count, list.size()));
		} else {
			mDividerIcon.setVisibility(View.GONE);
			mCountText.setText("");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because onDestroy can run even if the grid was never set up.
		if (mBaseGridView != null) {
			mBaseGridView.onDestroy();
		}
	}

}

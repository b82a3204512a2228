/*
 * Shows a second-level category screen built around a CategoryVerticalListView. onCreate reads the
 * starting category id and the source tracking extras from the launching intent and refreshes the
 * paid list. The callback of that refresh requests the category info for the starting id, and the
 * response fills the list. Selecting a different left-menu category requests that category's data.
 * Clicking a tile logs the click and opens a detail screen for type 1002 or a channel category
 * screen for type 9005. On resume, a set "PaySuccess" flag triggers another paid-list refresh, and
 * the flag is then cleared.
 */
package com.zalmevik.tvui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.activity.BaseActivity;
import com.zalmevik.hicloud.edca.activity.ChannelCategoryActivity;
import com.zalmevik.hicloud.edca.activity.DetailActivity;
import com.zalmevik.hicloud.edca.util.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.CategoryInfo;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.VoDHttpClient;
import com.zalmevik.tvui.listeners.OnHorizontalItemClickListener;
import com.zalmevik.tvui.view.CategoryVerticalListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 二级分类页面
 */
public class SecCategoryActivity extends BaseActivity {
	private static final String TAG = "SecCategoryActivity";
	private CategoryVerticalListView mainPlv;
	private String mId, mSourceId;
	private int mSourceType;
	private String mSourceDetail;

	/**
	 * mCategoryInfo : 当前 {@link CategoryInfo}
	 */
	private CategoryInfo mCategoryInfo;
	/**
	 * onHorizontalItemClickListener : 横向选中点击事件
	 */
	private OnHorizontalItemClickListener onHorizontalItemClickListener = new OnHorizontalItemClickListener() {

		@Override
		public void onItemClick(ViewGroup parentView, View view,
				int verticalPosition, int horizontalPosition) {
			VodLog.i("gary", "OnHorizontalItemClickListener --- verticalPosition = "
					+ verticalPosition + ", horizontalPosition = " + horizontalPosition);

			// Resolves the row by vertical position and the tile by horizontal position in
			// mCategoryInfo, which only onResponse sets, so clicks rely on a response having
			// arrived.
			CategoryInfo.ChannelCategorysDatasEntity categorysDatas = mCategoryInfo.getChannel_categorys_datas().get(verticalPosition);
			CategoryInfo.ChannelCategorysDatasEntity.DataEntity entity = categorysDatas.getData().get(horizontalPosition);
			// Any exception from the click upload is caught and printed, so a logging failure does
			// not stop the navigation below.
			try {
				Uploadlog.uploadTwoLevelRecommendClick(SecCategoryActivity.this,
						1009,
						mainPlv.getSelectCategoryEntity().getChannel_category_id(),
						categorysDatas.getBrand_id(), horizontalPosition,
						entity.getTypeCode(), entity.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (entity != null) {
				// Type codes other than 1002 and 9005 match no case, so the click only logs.
				switch (entity.getTypeCode()) {
					case 1002: {
						Intent intent = new Intent(SecCategoryActivity.this, DetailActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("typeCode", entity.getTypeCode());
						intent.putExtra("mediaId", entity.getId() + "");
						intent.putExtra("mIndex", horizontalPosition);
						intent.putExtra("vendor", 0L);
						intent.putExtra("source_id", entity.getChannel_category_id());
						intent.putExtra("source_type", 9004);
						// source_detail joins the brand id and the tile index with a comma, so
						// brand 12 and tile 3 give "12,3".
						intent.putExtra("source_detail", categorysDatas.getBrand_id() + "," + horizontalPosition);
						BaseApplication.mResourceType = entity.getTypeCode() + "";
						// The static fields hold the type as text and a ",row,column" string, so
						// row 1 and tile 3 give ",1,3".
						BaseApplication.mResourceMsg = "," + verticalPosition + "," + horizontalPosition;
						startActivity(intent);
					}
					break;
					case 9005: {
						Intent intent = new Intent(SecCategoryActivity.this, ChannelCategoryActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						Bundle bundle = new Bundle();
						bundle.putInt("typeCode", entity.getTypeCode());
						// For a 9005 tile, mediaId carries the channel category id and brandId
						// carries the tile's own id, the reverse of how the 1002 case uses
						// getId().
						bundle.putString("mediaId", entity.getChannel_category_id() + "");
						bundle.putString("brandId", entity.getId() + "");
						bundle.putString("title", mainPlv.getCategoryTitle());
						bundle.putString("name", categorysDatas.getName());
						intent.putExtra("source_id", entity.getChannel_category_id());
						intent.putExtra("source_type", 9004);
						intent.putExtra("source_detail", categorysDatas.getBrand_id() + "," + horizontalPosition);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					break;
				}
			}
		}
	};
	private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (parent.getItemAtPosition(position) != null) {
				CategoryInfo.ChannelCategorysEntity channelCategorysEntity = (CategoryInfo.ChannelCategorysEntity) parent.getItemAtPosition(position);
				String cid = String.valueOf(channelCategorysEntity.getChannel_category_id());
				// String.valueOf never returns null here, so only the comparison matters:
				// reselecting the category already shown does not send a new request.
				if (cid != null && !cid.equals(mainPlv.getCategoryId())) {
					refreshData(cid, channelCategorysEntity.getChannel_category_name(), false);
				} else {
					VodLog.i(TAG, "id is null or id as before.");
				}
			} else {
				VodLog.i(TAG, "left menu selected item is null.");
				// Hides the spinner that refreshData may have shown, since no request will follow.
				mainPlv.showProgressBar(false);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshPaidList();
		mainPlv = new CategoryVerticalListView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(this.mainPlv, params);

		// These extras are read after refreshPaidList() is called; mId is the category that the
		// paid-list callback loads, and the source fields go into the first request's log map.
		mId = getIntent().getStringExtra("category_info_id");
		mSourceId = getIntent().getStringExtra("source_id");
		mSourceType = getIntent().getIntExtra("source_type", 0);
		mSourceDetail = getIntent().getStringExtra("source_detail");

	}

	/**
	 * 刷新数据
	 *
	 * @param id
	 * @param title
	 */
	private void refreshData(final String id, final String title, final boolean isFirst) {
		mainPlv.showProgressBar(true);
		// The first request carries the source values from the launching intent; after any
		// response they become "", 9004 and "", so later requests are attributed to this screen.
		final Map<String, String> logMap = VoDHttpClient.setLogMap(mSourceId, mSourceType, mSourceDetail, id, 9004, "");
		VoDHttpClient.getClient(this).getCategoryInfo(this, id, logMap, new ApiCallback<CategoryInfo>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VodLog.i(TAG, "getCategoryInfo request error.");
				mainPlv.showProgressBar(false);
				// The error report is the request's log fields plus ActionType 0, ExceptionCode
				// 9004 and the Volley error message.
				Map<String, String> errorMap = new HashMap<>();
				errorMap.putAll(logMap);
				errorMap.put("ActionType", "0");
				errorMap.put("ExceptionCode", String.valueOf(9004));
				errorMap.put("ExceptionMsg", error.getMessage());
				BaseApplication.mClient.uploadInfo(SecCategoryActivity.this, errorMap, true, null);
			}

			@Override
			public void onResponse(CategoryInfo response) {
				// Kept so that click positions are resolved against the same data the list
				// displays.
				mCategoryInfo = response;
				mainPlv.setItems(id, response, title, isFirst, onHorizontalItemClickListener, onItemSelectedListener);
				// Clears the incoming source so only the first successful load is credited to the
				// launching screen.
				mSourceId = "";
				mSourceType = 9004;
				mSourceDetail = "";
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another screen sets the payment flag in the "ifPaySuccess" preferences; clearing it
		// after the refresh means each successful payment triggers one refresh.
		SharedPreferences sharedPreferences = getSharedPreferences("ifPaySuccess", Context.MODE_PRIVATE);
		boolean ifPaySuccess = sharedPreferences.getBoolean("PaySuccess", false);
		if (ifPaySuccess) {
			refreshPaidList();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("PaySuccess", false);
			// commit() writes synchronously, so the cleared flag is stored before onResume
			// returns.
			editor.commit();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	void refreshPaidList() {
		RefreshPaidListUits.getInstance(this).getPaidList(new RefreshPaidListUits.AfterFreshPaidListener() {

			@Override
			public void afterFreshPaidListener() {
				// Each paid-list refresh reloads the starting category with isFirst true and a
				// null title, whatever category is currently selected.
				refreshData(mId, null, true);
				if (BaseApplication.paidList != null && BaseApplication.paidList.size() > 0) {
					Log.e("mPaidList.size  ==", String.valueOf(BaseApplication.paidList.size()));
				}

			}
		});
	}
}

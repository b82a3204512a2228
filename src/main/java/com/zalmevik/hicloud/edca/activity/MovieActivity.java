/*
 * Shows a grid of media for one category, with a row of filter spinners built from the serialized
 * "filters" intent extra. onCreate reads the intent, resolves a request address from the type code
 * and hands a parameter map to the BaseGridView. Each spinner pick records a per-filter
 * "field=value" string in mTypeText and a code in mSelectCode, and RefreshView joins those into
 * new parameters and re-inits the grid. The arrays mTypeText, mSelectCode and mPopupWindow share
 * one index per filter, matching the order of mFilterCell. Lifecycle hooks reload the grid on
 * restart, refresh the paid list on resume and clear shared logging fields on destroy.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.BaseGridView;
import com.zalmevik.sdk.domain.FilterCell;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class MovieActivity extends BaseActivity {

	private static final String TAG = "MovieActivity";

	private Context mContext;

	private LayoutInflater mInflater;

	private LinearLayout mSpinnerLayout;

	private String mTypeId;

	private ArrayList<FilterCell> mFilterCell;

	private BaseGridView mBaseGridView;

	private PopupWindow[] mPopupWindow;

	private String[] mTypeText;

	private int mTypeCode;

	private String mHttp;

	private String mClassId;

	private StringBuffer filterConditons;

	private String[] mSelectCode;

	private TextView mCountText;

	private ImageView mDividerIcon;

	private String mCategoryTitle;
	private TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_view);
		FrameLayout mainLayout = (FrameLayout) findViewById(R.id.main_layout_background);
		mainLayout.setBackgroundResource(BaseApplication.sMainBg);
		mContext = this;
		mInflater = LayoutInflater.from(mContext);
		mSpinnerLayout = (LinearLayout) findViewById(R.id.spinner_layout);
		mBaseGridView = (BaseGridView) findViewById(R.id.movie_list_gridview);
		mBaseGridView.mGridView.setFocusable(true);
		mCountText = (TextView) findViewById(R.id.movie_list_count);
		mDividerIcon = (ImageView) findViewById(R.id.movie_list_divider);
		mTitle = (TextView) findViewById(R.id.movie_list_title);
		mCategoryTitle = getIntent().getStringExtra("title");
		mTitle.setText(mCategoryTitle);

		// Builds the spinners before the type code, type id and class id are read; this works
		// because those fields are only used later, when a popup item is clicked and RefreshView
		// runs.
		DownloadData();

		mTypeCode = getIntent().getExtras().getInt("typeCode", 0);
		mTypeId = getIntent().getStringExtra("actionParams");
		// 取得classId
		mClassId = getIntent().getStringExtra("mediaId") != null ? getIntent()
				.getStringExtra("mediaId") : "";

		Log.i(TAG, "--typeCode==" + mTypeCode + "--mTypeId==" + mTypeId);

		// 通过typeCode取出对应的http
		mHttp = GetInItDataUtil.getHttp(BaseApplication.mContext, mTypeCode);

		Log.i(TAG, "http" + mHttp);
		// When no address is configured for the given type code, the code falls back to 1001 and
		// looks it up again; the replaced code, not the intent's, is what gets stored in
		// BaseApplication.typeCode and passed to the grid.
		if (TextUtils.isEmpty(mHttp)) {
			mTypeCode = 1001;
			mHttp = GetInItDataUtil.getHttp(BaseApplication.mContext, mTypeCode);
		}
		BaseApplication.typeCode = mTypeCode;

		// The first load carries only the type id, and filter keys are added later by RefreshView.
		// This init call also passes the intent's isTopicPaid flag (0 when absent), which the
		// re-init in RefreshView does not pass.
		HashMap<String, String> rankMap = new HashMap<String, String>();
		rankMap.put("typeId", mTypeId);
		mBaseGridView.init(rankMap, 7,
				1002, mHttp, mTypeCode,
				mClassId, mCategoryTitle, null, getIntent().getIntExtra(
						"isTopicPaid", 0));

		mBaseGridView.setMediaInfoListener(new BaseGridView.MediaInfoListener() {

			@Override
			public void showMessage() {
			}

			@Override
			public void showMediaCount(long num) {
				// The divider is revealed only once a count arrives, so it stays hidden until the
				// grid reports its first total.
				mDividerIcon.setVisibility(View.VISIBLE);
				mCountText.setText(getResources().getString(R.string.item_count,
						num));
			}
		});
	}

	private void DownloadData() {

		// The extra is cast unchecked to ArrayList. When it is null the spinner layout keeps its
		// layout-defined visibility and the three per-filter arrays stay null; when it is empty
		// the layout is hidden.
		mFilterCell = (ArrayList<FilterCell>) getIntent().getSerializableExtra(
				"filters");
		VodLog.i(TAG, "mFilterCell=" + mFilterCell);
		if (mFilterCell != null) {

			int length = mFilterCell.size();
			if (length > 0) {
				// All three arrays are sized to the filter count so createSpinnerView can fill
				// slot i for filter i.
				mTypeText = new String[length];
				mSelectCode = new String[length];
				mPopupWindow = new PopupWindow[length];

				for (int i = 0; i < length; i++) {
					this.createSpinnerView(mFilterCell.get(i), i);
				}
				mSpinnerLayout.setVisibility(View.VISIBLE);
			} else {
				mSpinnerLayout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Builds a filter spinner and its popup list.
	 * 
	 * @param fCell
	 *            filter
	 * @param index
	 *            index
	 */
	private void createSpinnerView(FilterCell fCell, final int index) {
		View spinnerView = mInflater.inflate(R.layout.spinner_view, null);
		final TextView spinnerText = (TextView) spinnerView
				.findViewById(R.id.spinner_text);
		spinnerText.setText(fCell.getName());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(23, 0, 23, 0);
		mSpinnerLayout.addView(spinnerView, params);

		View popupView = mInflater.inflate(R.layout.spinner_popup_menu, null);
		ListView listView = (ListView) popupView
				.findViewById(R.id.popup_menu_list);
		// Entry 0 is always the localized total item, so a list position p above zero maps to row
		// p-1 of the filter's values; e.g. with three values the adapter has four entries and
		// position 2 shows values[1][0].
		String[] adapterString = { mContext.getString(R.string.total) };
		if (fCell.getValues() != null && fCell.getValues().length != 0) {
			int length = fCell.getValues().length;
			adapterString = new String[length + 1];
			adapterString[0] = mContext.getString(R.string.total);
			for (int i = 1; i < length + 1; i++) {
				// Only column 0, the display text, is listed; column 1 holds the code used when
				// the item is picked.
				adapterString[i] = fCell.getValues()[i - 1][0];
			}
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				R.layout.spinner_item_view, adapterString);
		listView.setAdapter(adapter);
		final PopupWindow popupWindow = new PopupWindow(popupView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The popup is given a background and focus so it can take key input while shown.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		mPopupWindow[index] = popupWindow;

		spinnerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				VodLog.i(TAG,
						"--createSpinnerView---spinnerView.setOnClickListener---");
				// Dismissing first keeps a second click from stacking on an already open popup; it
				// then reopens anchored under the clicked spinner, shifted 3 pixels left.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				popupWindow.showAsDropDown(arg0, -3, 0);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
						
					
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				// Position 0 clears this filter: the spinner shows the filter name again and its
				// mTypeText slot becomes empty, so RefreshView skips it; mSelectCode keeps its old
				// value but is only read for non-empty slots.
				if (position == 0) {
					spinnerText.setText(fCell.getName());
					mTypeText[index] = "";
				} else {
					String text = fCell.getValues()[position - 1][0];
					spinnerText.setText(text);
					// The value code, not the display text, is URL-encoded as UTF-8 and stored;
					// e.g. code "a b" becomes "a+b", giving mTypeText[index] = field_name +
					// "=a+b".
					String textCode = fCell.getValues()[position - 1][1];
					String textUTF8 = null;
					try {
						textUTF8 = URLEncoder.encode(textCode, "utf8");
					} catch (UnsupportedEncodingException e) {

						e.printStackTrace();
					}

					mTypeText[index] = mFilterCell.get(index).getField_name()
							+ "=" + textUTF8;
					mSelectCode[index] = textUTF8;

				}
				VodLog.i(TAG,
						"--createSpinnerView---listView.setOnItemClickListener---type--"
								+ index);
				// Every pick, including choosing the total item, rebuilds the query from all
				// filters and reloads the grid.
				RefreshView();
		}
			
		});
	}

	private void RefreshView() {
		// Walks every filter slot in order and, for each non-empty one, appends "&field=value" to
		// typeText and "name:code" to filterConditons, with "%%" before every entry except slot
		// 0's. Example: slots {"", "year=x"} with names Genre and Year give typeText "&year=x" and
		// filterConditons "%%Year:x".
		String typeText = "";

		filterConditons = new StringBuffer();
		for (int i = 0; i < mTypeText.length; i++) {
			if (!TextUtils.isEmpty(mTypeText[i])) {
				typeText = typeText + "&" + mTypeText[i].toString();
				// up log
				if (i == 0) {
					filterConditons = filterConditons.append(
							mFilterCell.get(i).getName()).append(":")
							.append(mSelectCode[i]);
				} else {
					filterConditons = filterConditons.append("%%")
							.append(mFilterCell.get(i).getName()).append(":")
							.append(mSelectCode[i]);
				}

			}

		}
		// up log
		String filter = filterConditons.toString();
		// A leading "%%" appears when slot 0 is unselected; it is stripped only from this copy,
		// which goes to the upload log and BaseApplication.mResourceMsg, while rankMap below
		// receives the unstripped buffer.
		if (filter.startsWith("%%"))
			filter = StringUtils.removeStart(filter, "%%");
		// These shared fields hold the latest filter state as "classId,filter" and are reset to
		// empty in onDestroy.
		BaseApplication.mResourceType = "7001";
		BaseApplication.mResourceMsg = mClassId + "," + filter;
		Uploadlog.uploadFilterConditions(this, filter, mTypeCode, mClassId);

		VodLog.i(TAG,
				"--createSpinnerView---listView.setOnItemClickListener---typeText--"
						+ typeText);

		HashMap<String, String> rankMap = new HashMap<String, String>();
		rankMap.put("typeId", mTypeId);
		rankMap.put("typeText", typeText);
		if (filterConditons != null)
			rankMap.put("filterConditons", filterConditons.toString());
		// Re-inits the grid with the same settings as onCreate plus the filter keys, and replaces
		// the count listener with one that only updates the text.
		mBaseGridView.init(rankMap, 7,
				1002, mHttp, mTypeCode,
				mClassId, mCategoryTitle, null);

		mBaseGridView.setMediaInfoListener(new BaseGridView.MediaInfoListener() {

			@Override
			public void showMessage() {
			}

			@Override
			public void showMediaCount(long num) {
				mCountText.setText(getResources().getString(R.string.item_count,
						num));
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// 刷新列表
		if (mBaseGridView != null) {
			mBaseGridView.refreshGridView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the resource type and message set by RefreshView, then releases the grid.
		BaseApplication.mResourceType = "";
		BaseApplication.mResourceMsg = "";
		if (mBaseGridView != null) {
			mBaseGridView.onDestroy();
		}
	}

	/**
	 * Starts a paid-list refresh on every resume and, when it finishes, asks the grid to redraw
	 * its current data rather than re-init it; super.onResume runs after the request is started.
	 */
	@Override
	protected void onResume() {

		/**
		 * 刷新已购列表
		 */
		RefreshPaidListUits.getInstance(mContext).getPaidList(
				new RefreshPaidListUits.AfterFreshPaidListener() {

					@Override
					public void afterFreshPaidListener() {
						if (mBaseGridView != null)
							mBaseGridView.notifyDataSetChanged();

					}

				});
		super.onResume();
	}

}

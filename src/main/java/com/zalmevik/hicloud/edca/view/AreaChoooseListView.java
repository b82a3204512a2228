/*
 * Builds a horizontal area picker around one AreaChooseItemView and installs the key listener of
 * ChooseAreaDialog.mStartButton, where BACK and ENTER/DPAD_CENTER post a province and city through
 * EduHttpDnsUtils, report timing and events through HiSDKLogReport and close dialogs through the
 * DismissDialogListener. setAreaChooseItemLists has to run with a non-empty list before the button
 * is used, because that is the only place the key listener is installed. setListener has to be
 * called before any key arrives, because both key branches call mListener without a null check.
 * When nothing is selected, both branches fall back the same way: first the BaseApplication system
 * values, then the beijing string resource, then getCity. On ENTER the choice is stored in one of
 * three places picked by device checks: the system-config content provider plus SharedPreferences,
 * another package's shared preferences, or Settings.System.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hitv.hicloud.util.CheckTVType;
import com.zalmevik.sdk.domain.ResponseResult;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.listeners.BackProvinceListener;
import com.zalmevik.tvui.listeners.DismissDialogListener;
import com.zalmevik.tvui.newhome.view.header.manager.HeaderDataManager;
import com.zalmevik.tvui.newhome.view.header.utils.HeaderUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaChoooseListView extends HorizontalScrollView implements
		DismissDialogListener, BackProvinceListener {

	private static final String TAG = AreaChoooseListView.class.getSimpleName();

	/**
	 * Replaced by the list passed to setAreaChooseItemLists; a province's index in this list is
	 * also its row in mCities.
	 */
	private List<String> mAreaInfoList = new ArrayList<String>();
	/**
	 * City names per province, indexed in parallel with mAreaInfoList; a null row marks a province
	 * without its own cities, and the code then uses the province name as the city.
	 */
	private String[][] mCities;

	/**
	 * Static, so every instance shares it and the most recent setAreaChooseItemLists call replaces
	 * it; the focus listener shows or hides it.
	 */
	static ImageView selectedIv;
	private DismissDialogListener mListener;
	private BackProvinceListener mBackListener;
	/**
	 * Content provider table used by setStringValue, with rows keyed by the KeyName column.
	 */
	private static final String URI = "content://provider.zalmevik.com/systemconfig/";
	private static final String KEYNAME = "KeyName";
	private static final String KEYVALUE = "KeyValue";
	private static final String KEYVALE = "KeyValue";
	private static final Uri uri = Uri.parse(URI);

	public AreaChoooseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	public void setListener(DismissDialogListener listener) {
		mListener = listener;
	}

	public void setBackProvinceListener(BackProvinceListener listener) {
		mBackListener = listener;
	}

	/**
	 * 设置String值到数据库
	 */
	public synchronized void setStringValue(Context context, String name,
			String value) {
		// Upsert: it queries rows whose KeyName matches, inserts a new row when there are none,
		// and otherwise updates those rows with the same selection; when the query returns a null
		// cursor nothing is written. Being synchronized, it keeps two calls on this instance from
		// interleaving between the query and the write.
		Cursor cursor = null;
		try {
			ContentResolver mContentResolver = context.getContentResolver();
			// The name is quoted with sqlEscapeString; String.valueOf turns a null name into the
			// literal text null.
			String selection = KEYNAME + "="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(name));
			cursor = mContentResolver.query(uri, null, selection, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				// The result of moveToFirst is ignored, and only the row count decides between
				// insert and update.
				if (cursor.getCount() == 0) {
					ContentValues cv = new ContentValues();
					cv.put(KEYNAME, name);
					cv.put(KEYVALE, value);
					mContentResolver.insert(uri, cv);
				} else {
					ContentValues cv = new ContentValues();
					cv.put(KEYNAME, name);
					cv.put(KEYVALE, value);
					mContentResolver.update(uri, cv, selection, null);
				}
			}
		} finally {
			// The cursor is closed in finally so it is released even when insert or update throws,
			// and a failure while closing is only printed.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 根据地区列表构建地区选择界面，并处理确认与返回按键 */
	public void setAreaChooseItemLists(List<String> areaList) {
		VodLog.i("RoleSettingListView setRoleCellLists");
		// Old children are removed first so repeated calls rebuild the panel instead of stacking
		// new ones.
		removeAllViews();
		mAreaInfoList = areaList;
		mCities = HeaderUtils.getCitiesList();
		// A null or empty list returns after mAreaInfoList and mCities have already been replaced,
		// leaving the view empty and the button listener unchanged.
		if (areaList == null || areaList.size() == 0) {
			return;
		} else {
			for (String str : areaList) {
				Log.v(TAG, "area  name " + str);
			}
		}

		// The panel is one frame as wide as the 1920 dimension; the highlight image and the item
		// column both use the 840 left margin, so they line up horizontally.
		int panelWidth = getResources().getDimensionPixelOffset(
				R.dimen.dimen_1920);

		FrameLayout frameLayout = new FrameLayout(getContext());
		LayoutParams frameParams = new LayoutParams(panelWidth,
				LayoutParams.MATCH_PARENT);
		addView(frameLayout, frameParams);

		selectedIv = new ImageView(getContext());
		FrameLayout.LayoutParams ivLp = new FrameLayout.LayoutParams(
				getResources().getDimensionPixelOffset(R.dimen.dimen_240),
				getResources().getDimensionPixelOffset(R.dimen.dimen_84));
		ivLp.leftMargin = getResources().getDimensionPixelOffset(
				R.dimen.dimen_840);
		ivLp.topMargin = getResources().getDimensionPixelOffset(
				R.dimen.dimen_168);
		selectedIv.setLayoutParams(ivLp);
		selectedIv.setBackgroundResource(R.drawable.btn_focused);
		// The highlight is added before mainPanel, and FrameLayout draws children in order, so it
		// sits underneath the list column.
		frameLayout.addView(selectedIv);

		LinearLayout mainPanel = new LinearLayout(getContext());
		FrameLayout.LayoutParams mainLp = new FrameLayout.LayoutParams(
				panelWidth, getResources().getDimensionPixelOffset(R.dimen.dimen_406));
		mainPanel.setLayoutParams(mainLp);
		mainPanel.setGravity(Gravity.START);
		frameLayout.addView(mainPanel);

		final AreaChooseItemView itemView = new AreaChooseItemView(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				getResources().getDimensionPixelOffset(R.dimen.dimen_240),
				getResources().getDimensionPixelOffset(R.dimen.dimen_406));
		layoutParams.leftMargin = getResources().getDimensionPixelOffset(
				R.dimen.dimen_840);
		itemView.setListener(this);
		itemView.setLayoutParams(layoutParams);
		itemView.setAreaCell(areaList);
		itemView.setBackProvinceListener(AreaChoooseListView.this);
		// Focus on the item view's list toggles both the item's current state and the shared
		// highlight, so the highlight is only visible while the list has focus.
		itemView.getRoleSettingLv().setOnFocusChangeListener(
				new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						itemView.setAsCurrent(hasFocus);
						if (hasFocus) {
							selectedIv.setVisibility(View.VISIBLE);
						} else {
							selectedIv.setVisibility(View.GONE);
						}
					}
				});

		mainPanel.addView(itemView);

		// Replaces any key listener already on the dialog's static start button. Only ACTION_DOWN
		// of BACK, ENTER and DPAD_CENTER is consumed; every other event returns false and passes
		// on.
		ChooseAreaDialog.mStartButton.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (event.getAction()) {
				case KeyEvent.ACTION_DOWN:
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						Log.v(TAG, "setOnKeyListener -KEYCODE_BACK");

						// 弹出城市列表时，按返回键，不退出对话框
						if (itemView.getIsSelectCity()) {
							// Leaves city mode, clears the pending city, refreshes the adapter and
							// restores the previous position, then consumes the key so the dialog
							// stays open.
							itemView.setIsSelectCity(false);
							itemView.setSelectedCityName(null);
							itemView.adapterNotifyDataSetChanged();
							itemView.setToLastPosition();
							return true;
						}
						/************* 打印埋点日志（开始） *******************/
						String province;
						String city;
						// Only when both system values are empty do province and city both become
						// the beijing string; if just the province is empty it is still used as
						// is, and a missing city is derived through getCity.
						if (TextUtils.isEmpty(BaseApplication.sSystemProvince)
								&& TextUtils
										.isEmpty(BaseApplication.sSystemCity)) {
							province = getContext().getResources().getString(
									R.string.beijing);
							city = getContext().getResources().getString(
									R.string.beijing);
						} else {
							province = BaseApplication.sSystemProvince;
							if (!TextUtils
									.isEmpty(BaseApplication.sSystemCity)) {
								city = BaseApplication.sSystemCity;
							} else {
								city = getCity();
							}
						}
						// elapsedRealtime is monotonic, so the logged request duration is not
						// affected by wall-clock changes.
						final long mBeginHttpTime = SystemClock
								.elapsedRealtime();
						Log.i(TAG, "mBeginHttpTime : "
								+ String.valueOf(mBeginHttpTime));
						// BACK posts the fallback province and city but does not save anything
						// locally.
						EduHttpDnsUtils.getInstance().postChoosenCity(province,
								city, new IHttpCallback<ResponseResult>() {
									@Override
									public void onFailed(NetworkError error) {
										VodLog.i("postChoosenCity request error. "
												+ error.getMessage());
										HiSDKLogReport
												.getInstance(
														BaseApplication
																.getInstace())
												.exceptionLogReport("030",
														"006", "ChooseArea",
														"PostDataFailed",
														error.toString(),
														error.getMessage());
									}

									@Override
									public void onSuccess(ResponseResult result) {
										long mFinishHttpTime = SystemClock
												.elapsedRealtime();
										Log.i(TAG,
												"finishHttpTime : "
														+ String.valueOf(mFinishHttpTime)
														+ " 网络请求用时：  "
														+ String.valueOf(mFinishHttpTime
																- mBeginHttpTime));
										HiSDKLogReport.getInstance(
												BaseApplication.getInstace())
												.processLogReport(
														"161",
														"002",
														"HttpConnection",
														String.valueOf(mFinishHttpTime
																- mBeginHttpTime),
														"");
										if (result.getSuccess()) {
											VodLog.i("postChoosenCity request Success.");
										} else {
											VodLog.i("postChoosenCity request fail.Error Message: "
													+ result.getMessage());
										}
									}
								});
						/************* 打印埋点日志（结束） *******************/

						mListener.dismissAreaChooseDialog();

						// 埋点上报
						Map<String, String> channel = new HashMap<String, String>();
						channel.put("srceventcode", "203000");
						HiSDKLogReport.getInstance(BaseApplication.getInstace())
								.businessLogReport("203000", "203002", channel);
						return true;
					case KeyEvent.KEYCODE_ENTER:
					case KeyEvent.KEYCODE_DPAD_CENTER:
						// position stays -1 unless the chosen province is found in mAreaInfoList,
						// and isChoosenCity set to false blocks submission.
						int position = -1;
						boolean isChoosenCity = true;
						// With neither a province nor a city selected, the same fallback as BACK
						// is used, the header is not refreshed, and position stays -1.
						if (itemView.getSelectedCityName() == null
								&& itemView.getSelectedAreaName() == null) {
							Log.i(TAG,
									"sSystemProvince  "
											+ BaseApplication.sSystemProvince
											+ " sSystemCity "
											+ BaseApplication.sSystemCity);
							if (TextUtils
									.isEmpty(BaseApplication.sSystemProvince)
									&& TextUtils
											.isEmpty(BaseApplication.sSystemCity)) {
								province = getContext().getResources()
										.getString(R.string.beijing);
								city = getContext().getResources().getString(
										R.string.beijing);
							} else {
								province = BaseApplication.sSystemProvince;
								if (!TextUtils.isEmpty(BaseApplication.sSystemCity)) {
									city = BaseApplication.sSystemCity;
								} else {
									city = getCity();
								}
							}
						} else {
							province = itemView.getSelectedAreaName();
							city = itemView.getSelectedCityName();
							VodLog.i("postChoosenCity province " + province
									+ "  city " + city);
							if (mAreaInfoList != null) {
								position = mAreaInfoList.indexOf(province);
							}
							// Without a selected city, a province whose mCities row is non-null
							// requires a city, so submission is blocked. A null row makes the city
							// equal the province; for example, a null row at index 3 produces a
							// header text of the province name joined to itself by a dot. An index
							// outside mCities yields a single space.
							if (TextUtils.isEmpty(city)) {
								if (mAreaInfoList != null) {
									position = mAreaInfoList.indexOf(province);
									if (mCities != null
											&& position > -1
											&& position < mCities.length) {
										if (mCities[position] != null) {
											isChoosenCity = false;
										} else {
											city = province;
										}
									} else {
										city = " ";
									}
								} else {
									Log.i(TAG, "mAreaInfoList == null  ");
								}
							}
							VodLog.i("postChoosenCity city " + city
									+ " hasChoosenCity " + isChoosenCity);
							if (isChoosenCity) {
								VodLog.i("postChoosenCity hasChoosenCity province "
										+ province + "  city " + city);
								// The header place text is the province and city joined by a
								// middle dot.
								HeaderDataManager.getInstance(getContext())
										.refreshPlace(province + "·" + city);
							}
						}
						if (isChoosenCity) {
							// Both dialogs are dismissed before the post starts and before
							// anything is stored.
							mListener.dismissChannelChooseDialog();
							mListener.dismissAreaChooseDialog();
							/************* 打印埋点日志（开始） *******************/
							final long beginHttpTime = SystemClock
									.elapsedRealtime();
							Log.i(TAG, "mBeginHttpTime : "
									+ String.valueOf(beginHttpTime));
							EduHttpDnsUtils.getInstance().postChoosenCity(
									province, city,
									new IHttpCallback<ResponseResult>() {
										@Override
										public void onFailed(NetworkError error) {
											VodLog.i("postChoosenCity request error.");
											HiSDKLogReport
													.getInstance(
															BaseApplication
																	.getInstace())
													.exceptionLogReport("030",
															"006",
															"ChooseArea",
															"PostDataFailed",
															error.toString(),
															error.getMessage());
										}

										@Override
										public void onSuccess(
												ResponseResult result) {
											long mFinishHttpTime = SystemClock
													.elapsedRealtime();
											Log.i(TAG,
													"finishHttpTime : "

															+ String.valueOf(mFinishHttpTime)
															+ " 网络请求用时：  "
															+ String.valueOf(mFinishHttpTime
																	- beginHttpTime));
											HiSDKLogReport
													.getInstance(
															BaseApplication
																	.getInstace())
													.processLogReport(
															"161",
															"002",
															"HttpConnection",
															String.valueOf(mFinishHttpTime
																	- beginHttpTime),
															"");
											if (result.getSuccess()) {
												VodLog.i("postChoosenCity request Success.");
											} else {
												VodLog.i("postChoosenCity request fail.Error Message: "
														+ result.getMessage());
											}
										}
									});
							/************* 打印埋点日志（结束） *******************/
							if (!CheckTVType.isViddaTV() && !CheckTVType
									.isVidda35()) {
								if (HeaderUtils.getDeviceType() == 20004) {
									set360Or610PlaceInfo(getContext(),
											province, city);
								} else {
									Log.d(TAG, "onKey ===>:vision save");
									// Names go to the provider, while indices go to the HeaderData
									// preferences only when they are non-negative; the fallback
									// path leaves position at -1, so province_pos keeps its old
									// value.
									setStringValue(getContext(),
											"province_cn", province);
									setStringValue(getContext(),
											"city_cn", city);
									SharedPreferences sp = getContext()
											.getSharedPreferences("HeaderData",
													Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = sp.edit();
									if (position > -1) {
										editor.putInt("province_pos", position);
									}
									int cityPosition = itemView.getSelectedCityId();
									if (cityPosition > -1) {
										editor.putInt("city_pos", cityPosition);
									}
									editor.apply();
								}
							} else {
								// Vidda 设备将所选地区写入系统设置
								if (mAreaInfoList != null) {
									// Stores the province's list index, which is -1 when the
									// province, for example the fallback string, is not in
									// mAreaInfoList.
									Settings.System
											.putInt(getContext()
															.getContentResolver(),
													"province", mAreaInfoList
															.indexOf
																	(province));
								} else {
									Log.i(TAG, "mAreaInfoList == null  ");
								}
								// The city index and both names are written even when
								// mAreaInfoList is null.
								Settings.System.putInt(getContext()
												.getContentResolver(), "city_data_status",
										2);
								Settings.System.putInt(getContext()
												.getContentResolver(), "city",
										itemView.getSelectedCityId());

								Settings.System.putString(getContext()
												.getContentResolver(),
										"settings_personal_area_province_key",
										province);
								Settings.System.putString(getContext()
												.getContentResolver(),
										"settings_personal_area_city_key",
										city);
							}
						} else {
							// This branch is reached only when the selected province has cities
							// but none was picked; the key is still consumed, so the dialog stays
							// open.
							Toast.makeText(
									getContext(),
									getContext().getResources().getString(
											R.string.need_choose_city),
									Toast.LENGTH_LONG).show();
							Log.i(TAG, "postChoosenCity 未选择城市不能提交 ");
						}
						return true;
					default:
						break;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Derives a city for sSystemProvince: the first entry of its mCities row, the province itself
	 * when that row is null, or a single space when the province is not found or a list is
	 * missing. For example, a province at index 0 with the row {A, B} gives A.
	 */
	private String getCity() {
		String city;
		if (mAreaInfoList != null) {
			int position = mAreaInfoList.indexOf(BaseApplication.sSystemProvince);
			if (mCities != null && position > -1 && position < mCities.length) {
				if (mCities[position] != null) {
					Log.i(TAG, "provinceId " + position
							+ " mCities[provinceId]  " + mCities[position]);
					List<String> cityList = Arrays.asList(mCities[position]);
					city = cityList.get(0);
				} else {
					city = BaseApplication.sSystemProvince;
				}
			} else {
				city = " ";
			}
		} else {
			city = " ";
			Log.i(TAG, "mAreaInfoList == null  ");
		}
		return city;
	}

	/**
	 * 将当前选中城市信息写入 com.zalmevik.ui 的共享配置
	 */
	private String set360Or610PlaceInfo(Context context, String province,
			String city) {
		String name = "";
		String key = "";
		try {
			// Writes go through another package's context; if that package is not installed,
			// NameNotFoundException is logged and nothing is saved.
			Context c = context.createPackageContext("com.zalmevik.ui",
					Context.CONTEXT_IGNORE_SECURITY);
			SharedPreferences sp = c.getSharedPreferences("hisenseUiDataFile",
					Context.MODE_MULTI_PROCESS
							| Context.MODE_WORLD_READABLE
							| Context.MODE_WORLD_WRITEABLE);

			SharedPreferences.Editor ed = sp.edit();
			ed.putString("province_cn", province);
			ed.putString("city_cn", city);
			// apply writes asynchronously, so the values may not be on disk yet when onKey
			// returns.
			ed.apply();
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "get360Or610PlaceInfo: " + e.toString());
		}
		return name + ":" + key;
	}

	/**
	 * Intentionally left empty, so a channel-dialog dismissal request coming from the item view
	 * has no effect here.
	 */
	@Override
	public void dismissChannelChooseDialog() {
	}

	@Override
	public void dismissAreaChooseDialog() {
		// Forwards the item view's dismissal request to the listener set through setListener.
		mListener.dismissAreaChooseDialog();
	}

	@Override
	public void setBackProvinceVisibility(int visibility) {
		// Forwards to the listener from setBackProvinceListener; without it this call fails with a
		// null reference.
		mBackListener.setBackProvinceVisibility(visibility);
	}
}

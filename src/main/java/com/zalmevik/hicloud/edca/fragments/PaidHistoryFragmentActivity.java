/*
 * Hosts a two-tab paid-history screen: a not-expired course list and a purchase-record list,
 * swapped into one container. onCreate builds the views, makes the two tab entries, hands them to
 * the title view and selects the starting tab. Each tab selection posts a delayed handler message,
 * and the handler calls switchFragment. Tab 0 is built only after RefreshPaidListUits reports
 * back; tab 1 is built at once. A registered broadcast receiver lets other components show or hide
 * the loading layout and the no-data text, and the sign-on flag decides which message that text
 * shows.
 */
package com.zalmevik.hicloud.edca.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.BaseActivity;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.ExceptionReportManager;
import com.zalmevik.hicloud.edca.util.FileInstallUntils;
import com.zalmevik.hicloud.edca.util.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.BaseTitleView;
import com.zalmevik.hitv.hishopping.account.AccountConst;
import com.zalmevik.hitv.hishopping.account.AccountUtil;
import com.zalmevik.sdk.domain.Category_ids;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class PaidHistoryFragmentActivity extends BaseActivity{

	private static final String TAG = "PaidHistoryActivity";

	// tab项
	private BaseTitleView mSevenDayTitleView;
	// 传入Fragment的节目分类大类ID
	private String mClassId;
	// 传入Fragment的类型码
	private int mTypeCode;

	// tab项名称的集合
	private ArrayList<Category_ids> mCategoryIds = new ArrayList<>();

	private LinearLayout order_history_data_loading_layout;
	private TextView order_tv_no_data;
	
	
	/**
	 * Indexed by tab position: position 0 maps to 5003 and position 1 to 5002, and the chosen
	 * value becomes mTypeCode passed to the fragments.
	 */
	private int [] localTypeCode = new int[] { 5003, 5002 };

	private static final String NOT_EXPIRED_LIST = "NOT_EXPIRED_LIST";
	private BaseFragment notExpiredListFragment;
	private static final String ORDERS_LIST = "ORDERS_LIST";
	private BaseFragment ordersListFragment;
	/**
	 * Set by switchFragment and read by the focus callback, which moves focus into this fragment's
	 * view.
	 */
	BaseFragment currentFragment ;

	/**
	 * Last tab requested; the asynchronous tab-0 callback compares against it so a late refresh
	 * does not replace a tab the user has since left.
	 */
	private int currentTitlePosition = 0;
	/**
	 * Set in onDestroy so the refresh callback does not commit a fragment transaction on a
	 * finished activity.
	 */
	private boolean mDestroyed = false;
	/**
	 * These four actions are the only ones the receiver is registered for; any sender broadcasting
	 * them toggles the loading layout or the no-data text on this screen.
	 */
	public static final String broadcast_loadingDialog_show = "com.zalmevik.hicloud.edca.historyshowLoadingdialog";
	public static final String broadcast_loadingDialog_dismiss = "com.zalmevik.hicloud.edca.historyshowLoadingdismiss";
	public static final String broadcast_orderResult_show = "com.zalmevik.hicloud.edca.historyorderResult_show";
	public static final String broadcast_orderResult_dismiss = "com.zalmevik.hicloud.edca.historyorderResult_dismiss";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paid_history_fragment_layout_view);
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_layout_background);
		mainLayout.setBackgroundResource(BaseApplication.sMainBg);
		initElement();
		getDataFromIntent();
		navigationBarItemSelect();
		setRegister();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate, and clears pending handler messages so
		// a delayed tab switch cannot run after destroy.
		unregisterReceiver(broadcastRec);
		mDestroyed = true;
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// 用来注册消息
	private void setRegister() {
		VodLog.d(TAG, "do in setRegister broadcastRec");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(broadcast_loadingDialog_show);
		intentFilter.addAction(broadcast_loadingDialog_dismiss);
		intentFilter.addAction(broadcast_orderResult_show);
		intentFilter.addAction(broadcast_orderResult_dismiss);
		this.registerReceiver(broadcastRec, intentFilter);
	}

	// 用来接收消息
	public BroadcastReceiver broadcastRec = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The intent filter delivers only the four actions above, so each branch matches
			// exactly one of them.
			if (action.equals(broadcast_loadingDialog_show)) {
				VodLog.d(TAG, "pay broadcast_loadingDialog_show  ");
				showLoadingDialog();
			} else if (action.equals(broadcast_loadingDialog_dismiss)) {
				VodLog.d(TAG, "pay broadcast_loadingDialog_dismiss  ");
				dismissLoadingDialog();

			} else if (action.equals(broadcast_orderResult_show)) {
				VodLog.d(TAG, "pay broadcast_orderResult_show  ");
				showResultTextView();
			} else if (action.equals(broadcast_orderResult_dismiss)) {
				VodLog.d(TAG, "pay broadcast_orderResult_dismiss  ");
				dismissResultTextView();
			}

		}
	};

	// 初始化UI元素
	private void initElement() {
		order_tv_no_data = (TextView) findViewById(R.id.order_tv_no_data);
		order_tv_no_data.setVisibility(View.GONE);

		mSevenDayTitleView = (BaseTitleView) findViewById(R.id.paidhistory_list_title);
		order_history_data_loading_layout = (LinearLayout) findViewById(R.id.order_history_data_loading_layout);
		order_history_data_loading_layout.setVisibility(View.GONE);
		
		ImageView bar_image = (ImageView) findViewById(R.id.app_imageView);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String applogo_image = preferences.getString("applogo_image", "");
		// The logo is loaded only when a non-empty URL was stored; otherwise the image view keeps
		// whatever the layout gives it.
		if (StringUtils.isNotEmpty(applogo_image)) {
			BaseApplication.loadImage(this, bar_image, applogo_image, R.drawable.logo_anim1);
		}
	}

	protected void dismissLoadingDialog() {
		order_history_data_loading_layout.setVisibility(View.GONE);
	}

	protected void showLoadingDialog() {
		order_history_data_loading_layout.setVisibility(View.VISIBLE);
	}

	protected void dismissResultTextView() {
		order_tv_no_data.setVisibility(View.GONE);
	}

	protected void showResultTextView() {
		try {
			VodLog.i(TAG, " == getSignonFlag == showResultTextView");
			SignonInfo mSignonInfo = BaseApplication.getInstace().getmSignonInfo();
			// Flag 0 shows the empty-data text; flag 1, flag 2 or no sign-on info shows the
			// need-login text; any other flag keeps the current text. In every case the view is
			// then made visible.
			if (mSignonInfo != null
					&& mSignonInfo.getSignonFlag() != 2
					&& mSignonInfo.getSignonFlag() != 1) {
				if (mSignonInfo.getSignonFlag() == 0) {
					order_tv_no_data.setText(getString(R.string.data_load_null));
				} 
					
			} else { 
				order_tv_no_data.setText(getString(R.string.paidhistory_needlogin_message));
			}
			order_tv_no_data.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 取出分类ID并初始化tab项
	private void getDataFromIntent() {
		// Fixed to the first code so the selection loop in navigationBarItemSelect finds index 0
		// and starts on the not-expired tab.
		mTypeCode = 5003;

		// 获取大类ID
		mClassId = getIntent().getStringExtra("categoryIds") != null ? getIntent().getStringExtra("categoryIds") : "";
		// Tab order here matches the cases in switchFragment: entry 0 is the not-expired list,
		// entry 1 the purchase records.
		Category_ids data1 = new Category_ids();
		data1.setCategory_id(0L);
		data1.setName("未过期课程");
		Category_ids data2 = new Category_ids();
		data2.setCategory_id(1L);
		data2.setName("购买记录");
		mCategoryIds.add(data1);
		mCategoryIds.add(data2);
	}

	
	protected void checkLoginStatus(int arg1) {
		SignonInfo mSignonInfo = BaseApplication.getInstace().getmSignonInfo();
		// Same flag rules as showResultTextView: flag 0 switches to the tab, flags 1 and 2 or
		// missing info open login, and any other flag does nothing.
		if (mSignonInfo != null
				&& mSignonInfo.getSignonFlag() != 2
				&& mSignonInfo.getSignonFlag() != 1) {
			if (mSignonInfo.getSignonFlag() == 0) {
				switchFragment(arg1);
			} 
		} else {
			showLoginDialog(arg1);
		}
	}
	//显示登录框
	public void showLoginDialog(int position) {
		// When the account type is TYPE_HITV, login starts only if the ACCOUNT asset check passes.
		if (Constants.accountType != AccountConst.TYPE_HITV || FileInstallUntils.checkoutAssestFiles(PaidHistoryFragmentActivity.this, "ACCOUNT")) {
			// Starts login with request code 11 for the configured account type; the position
			// argument is not used.
			AccountUtil.startLoginActivity(PaidHistoryFragmentActivity.this, Constants.accountType, 11);
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 rebuilds the tab at currentTitlePosition; a failure is reported with
		// fixed codes and printed rather than thrown.
		switch (requestCode) {
		case 0:
			try {
				switchFragment(currentTitlePosition);
			} catch (Exception e) {
				ExceptionReportManager
						.ExceptionReport("004", "124", "PaidHistory", "SwitchFragmentFailed",
								e.toString(), e.getMessage());
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	// 初始化tab项并处理选中事件
	private void navigationBarItemSelect() {
		VodLog.i(TAG, "mCategoryIds=" + mCategoryIds);
		int size = mCategoryIds.size();
		for (int i = 0; i < size; i++) {
			// Null entries are skipped, leaving their index without a title.
			if (mCategoryIds != null && mCategoryIds.get(i) != null) {
				mSevenDayTitleView.addData(i, mCategoryIds.get(i).getName());
			}
		}
		
		mSevenDayTitleView.setOnCustomItemSelectListener(mSevenDayTitleView.new OnCustomItemSelectedListener() {
			
			@Override
			public void onCustomItemSelected(int position) {
				// The type code is updated only when the array covers every tab; with two codes
				// and two tabs, selecting position 1 sets 5002.
				if(localTypeCode.length>=mCategoryIds.size()){
				mTypeCode = localTypeCode[position];
				}
				
				currentTitlePosition = position;
				VodLog.i(TAG, "mSevenDayTitleView:position="+position);
				// Debounces selection: any pending switch is dropped and a new one is posted 300
				// ms later. Moving quickly from tab 0 to tab 1 and back within 300 ms therefore
				// switches only once, to tab 0.
				mHandler.removeMessages(1);
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.arg1 = position;
				mHandler.sendMessageDelayed(msg, 300);
				
			}

			@Override
			public void onCustomItemFocusedPosition(int position) {
				
					// Focus goes to the current fragment's view only when a fragment exists and
					// its view has been created.
					if(currentFragment!=null&&currentFragment.getView()!=null)currentFragment.getView().requestFocus(0);
			}
		});
		
		// Selects the tab whose code equals mTypeCode; with the initial 5003 this is index 0.
		for (int i = 0; i < localTypeCode.length; i++) {
			if(mTypeCode == localTypeCode[i]) {
				mSevenDayTitleView.setSelection(i, true);
			}
		}
	}
	
	/**
	 * Created with the no-argument constructor, so it runs messages on the looper of the thread
	 * that built the activity; only message 1, carrying the tab position in arg1, is handled.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
            switch (msg.what){
            case 1:
            	int position = msg.arg1 ;
    			VodLog.i(TAG, "mHandler:position="+position);
                switchFragment(position);
            	break;
            
            }
		}
		
	};
	
	
	public BaseFragment getCurrentFragment() {
		return currentFragment;
	}
	public void setCurrentFragment(BaseFragment currentFragment) {
		this.currentFragment = currentFragment;
	}
	
	
	
	private void switchFragment(int position) {
		// Updated before any asynchronous work so that an older tab-0 callback already in flight
		// sees a different position and returns.
		currentTitlePosition = position;
		switch (position) {
		case 0:// 未过期
			// The fragment is replaced only inside the refresh callback, and only if the activity
			// is alive and tab 0 is still current; commitAllowingStateLoss lets the commit go
			// through even after state has been saved.
			RefreshPaidListUits.getInstance(getApplicationContext()).getPaidList(
					new RefreshPaidListUits.AfterFreshPaidListener() {
						@Override
						public void afterFreshPaidListener() {
							if (mDestroyed || currentTitlePosition != 0) {
								return;
							}
							notExpiredListFragment = NotExpiredListFragment.getInstance(mTypeCode, mClassId);
							setCurrentFragment(notExpiredListFragment);
							getSupportFragmentManager().beginTransaction()
									.replace(R.id.ll_paidhistory_rootview, notExpiredListFragment, NOT_EXPIRED_LIST)
									.commitAllowingStateLoss();
							dismissResultTextView();
							dismissLoadingDialog();
						}
					});
		
			break;
			
		case 1:// 购买记录
		
			// A new fragment is made on every switch and replaces whatever the container holds,
			// under its own tag; unlike tab 0, no refresh is awaited and the loading and no-data
			// views are left as they are.
			ordersListFragment = OrdersListFragment.getInstance(mTypeCode, mClassId);
			setCurrentFragment(ordersListFragment);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.ll_paidhistory_rootview, ordersListFragment, ORDERS_LIST).commitAllowingStateLoss();
			break;
		default:
			break;
		}
		
	}

}

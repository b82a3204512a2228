/*
 * Drives the account home screen: a four-item grid of actions, a user panel with nickname, avatar,
 * level and coin balance, and a start overlay covering the screen. On each resume it decides from
 * Global's sign-on info whether the user is online. If not, a Handler message opens the login
 * dialog for a result; if so, it saves the refresh token and loads customer details. Network calls
 * run on plain threads and report back through mHandler, which does all view updates on the main
 * thread. The firstRunning and startviewFlag fields carry state across the login result, onStop
 * and onResume.
 */
package com.zalmevik.hitv.hicloud.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.activity.CommonActivity;
import com.zalmevik.hitv.hicloud.account.activity.CouponActivity;
import com.zalmevik.hitv.hicloud.account.adapter.MainAdapter;
import com.zalmevik.hitv.hicloud.account.bean.SignonInfo;
import com.zalmevik.hitv.hicloud.account.customer.SelfServiceAccount;
import com.zalmevik.hitv.hicloud.account.global.AccountService;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.login.LoginRegisterDialog;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hicloud.bean.account.UserScoreInfo;
import com.zalmevik.hitv.hicloud.util.SDKUtil;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.Locale;

/**主页面类
 */
@SuppressLint("HandlerLeak")
public class HomeActivity extends Activity implements AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener, View.OnKeyListener {
	private final static String TAG = "HomeActivity";
	
	private GridView mainGrid;
	private ImageView headImg;
	private MainAdapter mAdapter;
	private RelativeLayout startView;
	private LinearLayout main;
	private TextView xflevel,xfcoin,nickTv;
	private UserScoreInfo mUserScoreInfo;
	private Boolean firstRunning = true;
	private Boolean startviewFlag = true; //启动画面标志

	private Bitmap headBitmap; //客户头像

	private static final int MSG_LOGIN = 1;
	private static final int MSG_UPDATE_PIC = 3;
	private static final int MSG_FINISH = 4;
	private static final int MSG_LEVEL = 5;
	private static final int MSG_UPDATE_INFO = 6;

	/**
	 * The four item arrays are parallel and indexed by grid position, so their order must match
	 * the cases in onItemClick.
	 */
	private static int[] item_icon = {
		R.drawable.main_coin_resetpassword,
		R.drawable.main_coin_selfinfo,
		R.drawable.main_coin_coupon,
		R.drawable.main_coin_logout,
	};
	private static int[] item_text = {
		R.string.main_passret,
		R.string.main_acc,
		R.string.main_coupon,
		R.string.main_logout,
	};
	private static int[] item_back = {
		R.drawable.main_item_purple,
		R.drawable.main_item_green,
		R.drawable.main_item_pink,
		R.drawable.main_item_blue,
	};
	private static int[] item_fouces_back = {
		R.drawable.main_item_purple_fouces,
		R.drawable.main_item_green_fouces,
		R.drawable.main_item_pink_focus,
		R.drawable.main_item_blue_fouces,
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on AccountApplication.getInstance having been called first; registering lets
		// finishAll close this activity along with the others.
		AccountApplication.instance.addActivity(this);
		setContentView(R.layout.account_main);
		Locale.getDefault();
		
		main = (LinearLayout) findViewById(R.id.main);
		main.setVisibility(View.VISIBLE);
		headImg = (ImageView) findViewById(R.id.image_head);
		nickTv = (TextView) findViewById(R.id.nick_name);
		xflevel = (TextView) findViewById(R.id.level);
		xfcoin = (TextView) findViewById(R.id.coin_num);
		startView = (RelativeLayout) findViewById(R.id.start);
		mainGrid = (GridView) findViewById(R.id.main_grid);
		mAdapter = new MainAdapter(this);
		mAdapter.setDataList(item_icon, item_text, item_back, item_fouces_back);

		mainGrid.setAdapter(mAdapter);
		mainGrid.setOnItemClickListener(this);
		mainGrid.setOnKeyListener(this);
		mainGrid.setOnItemSelectedListener(this);
		mainGrid.setSelection(0); //默认选中第一项
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the logout entry, position 3, leaves startviewFlag true, so the start overlay is
		// shown again when this activity stops; the other entries keep it hidden behind them.
		switch(position)
		{
		case 0: 
			{
				Intent intent = new Intent(this, CommonActivity.class).putExtra("Page",4);
				startActivity(intent);
				startviewFlag = false;
			}
			MyLog.i(TAG, ">>Modify Password");
			break;
		case 1: 
			{
				Intent intent = new Intent(this, SelfServiceAccount.class);
				startActivity(intent);
				startviewFlag = false;
			}
		    MyLog.i(TAG, "Account Info");
			break;
		case 2:
			{
				Intent intent = new Intent(this,CouponActivity.class);
				startActivity(intent);
				startviewFlag = false;
			}
			 break;
		case 3: 
			{
				Intent intent = new Intent(this, CommonActivity.class).putExtra("Page",5);
				startActivity(intent);
				startviewFlag = true;
			}
		   MyLog.i(TAG, "Logout");
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SignonInfo signonInfo = Global.getSignonInfo();
		// Online means a sign-on reply of 0 with a non-empty name; a null SignonInfo counts as
		// offline.
		boolean online = (signonInfo != null && signonInfo.getReply() == 0 && !TextUtils.isEmpty(signonInfo.getName()));
		MyLog.d(TAG, "onResume" + online);
		if (online) {
			startView.setVisibility(View.INVISIBLE);
		}
		dealStatus(online);
	}

	/**处理联网结果
	 * @param online
	 */
	private void dealStatus(boolean online) {
		MyLog.d(TAG,"dealStatus=="+online);
		if(online)
		{
			//如果已经认证成功则把refreshToken保持到本地
			SharedPreferences  sp = AccountApplication.mApp.getSharedPreferences("refreshToken", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();
			// Keyed by the app key, so each app key keeps its own refresh token in this file.
			ed.putString(Global.getAppKey(), Global.getSignonInfo().getRefreshToken());
			ed.commit();

			CustomerInfo customerInfo = Global.getCustomerInfo();
			// Customer details are fetched again only when none are cached or the cached reply is
			// not 0; otherwise the panel is refreshed straight from Global.
			if (customerInfo == null || customerInfo.getReply() != 0) {				
				new Thread() {
					public void run() {
						if (NetworkUtil.isNetWorkAvailable(HomeActivity.this)) {
							getCustomerInfo();
						}
					};
				}.start();
			} else {
				mHandler.obtainMessage(MSG_UPDATE_INFO).sendToTarget();
			}
		}else
		{
			new Thread(new Runnable() {

				@Override
				public void run() {
					// firstRunning is true on a fresh start and after onStop, and false once a
					// login result has come back, so only the first attempt waits 1000 ms.
					if (firstRunning) {
						mHandler.sendEmptyMessageDelayed(MSG_LOGIN, 1000);
					}else {
						mHandler.sendEmptyMessage(MSG_LOGIN);
					}
				}
			}).start();
		}
	}

	/**获取客户信息
	 */
	private void getCustomerInfo() {
		AccountService mService = AccountApplication.mAccountService;
		CustomerInfo customerInfo = mService.getCustomerInfo(Global.getToken());
		// Runs on a worker thread. The info is kept only when the reply is 0 and a picture URL is
		// present; otherwise Global's customer info is cleared, so no update message is sent and
		// the next onResume tries again.
		if (customerInfo != null && customerInfo.getReply() == 0 && !SDKUtil.isEmpty(customerInfo.getPicUrl())) {
			Global.setCustomerInfo(customerInfo);
			mHandler.obtainMessage( MSG_UPDATE_INFO ).sendToTarget();
		}else
		{
			Global.setCustomerInfo(null);
		}
	}


	/**主界面UI刷新用户头像
	 * @param customerInfo
	 */
	private void getCustomerPic( CustomerInfo customerInfo ) {
		if (customerInfo != null) {
			String picUrl = customerInfo.getPicUrl();
			NetworkUtil.bitmapUtils.display(headImg,
					picUrl, new BitmapLoadCallBack<ImageView>() {

				@Override
				public void onLoadCompleted(ImageView container,
						String uri, Bitmap bitmap,
						BitmapDisplayConfig config,
						BitmapLoadFrom from) {

					// The rounded copy is kept in headBitmap so onDestroy can recycle it, and the
					// overlay is hidden 2000 ms after the avatar appears; a failed load leaves the
					// overlay as it is.
					headBitmap = bitmap;
					headBitmap = ViewUtil.toRoundCorner(headBitmap);
					container.setImageBitmap(headBitmap);
					mHandler.sendEmptyMessageDelayed(MSG_FINISH, 2000);
				}

				@Override
				public void onLoadFailed(ImageView container,
						String uri, Drawable drawable) {

				}
			});
		}
	}

	/**更新用户信息（用户名称和积分信息)
	 * @param customerInfo
	 */
	private void updateUser(final CustomerInfo customerInfo) {
		String nick = null;
		if (customerInfo != null) {
			nick = customerInfo.getNickName();
			// Names longer than 12 characters keep their first 11 and gain an ellipsis: a
			// 15-character name becomes 11 characters plus three dots.
			if (nick.length() > 12) {
				nick = nick.substring(0, 11) + "...";
			}
		}
		nickTv.setText(nick);
		nickTv.setVisibility(View.VISIBLE);

		//获取积分信息
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (NetworkUtil.isNetWorkAvailable(HomeActivity.this)) {
					// mUserScoreInfo is written here on the worker thread and read by the
					// MSG_LEVEL handler, which is posted only after a reply of 0.
					mUserScoreInfo = AccountApplication.mAccountService.getUserScoreInfo();
					if (mUserScoreInfo != null && mUserScoreInfo.getReply() == 0 ) {
						mHandler.obtainMessage(MSG_LEVEL).sendToTarget();
					}
				}
			}
		}).start();

		getCustomerPic(customerInfo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any login result hides the start overlay and clears firstRunning, so the next login
		// attempt opens without delay and carries the sso extra.
		startView.setVisibility(View.INVISIBLE);
		main.setVisibility(View.VISIBLE);
		firstRunning = false;
		// A cancelled result closes the home page.
		if(resultCode == RESULT_CANCELED){
			finish();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key to the grid's default handling.
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the newly selected position to the adapter's own notifyDataSetChanged overload.
		mAdapter.notifyDataSetChanged(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOGIN:
			{
				Intent intent = new Intent(HomeActivity.this, LoginRegisterDialog.class);
				intent.putExtra("AppKey", Global.getAppKey());
				intent.putExtra("AppSecret", Global.getAppSecret());
				// Request code 1; the empty sso extra is added only on later attempts, while the
				// first attempt just clears firstRunning.
				if (!firstRunning) {
					intent.putExtra("sso", "");
				}else {
					firstRunning = false;
				}
				startActivityForResult(intent, 1);
			}
			break;
			case MSG_UPDATE_INFO:
				updateUser(Global.getCustomerInfo());

				break;
			case MSG_UPDATE_PIC:
				if (!isFinishing()) {
					// msg.obj must be a Drawable; the overlay timer is scheduled even when the
					// activity is finishing.
					headImg.setImageDrawable((Drawable) msg.obj);
				}
				mHandler.sendEmptyMessageDelayed(MSG_FINISH, 2000);
				break;
			case MSG_FINISH:
				startView.setVisibility(View.INVISIBLE);
				break;

			case MSG_LEVEL:
			{
				if (!SDKUtil.isEmpty(mUserScoreInfo.getLevelName())) 
					xflevel.setText(mUserScoreInfo.getLevelName());
				xflevel.setVisibility(View.VISIBLE);
				// The level text is set only when non-empty, while the coin line is always filled
				// from the xinfeng_coin string with the remaining score.
				xfcoin.setText(getResources().getString(R.string.xinfeng_coin,mUserScoreInfo.getRestScore()));
				xfcoin.setVisibility(View.VISIBLE);
			}
			break;					
			}
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		// Resetting firstRunning makes the next offline resume delay the login dialog by 1000 ms
		// again.
		firstRunning = true;
		if(startviewFlag)
			startView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyLog.d(TAG, "onDestroy");
		// Clears the shared image cache, recycles the avatar and any bitmap background of the
		// content view, then closes every activity registered with AccountApplication.
		NetworkUtil.bitmapUtils.clearMemoryCache();
		if (headBitmap != null && !headBitmap.isRecycled()) {
			headBitmap.recycle();
			headBitmap = null;
		}
		Drawable bk = findViewById(android.R.id.content).getBackground();		
		if (bk instanceof BitmapDrawable) {
			((BitmapDrawable) bk).getBitmap().recycle();
		}
		AccountApplication.instance.finishAll();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}

/*
 * Lets the user pick how to recover a password and runs the email path. The outer fragment shows a
 * two-item grid: item 0 opens FindPasswordByMobileFragment with findType 1, item 1 opens
 * InputFindInfoFragment with findType 2; both replace the container, go on the back stack and
 * receive a copy of this fragment's arguments. InputFindInfoFragment reads an email, calls
 * findPassword on a background thread and posts the outcome to its Handler, which on success shows
 * SendPassbyEmailFragment. That screen shows the address, and when it is removed it unwinds the
 * back stack through "findPasswd_fragment". On non-TV devices each screen makes a back image pop
 * the stack.
 */
package com.zalmevik.hitv.hicloud.account.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.activity.BaseFragment;
import com.zalmevik.hitv.hicloud.account.adapter.MainAdapter;
import com.zalmevik.hitv.hicloud.account.global.AccountService;
import com.zalmevik.hitv.hicloud.account.global.ErrorcodeMap;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.util.MyLog;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.account.util.SDKUtil;
import com.zalmevik.hitv.hicloud.account.util.ViewUtil;
import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;

import java.util.HashMap;

@SuppressLint("NewApi")
public class FindPasswordFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener{

	private GridView mainGrid;
	private MainAdapter mAdapter;
	private static final String TAG = "FindPasswordFragment";
	/**
	 * These four arrays are parallel: index i of each describes grid item i, and onItemClick
	 * relies on item 0 being mobile and item 1 being email.
	 */
	private static int[] item_icon = new int[]{R.drawable.icon_phone_find, R.drawable.icon_email_find};// 图标数组。
	private static int[] item_text = new int[]{R.string.password_findpasswd_mobile, R.string.password_findpasswd_email};// 文字数组。
	private static int[] item_back = new int[]{R.drawable.main_item_purple, R.drawable.main_item_green};// 背景数组。
	private static int[] item_fouces_back = new int[] { R.drawable.main_item_purple_fouces, R.drawable.main_item_green_fouces };// 焦点背景图片

	private Bundle mBundle;
	private FindPasswordByMobileFragment mFindPasswordByMobileFragment;
	private InputFindInfoFragment mInputFindInfoFragment;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate( R.layout.findpassword_fragment, container, false);

		// Kept so that each recovery screen receives a copy of these arguments.
		mBundle = getArguments();

		mainGrid =  (GridView) v.findViewById(R.id.main_grid);

		mAdapter = new MainAdapter(mActivity);
		mAdapter.setDataList(item_icon, item_text, item_back,item_fouces_back);
		mainGrid.setAdapter(mAdapter);
		mainGrid.setOnItemClickListener(this);
		mainGrid.setOnItemSelectedListener(this);
		// Selects and focuses the first option so that remote-control navigation starts on it.
		mainGrid.setSelection(0);
		mainGrid.requestFocus();

		// Only non-TV devices get a focusable back image that pops the stack; on TV that image is
		// left as the layout has it.
		if(!SDKUtil.isTV(Global.getDeviceId())){
			ImageView back =(ImageView) v.findViewById(R.id.imageView1);
			back.setFocusable(true);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.getFragmentManager().popBackStackImmediate();
				}
			});
		}
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (position) {
		case 0:
			//手机找回
			MyLog.d(TAG, "手机找回");
			FragmentTransaction transaction1 = getFragmentManager().beginTransaction();
			mFindPasswordByMobileFragment = new FindPasswordByMobileFragment();
			// Copying keeps findType out of this fragment's own arguments, so a later pick of the
			// other option does not see a stale value.
			Bundle bd = new Bundle(mBundle);
			bd.putInt("findType", 1);
			mFindPasswordByMobileFragment.setArguments(bd);
			transaction1.replace(R.id.container, mFindPasswordByMobileFragment,"find_by_phone_fragment");
			// With this entry on the back stack, pressing back returns to the choice grid.
			transaction1.addToBackStack("find_by_phone_fragment");
			transaction1.commit();
			break;
		case 1:
			//邮箱找回

			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			mInputFindInfoFragment = new InputFindInfoFragment();
			Bundle bd1 = new Bundle(mBundle);
			bd1.putInt("findType", 2);
			mInputFindInfoFragment.setArguments(bd1);
			transaction.replace(R.id.container, mInputFindInfoFragment,"find_by_email_fragment");
			transaction.addToBackStack("find_by_email_fragment");
			transaction.commit();
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,	long id) {
		mAdapter.notifyDataSetChanged(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Static and public, so the framework can create it again when it restores the activity. It
	 * keeps its own mActivity, taken when its view is made.
	 */
	public static class InputFindInfoFragment extends Fragment{
		private Activity mActivity;
		/**显示发送验证码的标题*/
		private TextView mTitle;
		/**显示账号的标题*/
		private TextView textView1;

		/**输入框位置布局*/
		private RelativeLayout mInputArea;
		/**背景图标  此处是不同的背景*/
		private ImageView mCoin;
		/**下一步  发送验证码*/
		private Button mGetVerifycode;
		/**输入框控件*/
		private EditText mInputInfoEdit;

		/**用户输入值 邮箱*/
		private String mInputInfo;

		/**更新UI消息*/
		/**邮箱 发送邮件成功  跳转界面*/	
		private static final int MSG_SUCCESS = 0;
		/**提示错误消息*/
		private static final int MSG_ERROR = 1;
		/**隐藏进度条*/
		private static final int MSG_DISMISS = 2;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View	v = inflater.inflate(R.layout.resetpassword_fragment, container,false);
			// Kept in a field because the background thread and the handler use it after this
			// method returns.
			mActivity = getActivity();

			textView1 = (TextView)v.findViewById(R.id.textView1);
			textView1.setText(R.string.input_email);

			mTitle = (TextView) v.findViewById(R.id.resetpassword_title);
			mTitle.setText(R.string.password_findpasswd1);

			mInputArea =  (RelativeLayout) v.findViewById(R.id.input_old_password);
			mGetVerifycode = (Button) v.findViewById(R.id.next);
			mInputInfoEdit = (EditText) v.findViewById(R.id.old_password);
			mInputInfoEdit.setTextColor(getResources().getColor(R.color.color_daffffff));
			mInputInfoEdit.setHint(R.string.email_hint);
			mInputInfoEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);
			// Input is capped at 50 characters.
			mInputInfoEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
			mInputInfoEdit.requestFocus();

			mCoin = (ImageView) v.findViewById(R.id.imageView2);

			// Switches the input area's background, the icon and the text colour between focused
			// and normal looks.
			mInputInfoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						mInputArea.setBackgroundResource(R.drawable.btn_default_focused);

						mCoin.setImageResource(R.drawable.icon_email_fouces);

						mInputInfoEdit.setTextColor(getResources().getColor(R.color.color_daffffff));
					}else{
						mInputArea.setBackgroundResource(R.drawable.btn_default_normal);

						mCoin.setImageResource(R.drawable.icon_email);

						mInputInfoEdit.setTextColor(getResources().getColor(R.color.color_84ffffff));
					}
				}
			});

			mGetVerifycode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mInputInfo = mInputInfoEdit.getText().toString();
					// A non-empty address starts the request on a new thread; an empty one only
					// shows a toast.
					if(!com.zalmevik.hitv.hicloud.util.SDKUtil.isEmpty(mInputInfo)){
						new Thread(new Runnable() {
							@Override
							public void run() {
								ReplyInfo replyInfo = null;
								// When there is no network, replyInfo stays null and the user sees
								// the same timeout message as a failed call.
								if(NetworkUtil.isNetWorkAvailable(mActivity)){
									AccountService  service  = AccountApplication.mAccountService;
									HashMap<String , String> params = new HashMap<String, String>();
									params.put("accessToken", Global.getToken());
									params.put("loginName", mInputInfo);
									// The typed address is sent as both loginName and email.
									params.put("email", mInputInfo);
									replyInfo = service.findPassword(params);
								}
								// The message starts as success and is overwritten: a null reply
								// gives the timeout text, a non-zero reply gives the string that
								// ErrorcodeMap maps its error code to, and reply 0 stays success.
								Message msg = mHandler.obtainMessage(MSG_SUCCESS);
								if(replyInfo == null){
									msg.what = MSG_ERROR;
									msg.obj = mActivity.getResources().getString(R.string.sockettimeout);
								}else{
									if(replyInfo.getReply() != 0){
										msg.what = MSG_ERROR;
										msg.obj = mActivity.getResources().getString(ErrorcodeMap.getErrorcode(replyInfo.getError().getErrorCode()));
									}else{
										msg.what = MSG_SUCCESS;
									}
								}
								// Delivered to mHandler, which was created with no looper argument
								// and so runs on the thread that constructed this fragment, where
								// the screen can be changed.
								msg.sendToTarget();
							}
						}).start();

					}else{
						ViewUtil.showToast(mActivity, mActivity.getResources().getString(R.string.email_notnull));
					}
				}
			});

			if(!SDKUtil.isTV(Global.getDeviceId())){
				ImageView back =(ImageView) v.findViewById(R.id.imageView1);
				back.setFocusable(true);
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActivity.getFragmentManager().popBackStackImmediate();
					}
				});
			}
			return v;
		}

		@SuppressLint("HandlerLeak")
		private Handler mHandler = new Handler()
		{	
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_SUCCESS:
					// A reply that comes after the user left this screen opens nothing.
					if (!isAdded()) {
						break;
					}
					Fragment fm = new SendPassbyEmailFragment();
					Bundle bd =new Bundle();
					// The address is passed on so that the next screen can show it.
					bd.putString("email", mInputInfo);
					fm.setArguments(bd);

					// commitAllowingStateLoss lets the switch go through even if the activity has
					// already saved its state, instead of throwing.
					getFragmentManager()
					.beginTransaction()
					.replace(R.id.container, fm)
					.addToBackStack(null)
					.commitAllowingStateLoss();
					break;
				case MSG_ERROR:
					ViewUtil.showToast(mActivity, (String)msg.obj);
					break;
				default:
					break;
				}
			}
		};

		public static class SendPassbyEmailFragment extends Fragment{
			private TextView mTitle;

			@Override
			public View onCreateView(LayoutInflater inflater,
					ViewGroup container, Bundle savedInstanceState) {
				String email = null;
				// With no arguments the address stays null and is still formatted into the
				// message.
				if(getArguments() != null) {
					email = getArguments().getString("email");
				}
				View mView = inflater.inflate(R.layout.verify_email_fragment, container,false);
				mTitle = (TextView) mView.findViewById(R.id.title);
				mTitle.setText(R.string.password_findpasswd1);

				Button bn = (Button) mView.findViewById(R.id.btn_back);
				TextView textView1 = (TextView) mView.findViewById(R.id.textView1);
				textView1.setText(getString(R.string.emailsend1, email));

				bn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyLog.d("VerifyEmail", v.getClass().getName());
						// Pops this screen's own entry; its removal then runs the further
						// unwinding in onDestroy.
						getFragmentManager().popBackStackImmediate();
					}
				});
				mView.requestFocus();

				if(!SDKUtil.isTV(Global.getDeviceId())){
					ImageView back =(ImageView) mView.findViewById(R.id.imageView1);
					back.setFocusable(true);
					back.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getActivity().getFragmentManager().popBackStackImmediate();
						}
					});
				}
				return mView;
			}
			@Override
			public void onDestroy() {
				super.onDestroy();

				// Leaving this screen also unwinds the back stack through the entry named
				// "findPasswd_fragment". If no entry has that name, nothing is popped. When the
				// activity itself is finished or created again, the screen is not being removed and
				// nothing is popped.
				if (isRemoving()) {
					getFragmentManager().popBackStack("findPasswd_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
		}
	}
}

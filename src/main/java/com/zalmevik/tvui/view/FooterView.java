/*
 * Builds a horizontal TV footer menu from two fixed entries (contact and account) and handles
 * clicks, selection, scrolling and D-pad keys on it. Each entry's icon resource ID acts as its
 * key. footerViewItemClicked maps that ID to an action (a logged button click, an activity launch
 * or the sign-on check), and setFocusIcon maps it to a focused image shown in a popup over the
 * item. selectedPosition and lastFocusView are written by the click, selection and key handlers
 * and read by both of those methods. The popup is shown through a delayed handler message once
 * scrolling goes idle, and it is dismissed on fling, the up key, a click, or when the labels are
 * hidden.
 */
package com.zalmevik.tvui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.ContactUsActivity;
import com.zalmevik.hicloud.edca.activity.PaidHistoryActivity;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.FileInstallUntils;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.tvui.WeChatTVActivity;
import com.zalmevik.tvui.adapter.FooterListAdapter;
import com.zalmevik.tvui.bean.FooterBean;
import com.zalmevik.tvui.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import com.zalmevik.hitv.hishopping.account.AccountConst;

/**
 * 底部footer菜单
 */
public class FooterView extends FrameLayout {

	/**
	 * Filled by ViewUtils.inject in the constructor from the inflated layout, so it is null until
	 * that call runs.
	 */
	@ViewInject(R.id.hlv_content)
	private HListView footerHlv;
	
	/**
	 * footer集合
	 */
	private ArrayList<FooterBean> footers;

	/**
	 * 适配器
	 */
	private FooterListAdapter adapter;

	/**
	 * 当前选中项
	 */
	private int selectedPosition;
	
	/**
	 * 选中背景
	 */
	private ImageView coverImageView;

	/**
	 * 弹出窗口
	 */
	private PopupWindow pw;
	
	/**
	 * 上一个选中视图
	 */
	private View lastFocusView;
	
	/**
	 * 文字是否显示
	 */
	private boolean textVisiable;

	/**
	 * 显示描述定时器
	 */
	private static final long SHOW_DESP_TIMEOUT = 50;

	/**
	 * 显示描述消息
	 */
	private static final int MSG_SHOW_DESP = 1000;
	
	/**
	 * Holds this view only weakly, so a pending delayed message does not keep a detached footer
	 * alive; it is posted from the scroll-idle callback.
	 */
	private final PopWindowHandler showDespHandler = new PopWindowHandler(this);

	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.footer_view_layout, this);
		// Must come after the inflate call, because injection looks up hlv_content in the view
		// tree just inflated into this layout.
		ViewUtils.inject(this);
		footers = new ArrayList<FooterBean>();
		// The icon resource ID is later used as the switch key in footerViewItemClicked and
		// setFocusIcon, so a new entry needs matching cases there to do anything besides show a
		// toast.
		FooterBean contactBean = new FooterBean(R.drawable.btn_luancher_contact_selector, R.string.bottom_btn_contact);
		footers.add(contactBean);
		FooterBean accountBean = new FooterBean(R.drawable.btn_luancher_account_selector, R.string.bottom_btn_account);
		footers.add(accountBean);
		adapter = new FooterListAdapter(context, footers);
		footerHlv.setAdapter(adapter);
		footerHlv.setDivider(getResources().getDrawable(R.drawable.popoup_window_bg));
		
		adapter.setOnItemClickListener(new FooterListAdapter.OnItemClickListener(){
			@Override
			public void onItemClick(View view, int i) {
				// Position and view are stored before setFocusIcon, because it reads both to pick
				// the cover image and to place the popup.
				selectedPosition = i;
				lastFocusView = view;
				footerHlv.smoothScrollBy(0, 150);
				Log.i("FooterView", "setOnItemClickListener: " + selectedPosition);
				setFocusIcon();
				footerViewItemClicked();
				if (pw != null) {
					pw.dismiss();
				}
			}
		});
		
		footerHlv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> av, View v, final int index, long l) {
				// This only acts while the list has focus and labels are shown. It resets the
				// previously focused item's label to the normal size and a zero top margin,
				// undoing what setFocusIcon applied, and then tracks the new item.
				if (footerHlv.hasFocus() && textVisiable) {
					if (lastFocusView != null) {
						TextView tv = (TextView) lastFocusView.findViewById(R.id.tv_footer_text);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources().getDimensionPixelOffset(R.dimen.bottom_icon_text_size_normal));
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
						params.topMargin = 0;
					}
					lastFocusView = v;
					selectedPosition = index;
					// A zero-distance smooth scroll over 150 ms, used to push the list through a
					// scroll cycle rather than to move it.
					footerHlv.smoothScrollBy(0, 150);

				}
			}

			public void onNothingSelected(AdapterView<?> av) {
			}
		});
		
		footerHlv.setOnScrollListener(new AbsHListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsHListView v, int scrollState) {
				// On idle with focus, any pending message is removed before a new one is sent, so
				// several idle events within 50 ms lead to a single setFocusIcon call.
				if(scrollState == AbsHListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (footerHlv.hasFocus()) {
						showDespHandler.removeMessages(MSG_SHOW_DESP);
						showDespHandler.sendEmptyMessageDelayed(MSG_SHOW_DESP, SHOW_DESP_TIMEOUT);
					}
				} else if(scrollState == AbsHListView.OnScrollListener.SCROLL_STATE_FLING) {
					if (pw != null) {
						pw.dismiss();
					}
				}
			}
			@Override
			public void onScroll(AbsHListView v, int i, int j, int k) {	
			}
		});
		
		footerHlv.setOnKeyListener(new OnKeyListener(){
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent e) {
				// ret (true) is returned only for left/right moves handled here. Every other path
				// returns false, so the list still processes those keys itself, including
				// center/enter after the action has run.
				boolean ret = true;
				
				if (e.getAction() == KeyEvent.ACTION_DOWN) {
					if(KeyEvent.KEYCODE_DPAD_CENTER == keyCode || KeyEvent.KEYCODE_ENTER == keyCode) {
						footerViewItemClicked();
					} else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
						if (pw != null) {
							pw.dismiss();
						}
					} else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
						int currentapiVersion = Build.VERSION.SDK_INT;
						// On API 17 or lower, the selection is moved by hand and the key is
						// consumed; on API 15 or lower the popup is also refreshed at once. With
						// two entries, right from 0 moves to 1, while right from 1 fails 1 < 1 and
						// falls through to return false.
						if (selectedPosition < footers.size() - 1 && currentapiVersion <= 17) {
							footerHlv.setSelection(selectedPosition + 1);
							selectedPosition += 1;
							if (selectedPosition >= 0 && currentapiVersion <= 15) {
								setFocusIcon();
							}
							return ret;
						}
					} else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
						int currentapiVersion = Build.VERSION.SDK_INT;
						// Mirrors the right-key case: from 1 left moves to 0; from 0 the check
						// fails and the list handles the key.
						if (selectedPosition >= 1 && currentapiVersion <= 17) {
							footerHlv.setSelection(selectedPosition - 1);
							selectedPosition -= 1;
							if (selectedPosition >= 0 && currentapiVersion <= 15) {
								setFocusIcon();
							}
							return ret;
						}
					}
				}
				return false;
			}
		});
		
		// Runs before pw is assigned below, so the null check in setTextVisiable is what keeps
		// this call from dismissing a missing popup.
		setTextVisiable(false);
		
		// The popup is not focusable, so D-pad keys keep going to the list. It is sized to the big
		// icon dimensions, and its only content is coverImageView, whose background setFocusIcon
		// swaps per entry.
		pw = new PopupWindow(context);
		pw.setFocusable(false);
		pw.setAnimationStyle(R.style.popoup_window_anim);
		pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.popoup_window_bg));
		pw.setWidth(getResources().getDimensionPixelOffset(R.dimen.bottom_icon_width_big));
		pw.setHeight(getResources().getDimensionPixelOffset(R.dimen.bottom_icon_height_big));
		coverImageView = new ImageView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		coverImageView.setLayoutParams(params);
		coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		pw.setContentView(coverImageView);
	}
	
	private void footerViewItemClicked() {
		// The switch reads the entry at selectedPosition, which starts at 0. Of these cases, only
		// contact and account match entries the constructor adds; any unmatched ID falls to the
		// default toast naming the entry's label.
		switch (footers.get(selectedPosition).getIconResId()) {
			case R.drawable.btn_luancher_zhuiju_normal:{
				Uploadlog.uploadCommonButtonClick(getContext(), 2);
				GetInItDataUtil.targetChaseActivity(getContext(),3002,0);
				break;
			}
			case R.drawable.btn_luancher_favorite_normal:{
				Uploadlog.uploadCommonButtonClick(getContext(), 1);
				GetInItDataUtil.targetCollectActivity(getContext(),3003,0);
				break;
			}
			case R.drawable.btn_luancher_records_normal:{
				//购买记录
				Intent intent = new Intent(getContext(), PaidHistoryActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("typeCode", 5002);
				getContext().startActivity(intent);
				break;
			}
			case R.drawable.btn_luancher_wechattv_normal:{
				Intent intent = new Intent(getContext(), WeChatTVActivity.class);
				intent.setAction("com.zalmevik.edu.action.wechattv");
				// A snapshot of the root view is attached under "bitmap" only when Utils returns
				// one; the activity still starts without it.
				Bitmap bitmap = Utils.getRootBitmap(getRootView());
				if (bitmap != null) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("bitmap", bitmap);
					intent.putExtras(bundle);
				}
				getContext().startActivity(intent);
				
				((Activity) getContext()).overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
				break;
			}
			case R.drawable.btn_luancher_contact_selector:{
				Uploadlog.uploadCommonButtonClick(getContext(), 4);
				// Logs click code 4 and opens ContactUsActivity with the same optional root
				// snapshot and a fade transition, which casts the context to Activity.
				Intent intent = new Intent(getContext(), ContactUsActivity.class);
				Bitmap bitmap = Utils.getRootBitmap(getRootView());
				if (bitmap != null) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("bitmap", bitmap);
					intent.putExtras(bundle);
				}
				getContext().startActivity(intent);
				((Activity) getContext()).overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
				break;
			}
			case R.drawable.btn_luancher_clarity_normal:{
				Uploadlog.uploadCommonButtonClick(getContext(), 3);
				Intent intent = new Intent(getContext(), WeChatTVActivity.class);
				intent.setAction("com.zalmevik.edu.action.clarity");
				Bitmap bitmap = Utils.getRootBitmap(getRootView());
				if (bitmap != null) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("bitmap", bitmap);
					intent.putExtras(bundle);
				}
				getContext().startActivity(intent);
				
				((Activity) getContext()).overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
				break;
			}
			case R.drawable.btn_luancher_account_selector:{
				// Logs click code 5, then hands off to checkAndLogin, which decides between the
				// account main screen and sign-on.
				Uploadlog.uploadCommonButtonClick(getContext(), 5);
				checkAndLogin();
				break;
			}
			default :{
				Utils.showToast(getContext(), "您选择了：" + getResources().getString(footers.get(selectedPosition).getTextResId()));
				break;
			}
		}
	}
	
	/**
	 * Saves the flag and passes it to the adapter. On API 18 or lower the adapter is set again so
	 * rows are rebuilt, and the old selection is restored only if it is still in range: position 1
	 * with 2 items is restored, while -1 (no selection) is skipped.
	 */
	public void setTextVisiable(boolean isVisiable) {
		textVisiable = isVisiable;
		adapter.setTextVisiable(isVisiable);
		if (Build.VERSION.SDK_INT <= 18) {
			int position = footerHlv.getSelectedItemPosition();
			footerHlv.setAdapter(adapter);
			if (position >= 0 && adapter.getCount() > position) {
				footerHlv.setSelection(position);
			}
		}
		
		adapter.notifyDataSetChanged();

		// Showing labels runs the same zero-distance scroll as selection, while hiding them
		// removes the focus popup.
		if (isVisiable) {
			footerHlv.smoothScrollBy(0, 150);
		} else {
			if (pw != null) {
				pw.dismiss();
			}
		}
	}
	
	private void setFocusIcon() {
		// 仅在垂直列表静止时显示
		if (VerticalListView.VERTICAL_LIST_VIEW_SCROLL_STATE == 0) {
			if (lastFocusView == null) {
				// If no view was recorded, the child at index selectedPosition is used; it can
				// still be null, in which case nothing is enlarged or shown.
				lastFocusView = footerHlv.getChildAt(selectedPosition);
			}
			
			if (pw != null) {
				pw.dismiss();
			}
			
			if (lastFocusView != null) {
				// Enlarges the label to the focus text size and sets a 30 px top margin; the
				// selection listener undoes both when focus moves on.
				TextView tv = (TextView) lastFocusView.findViewById(R.id.tv_footer_text);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimensionPixelOffset(R.dimen.bottom_icon_text_size_focus));
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
				params.topMargin = 30;
				
				// Each entry's icon ID (a selector for contact and account, else the "normal" image)
				// maps to a focused image; any other ID leaves the cover background unchanged.
				switch (footers.get(selectedPosition).getIconResId()) {				
					case R.drawable.btn_luancher_account_selector: {
						coverImageView.setBackgroundResource(R.drawable.btn_luancher_account_focused);
						break;
					}
					case R.drawable.btn_luancher_clarity_normal: {
						coverImageView.setBackgroundResource(R.drawable.btn_luancher_clarity_focused);
						break;
					}
					case R.drawable.btn_luancher_contact_selector: {
						coverImageView.setBackgroundResource(R.drawable.btn_luancher_contact_focused);
						break;
					}
					case R.drawable.btn_luancher_favorite_normal: {
						coverImageView.setBackgroundResource(R.drawable.btn_luancher_favorite_focused);
						break;
					}
					case R.drawable.btn_luancher_records_normal: {
						coverImageView.setBackgroundResource(R.drawable.btn_luancher_records_focused);
						break;
					}
					case R.drawable.btn_luancher_update_normal: {
						coverImageView.setBackgroundResource(R.drawable.btn_luancher_update_focused);
						break;
					}
					case R.drawable.btn_luancher_wechattv_normal: {
						coverImageView.setBackgroundResource(R.drawable.btn_luancher_wechattv_focused);
						break;
					}
					case R.drawable.btn_luancher_zhuiju_normal: {
						coverImageView.setBackgroundResource(R.drawable.btn_luancher_zhuiju_focused);
						break;
					}
					default:
						break;
				}
				
				// The popup is placed 50 px left of and above the item's on-screen rectangle: an
				// item whose visible rect starts at (200, 600) gets the popup at (150, 550), so
				// the big cover overlaps it on all sides.
				Rect r = new Rect();
				lastFocusView.getGlobalVisibleRect(r);
				pw.showAtLocation(lastFocusView, Gravity.LEFT | Gravity.TOP, 
						r.left - 50, r.top - 50);
			}
		}
	}
	
	/**
	 * Handles only MSG_SHOW_DESP and calls setFocusIcon if the footer still exists; other message
	 * codes are ignored.
	 */
	static class PopWindowHandler extends Handler {
		private final WeakReference<FooterView> mTarget;
		
		public PopWindowHandler(FooterView target) {
			mTarget = new WeakReference<FooterView>(target);
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_DESP:
				if (mTarget.get() != null) {
					mTarget.get().setFocusIcon();
				}
				break;
			}
		}
	}
	
	private LoginListener loginListener;
	
	public void setLoginListner(LoginListener listener) {
		loginListener = listener;
	}
	
	protected void checkAndLogin() {
		// For account type TYPE_HITV the account asset files must pass a check first; if not, nothing is
		// started.
		if(Constants.accountType == AccountConst.TYPE_HITV) {
			if (!FileInstallUntils.checkoutAssestFiles(getContext(),"ACCOUNT")) {
				return ;
			}
		}
		
		// The sign-on state decides the path: no info, or flag 1 or 2, starts the sign-on screen;
		// flag 0 opens the account main screen and returns; any other flag starts nothing.
		SignonInfo mSignonInfo = BaseApplication.getInstace().getmSignonInfo();
		
		boolean needLogin = false;
		if (mSignonInfo == null || mSignonInfo.getSignonFlag() == 2 || mSignonInfo.getSignonFlag() == 1) {
			needLogin = true;
		} else if (mSignonInfo.getSignonFlag() == 0) {
			Intent intent = new Intent("com.zalmevik.hitv.hicloud.account.MAIN");
			getContext().startActivity(intent);
			return;
		}
		if (needLogin) {
			Intent intent = new Intent("com.zalmevik.hitv.hicloud.account.SIGNON")
					.putExtra("AppKey", "YOUR_APP_KEY")
					.putExtra("AppSecret", "YOUR_APP_SECRET");
			getContext().startActivity(intent);
		}
	}
	
	public interface LoginListener {
		public void login();
	}
}

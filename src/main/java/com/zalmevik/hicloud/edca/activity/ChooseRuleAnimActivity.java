/*
 * Shows a horizontally scrolling row of figure choices fetched from the server, animates the
 * selected one and hands a channel back to its caller. onCreate builds the list with spacer header
 * and footer views, wires the listeners and cloud loops, then requests the figure definitions,
 * which fill mFigureList and select the first figure. The selection handlers keep lastSelectedItem
 * and mLastSelectedPosition in step, so the old item is reset before the new one is lifted.
 * Clicking a figure opens RoleSettingActivity with request 1001. A 10011 result from it, or a
 * signed-on user with a recorded channel, ends this screen with 10011 and a channel_id, while back
 * ends it with 10012.
 */
package com.zalmevik.hicloud.edca.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.adapter.ChooseRuleAdapter;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.SignonInfoEvent;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.Uploadlog;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hitv.hishopping.account.AccountUtil;
import com.zalmevik.sdk.domain.Channel;
import com.zalmevik.sdk.domain.FigureDefinition;
import com.zalmevik.sdk.utils.ApiCallback;
import com.zalmevik.sdk.utils.VoDHttpClient;
import com.zalmevik.tvui.utils.Utils;
import com.squareup.otto.Subscribe;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class ChooseRuleAnimActivity extends Activity{

	private HListView hListView;
	/**
	 * Item view that currently carries the selected look; the sway animation listeners look it up
	 * when each step ends, so the sway always runs on whichever view this holds at that moment.
	 */
	private View lastSelectedItem;
	private ChooseRuleAdapter adapter;
	private Button toLoginBtn;
	private ImageView cloudIv1,cloudIv2,cloudIv3,cloudIv4,cloudIv5;

	/**
	 * Backing list shared with the adapter by reference, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	List<FigureDefinition.DefinitionEntity> mFigureList = new ArrayList<FigureDefinition.DefinitionEntity>();

	/**
	 * Figure index of the previous selection with the header already subtracted, used to tell
	 * whether the selection moved right or left.
	 */
	int mLastSelectedPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_rule_anim);
		hListView = (HListView) findViewById(R.id.lv_rules);
		toLoginBtn = (Button) findViewById(R.id.btn_to_login);
		cloudIv1 = (ImageView) findViewById(R.id.iv_cloud_1);
		cloudIv2 = (ImageView) findViewById(R.id.iv_cloud_2);
		cloudIv3 = (ImageView) findViewById(R.id.iv_cloud_3);
		cloudIv4 = (ImageView) findViewById(R.id.iv_cloud_4);
		cloudIv5 = (ImageView) findViewById(R.id.iv_cloud_5);

		// The login button stays hidden unless the caller passes showlogin as true.
		boolean isShowLoginAccount = getIntent().getBooleanExtra(
				"showlogin", false);
		if (isShowLoginAccount) {
			toLoginBtn.setVisibility(View.VISIBLE);
		}

		// 注册eventbus UI线程
		BusProvider.getInstance().register(this);

		// initData must run before the request below, because the response callback uses adapter
		// and hListView.
		initData();
		VoDHttpClient.getClient(this).getFigureDefinition(this, new ApiCallback<FigureDefinition>() {
			@Override
			public void onResponse(FigureDefinition response) {
				// Empty or missing definitions leave the list and the current selection untouched.
				if (response != null && response.getDefinition() != null && response.getDefinition().size() > 0) {
					VodLog.i("figure sum = "+response.getDefinition().size());
					mFigureList.clear();
					mFigureList.addAll(response.getDefinition());
					adapter.notifyDataSetChanged();
					hListView.requestFocus();
					// Adapter position 1 is the first figure, since position 0 is the spacer
					// header; it is placed 20 pixels from the left edge.
					hListView.setSelectionFromLeft(1, 20);
				}
			}
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				VodLog.i("onErrorResponse " +volleyError);
			}
		});
	}

	public void initData() {
		View headerView = new View(this);
		View footerView = new View(this);
		// Both spacers share one width, so the first and last figures can be scrolled away from
		// the list edges; they are added as non-selectable items.
		AbsHListView.LayoutParams params = new AbsHListView.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.custom_dp_280px), AbsHListView.LayoutParams.MATCH_PARENT);
		headerView.setLayoutParams(params);
		footerView.setLayoutParams(params);
		hListView.addHeaderView(headerView, null, false);
		hListView.addFooterView(footerView, null, false);

		adapter = new ChooseRuleAdapter(mFigureList);
		hListView.setAdapter(adapter);
		// 控制限宽之意，不然 item宽度太小
		hListView
				.setDividerWidth(-1 * getResources().getDimensionPixelOffset(
						R.dimen.custom_dp_215px));
		initHLVListener();
	}

	public void initHLVListener() {
		hListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 移动头布局数量为1
				position--;
				// 首先恢复原先view的展示，再更新现在view的展示
				if (lastSelectedItem != null) {
					// Assumes the selection moved one step: when moving right the old item is the
					// figure at position - 1, when moving left it is position + 1, and it gets
					// that figure's unselected image back. For example, going from figure 3 to
					// figure 4 restores figure 3's image.
					if (position >= 1) {
						if (mLastSelectedPosition < position) {
							BaseApplication.loadImage(
									ChooseRuleAnimActivity.this,
									(ImageView) lastSelectedItem
											.findViewById(R.id.iv_rule_name),
									mFigureList.get(position - 1).getUnSelectUrl(),
									R.drawable.ic_rule_xueqian_name);
						} else {
							if (position + 1 < mFigureList.size()) {
								BaseApplication
								.loadImage(
										ChooseRuleAnimActivity.this,
										(ImageView) lastSelectedItem
												.findViewById(R.id.iv_rule_name),
										mFigureList.get(position + 1).getUnSelectUrl(),
										R.drawable.ic_rule_xueqian_name);
							}
						}
					} else if (position == 0) {
						// Reaching figure 0 can only be a step left, so the old item is taken as
						// figure 1.
						VodLog.i("onItemSelected positon == 0");
						BaseApplication
						.loadImage(ChooseRuleAnimActivity.this,
								(ImageView) lastSelectedItem
										.findViewById(R.id.iv_rule_name),
								mFigureList.get(1).getUnSelectUrl(),
								R.drawable.ic_rule_xueqian_name);
					}
					showUnSelectedAnim();
				}
				lastSelectedItem = view;

				// The name image's on-screen center is compared with 960; with centerX 1200 the
				// list scrolls 240 pixels over 500 ms. Lists of 7 figures or fewer never scroll
				// this way.
				Rect r = new Rect();
				lastSelectedItem.findViewById(R.id.iv_rule_name)
						.getGlobalVisibleRect(r);
				int centerX = (r.left + r.right) / 2;
				if (centerX != 960 && mFigureList.size() > 7) {
					hListView.smoothScrollBy(centerX - 960, 500, false);
				}
				BaseApplication.loadImage(ChooseRuleAnimActivity.this,
						(ImageView) lastSelectedItem
								.findViewById(R.id.iv_rule_name), mFigureList
								.get(position).getSelectUrl(),
						R.drawable.ic_rule_xueqian_name);
				// The new position is passed so showSelectedAnim can choose its lift distances by
				// parity.
				showSelectedAnim(position);
				mLastSelectedPosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		hListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// getSelectedItemPosition is the adapter position, so the header spacer is
					// subtracted here.
					showSelectedAnim(hListView.getSelectedItemPosition() - 1);
				} else {
					showUnSelectedAnim();
				}
			}
		});

		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 移动头布局数量为1
				position--;
				// The bounds check skips clicks on the spacer header (index -1) and footer (index
				// equal to the list size).
				if (position >= 0 && position < mFigureList.size()) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("figure", mFigureList.get(position));
					// The screen capture is stored in mRootBitmap and is attached only when one
					// was taken.
					getRootBitmap();
					if (mRootBitmap != null) {
						bundle.putParcelable("bitmap", mRootBitmap);
					}
					intent.putExtras(bundle);
					intent.setClass(ChooseRuleAnimActivity.this,
							RoleSettingActivity.class);
					// The reply arrives in onActivityResult under request code 1001.
					startActivityForResult(intent, 1001);
				}
			}

		});

		hListView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The adapter position counts the header, so with 5 figures the figures sit at 1
				// to 5. Left at 1 and right at 5 are consumed, which keeps the selection off the
				// spacers.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
							&& (hListView.getSelectedItemPosition() == 1)) {
						return true;
					} else if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
							&& (hListView.getSelectedItemPosition() == mFigureList.size())) {
						return true;
					}
				}
				return false;
			}
		});

		toLoginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VodLog.i("try to login");
				Uploadlog.uploadUILogin(ChooseRuleAnimActivity.this, "", "0");
				// Request code 11 is sent with the login request; the sign-on result is handled by
				// singonInfoChanged on the event bus.
				AccountUtil.startLoginActivity(ChooseRuleAnimActivity.this, Constants.accountType, 11);
			}
		});

		//云的动画
		initCloudAnimations(cloudIv1, getResources().getDimensionPixelOffset(R.dimen.custom_dp_240px), 6000);
		// A negative offset sends a cloud left first and a positive one sends it right; each full
		// trip takes 6000 ms.
		initCloudAnimations(cloudIv2, -1 * getResources().getDimensionPixelOffset(R.dimen.custom_dp_260px), 6000);
		initCloudAnimations(cloudIv3, getResources().getDimensionPixelOffset(R.dimen.custom_dp_85px), 6000);
		initCloudAnimations(cloudIv4, -1 * getResources().getDimensionPixelOffset(R.dimen.custom_dp_150px), 6000);
		initCloudAnimations(cloudIv5, -1 * getResources().getDimensionPixelOffset(R.dimen.custom_dp_180px), 6000);
	}

	/**
	 * Receives sign-on events through the bus registered in onCreate and unregistered in
	 * onDestroy. Only a real login triggers the last-channel lookup.
	 */
	@Subscribe
	public void singonInfoChanged(SignonInfoEvent event) {
		SignonInfo signonInfo = event.getSignonInfo();
		if (signonInfo != null) {
			VodLog.i("==================");
			if (BaseApplication.getInstace().isRealLogin(this)) {
				VoDHttpClient
						.getClient(this)
						.getLastChannel(this, new ApiCallback<Channel>() {
							@Override
							public void onResponse(Channel response) {
								VodLog.d(response);
								if (response != null
										&& response.getChannel_id() != 0) { // 有播放记录
									// Posts BaseApplication.currentChannelID before it is
									// overwritten on the next line, so the value sent is the one
									// held before this response.
									VoDHttpClient
											.getClient(ChooseRuleAnimActivity.this)
											.postSelectChannel(
													ChooseRuleAnimActivity.this,
													BaseApplication.currentChannelID);
									BaseApplication.currentChannelID = response
											.getChannel_id();
									BaseApplication.currentChannelUrl = response
											.getIcon_url();
									Intent intent = new Intent();
									intent.putExtra(
											"channel_id",
											response.getChannel_id());
									// Hands the recorded channel back with the same 10011 code
									// that onActivityResult forwards, then closes this screen.
									setResult(
											10011,
											intent);
									finish();
								} else {
									// With no recorded channel, or when the lookup fails, the user
									// stays here and the login button is hidden.
									toLoginBtn.setVisibility(View.GONE);
								}
							}

							@Override
							public void onErrorResponse(
									VolleyError volleyError) {
								toLoginBtn.setVisibility(View.GONE);
							}
						});
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		VodLog.i("requestCode=" + requestCode + ", resultCode=" + resultCode);
		switch (requestCode) {
		case 1001:
			// Only a 10011 reply from RoleSettingActivity is forwarded unchanged to this screen's
			// caller, after which this screen closes; any other reply keeps it open.
			if (resultCode == 10011) {
				int channelId = data
						.getIntExtra("channel_id", 0);
				VodLog.i(channelId + "");
				setResult(10011, data);
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * translationYBy adds to the current offset, so each call relies on showUnSelectedAnim having
	 * reset translationY to 0 first. Even positions lift by the 56/136/220 dimensions and odd ones
	 * by 174/254/338, for leaf, picture and name.
	 */
	private void showSelectedAnim(int position) {
		if (lastSelectedItem != null) {
			ViewCompat
					.animate(lastSelectedItem.findViewById(R.id.iv_rule_leaf))
					.translationYBy(
							(-1)
									* getResources()
											.getDimensionPixelOffset(
													(position % 2 == 0) ? R.dimen.custom_dp_56px
															: R.dimen.custom_dp_174px))
					.alpha(1).setDuration(250).start();
			ViewCompat
					.animate(lastSelectedItem.findViewById(R.id.iv_rule_pic))
					.scaleX(1.6f)
					.scaleY(1.6f)
					.translationYBy(
							(-1)
									* getResources()
											.getDimensionPixelOffset(
													(position % 2 == 0) ? R.dimen.custom_dp_136px
															: R.dimen.custom_dp_254px))
					.setDuration(250).start();
			ViewCompat
					.animate(lastSelectedItem.findViewById(R.id.iv_rule_name))
					.scaleX(1.6f)
					.scaleY(1.6f)
					.translationYBy(
							(-1)
									* getResources()
											.getDimensionPixelOffset(
													(position % 2 == 0) ? R.dimen.custom_dp_220px
															: R.dimen.custom_dp_338px))
					.setDuration(250).start();

			// The sway pivots on the bottom center: 0 to 4 degrees in 1 s, then 4 to -4 and -4 to
			// 4 in 2 s each. The last two keep chaining through their end listeners with no stop
			// of their own.
			final RotateAnimation rotate_1 = new RotateAnimation(0, 4,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 1f);
			rotate_1.setDuration(1000);
			final RotateAnimation rotate_2 = new RotateAnimation(4, -4,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 1f);
			rotate_2.setDuration(2000);
			final RotateAnimation rotate_3 = new RotateAnimation(-4, 4,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 1f);
			rotate_3.setDuration(2000);
			rotate_1.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					lastSelectedItem.findViewById(R.id.fl_rul_pic)
							.startAnimation(rotate_2);
				}
			});
			rotate_2.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					lastSelectedItem.findViewById(R.id.fl_rul_pic)
							.startAnimation(rotate_3);
				}
			});
			rotate_3.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					lastSelectedItem.findViewById(R.id.fl_rul_pic)
							.startAnimation(rotate_2);
				}
			});
			lastSelectedItem.findViewById(R.id.fl_rul_pic).startAnimation(
					rotate_1);
		}
	}

	/**
	 * Puts the item back to rest with absolute values (translationY 0, scale 1, leaf alpha 0.5),
	 * which undoes the relative lifts from showSelectedAnim.
	 */
	private void showUnSelectedAnim() {
		if (lastSelectedItem != null) {
			Animation swing = lastSelectedItem.findViewById(R.id.fl_rul_pic).getAnimation();
			if (swing != null) {
				// Detaching the running step's listener before clearing keeps the sway chain from
				// starting its next step.
				swing.setAnimationListener(null);
			}
			lastSelectedItem.findViewById(R.id.fl_rul_pic).clearAnimation();
			ViewCompat.animate(lastSelectedItem.findViewById(R.id.iv_rule_leaf))
					.translationY(0).setDuration(250).alpha(0.5f).start();
			ViewCompat.animate(lastSelectedItem.findViewById(R.id.iv_rule_pic))
					.scaleX(1).scaleY(1).translationY(0).setDuration(250)
					.start();
			ViewCompat
					.animate(lastSelectedItem.findViewById(R.id.iv_rule_name))
					.scaleX(1).scaleY(1).translationY(0).setDuration(250)
					.start();
		}
	}

	/**
	 * 云向左右移动的动画
	 * @param animView
	 * @param toXValue
	 * @param totalDuration
	 */
	private void initCloudAnimations(final View animView, float toXValue, final long totalDuration) {
        // Each leg takes half of totalDuration with a linear pace, so 6000 gives 3000 ms out and
        // 3000 ms back. The two end listeners restart each other, so the cloud loops for as long
        // as the view keeps running it.
        final TranslateAnimation cloud0anim0 = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                toXValue, Animation.ABSOLUTE,
                0, Animation.ABSOLUTE,
                0);
        cloud0anim0.setDuration(totalDuration / 2);
        final TranslateAnimation cloud0anim1 = new TranslateAnimation(
                Animation.ABSOLUTE, toXValue, Animation.ABSOLUTE,
                0, Animation.ABSOLUTE,
                0, Animation.RELATIVE_TO_SELF,
                0);
        cloud0anim1.setDuration(totalDuration / 2);
        cloud0anim0.setInterpolator(new LinearInterpolator());
        cloud0anim1.setInterpolator(new LinearInterpolator());
        cloud0anim0.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animView.startAnimation(cloud0anim1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cloud0anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animView.startAnimation(cloud0anim0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animView.startAnimation(cloud0anim0);
    }

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// The capture made for the click is recycled once this screen stops; each later click
			// takes a fresh one.
			if (mRootBitmap != null) {
				mRootBitmap.recycle();
				mRootBitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
	}

	/**
	 * Screen capture attached to the RoleSettingActivity request; it is null after onStop and
	 * stays null when no capture is taken.
	 */
	Bitmap mRootBitmap;

	private Bitmap getRootBitmap() {
		// On a low-memory configuration no capture is taken, and the field keeps its current
		// value, which is null after onStop.
		if (!Utils.isLowMemoryConfiguration()) {
			mRootBitmap = Utils.getRootBitmap(this);
		}
		return mRootBitmap;
	}

	@Override
	public void onBackPressed() {
		// Code 10012 tells the caller that the user left without picking a channel.
		setResult(10012);
		super.onBackPressed();
	}
}

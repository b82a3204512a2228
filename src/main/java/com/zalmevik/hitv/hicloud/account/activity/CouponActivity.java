/*
 * Lists the user's coupons in a grid, loading them off the main thread and showing either the grid
 * or an error message. onCreate reads couponStatus and couponProductCode from the launching intent
 * and starts getCouponData, whose worker thread calls the account service and posts the outcome to
 * mHandler. On the main thread, handlerCouponList checks the result and keeps only coupons with
 * status 2, 5 or 9. It then either builds the grid in initUI or posts an ERROR message that fills
 * the error layout. Selection and focus enlarge the current cell, and clicking a status-2 coupon
 * with startup data launches an app through StartAppUtil.
 */
package com.zalmevik.hitv.hicloud.account.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.account.AccountApplication;
import com.zalmevik.hitv.hicloud.account.R;
import com.zalmevik.hitv.hicloud.account.adapter.CouponAdapter;
import com.zalmevik.hitv.hicloud.account.adapter.MyGridView;
import com.zalmevik.hitv.hicloud.account.global.Global;
import com.zalmevik.hitv.hicloud.account.support.ViewCompat;
import com.zalmevik.hitv.hicloud.account.util.NetworkUtil;
import com.zalmevik.hitv.hicloud.bean.account.CouponInfo;
import com.zalmevik.hitv.hicloud.bean.account.CouponInfoList;
import com.zalmevik.hitv.hicloud.bean.account.StartupInfo;
import com.zalmevik.hitv.hicloud.util.StartAppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends Activity {
    /**
     * Message codes for mHandler. ERROR carries a display string in obj, and GET_COUPON carries
     * the service result, which may be null.
     */
    private final static int ERROR = 100;
    private final static int GET_COUPON = 101;
    
    private MyGridView grid;
    private List<CouponInfo> couponList;
    private CouponAdapter adapter;
    /**
     * The cell currently shown enlarged. The selection and focus listeners share it so the
     * previous cell can be shrunk back.
     */
    private View lastSelectedView;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private Dialog mLoadingDialog;
    private CouponActivity mCouponActivity;
    private String couponStatus;
    private String couponProductCode;
    private Button btn_rule;
    private LinearLayout errorlayout;
    private TextView errorText;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_coupon_view);
		mCouponActivity = this;
		// The field is still null in a fresh instance, so the dialog is built once per activity
		// with the loading layout stretched full screen.
		if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(mCouponActivity, R.style.account_mydialog);
            mLoadingDialog.setContentView(R.layout.account_loading_view);
            mLoadingDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
		Intent i = getIntent();
		// Either extra may be null; both values are passed unchanged as request parameters.
		couponStatus = i.getStringExtra("couponStatus");
		couponProductCode = i.getStringExtra("couponProductCode");
		btn_rule = (Button) findViewById(R.id.btn_coupon_rule);
		grid = (MyGridView) findViewById(R.id.coupon_grid);
		errorlayout = (LinearLayout) findViewById(R.id.error_layout);
		errorText = (TextView) findViewById(R.id.error_text);
		errorlayout.setVisibility(View.GONE);
		btn_rule.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mCouponActivity, RuleActivity.class);
				startActivity(intent);
			}
		});
		getCouponData();
	}
    
    private void getCouponData() {
    	mLoadingDialog.show();
        new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs on the worker thread, so no views are touched here; every outcome is handed
				// to mHandler for the main thread.
				if (!NetworkUtil.isNetWorkAvailable(mCouponActivity)) {
            		mHandler.obtainMessage(ERROR, getString(R.string.sockettimeout)).sendToTarget();
            	} else {
            		HashMap<String, String> params = new HashMap<String, String>();
            		params.put("accessToken", Global.getToken());
            		params.put("couponStatus", couponStatus);
            		params.put("couponProductCode", couponProductCode);
                    // Blocking service call. A null result is later reported as a socket timeout
                    // by handlerCouponList.
                    CouponInfoList result = AccountApplication.mAccountService.getCouponList(params);
                    mHandler.obtainMessage(GET_COUPON, result).sendToTarget();
	            }
			}
        }).start();
    }
    
    /**
     * Created during construction on the main thread, so handleMessage runs on the main looper and
     * may update views.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR:
                    // Skips the dismiss while the activity is finishing, but still updates the
                    // error layout.
                    if (!mCouponActivity.isFinishing()) {
                        mLoadingDialog.dismiss();
                    }
                    handlerError(msg.obj.toString());
                    break;
                case GET_COUPON:
                    handlerCouponList(msg);
                    break;
            }
        };
    };

    protected void handlerCouponList(Message msg) {
        // The dialog is dismissed first for every outcome. Errors found below are re-posted as
        // ERROR messages and handled on a later pass of the main looper, not inline.
        if (!mCouponActivity.isFinishing()) {
            mLoadingDialog.dismiss();
        }
        if (msg.obj != null) {
            if (msg.obj instanceof CouponInfoList) {
            	CouponInfoList couponResult = (CouponInfoList) msg.obj;
                // A service-reported error takes priority over any coupon data in the same result.
                if (couponResult.getError() != null) {
                	mHandler.obtainMessage(ERROR, couponResult.getError().getErrorName()).sendToTarget();
                } else {
                	// A zero count, or a positive count with a null list, gives the no-coupon
                	// message. So does a list whose coupons are all filtered out.
                	if (couponResult.getCouponCount() > 0 && couponResult.getCouponList() != null) {
                		couponList = filtCouponList(couponResult.getCouponList());
                		if (couponList.size() > 0) {
                			initUI();
                		} else {
                			mHandler.obtainMessage(ERROR, getString(R.string.coupon_no)).sendToTarget();
                		}
                	} else {
                		mHandler.obtainMessage(ERROR, getString(R.string.coupon_no)).sendToTarget();
                	}
                	
                }
            } else {
            	mHandler.obtainMessage(ERROR, getString(R.string.error_code_999)).sendToTarget();
            }
        } else {
        	mHandler.obtainMessage(ERROR, getString(R.string.sockettimeout)).sendToTarget();
        }
    }
    
    /**
     * Builds a new list that skips null entries and keeps only statuses 2, 5 and 9 in their
     * original order. For example, statuses [2, null, 3, 9] give a list of the 2 and 9 coupons.
     */
    private List<CouponInfo> filtCouponList(List<CouponInfo> coupon) {
    	List<CouponInfo> list = new ArrayList<CouponInfo>();
    	for (int i = 0; i < coupon.size(); i++) {
    		if (coupon.get(i) == null) {
    			continue;
    		} else {
    			CouponInfo info = coupon.get(i);
    			if (info.getCouponStatus() == 2 || info.getCouponStatus() == 5 || info.getCouponStatus() == 9) {
    				list.add(info);
    			}
    		}
    			
    	}
    	return list;
    }
    
    private void initUI() {
    	errorlayout.setVisibility(View.GONE);
    	// The adapter and the click handler both use the filtered couponList, so grid positions
    	// map directly to its entries.
    	adapter = new CouponAdapter(mCouponActivity, couponList);
    	grid.setAdapter(adapter);
    	grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks do nothing for coupons without startup info or with a status other than
				// 2, so status 5 and 9 coupons are shown but not launchable.
				if (couponList.get(position) == null) {
					return;
				} else if(couponList.get(position).getStartupInfo() == null) {
					return;
				} else if (couponList.get(position).getCouponStatus() == 2) {
					StartupInfo start = couponList.get(position).getStartupInfo();
					// Copies the eight StartupInfo fields into a JSON string for
					// StartAppUtil.startApp. If a put throws, the keys added before it are still
					// sent.
					JSONObject js = new JSONObject();
					try {
						js.put("startupType", start.getStartupType());
						js.put("startupUrl", start.getStartupUrl());
						js.put("intentFlags", start.getIntentFlags());
						js.put("category", start.getCategory());
						js.put("className", start.getClassName());
						js.put("intentType", start.getIntentType());
						js.put("packageName", start.getPackageName());
						js.put("startupCommand", start.getStartupCommand());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					StartAppUtil.startApp(mCouponActivity, js.toString());
				}
			}
		});
    	
    	onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Shrinks the previous cell back to normal size over 150 ms before enlarging the
				// new one to 115%.
				if (lastSelectedView != null) {
					ViewCompat.animate(lastSelectedView).scaleX(1f).scaleY(1f).setDuration(150L).start();
				}
				
				lastSelectedView = view;
				if (lastSelectedView != null) {
					ViewCompat.animate(lastSelectedView).scaleX(1.15f).scaleY(1.15f).setDuration(150L).start();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		grid.setOnItemSelectedListener(onItemSelectedListener);
		grid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Regaining focus re-enlarges the remembered cell and losing focus shrinks it,
				// without changing lastSelectedView.
				if (hasFocus) {
					if (lastSelectedView != null) {
						ViewCompat.animate(lastSelectedView).scaleX(1.15f).scaleY(1.15f).setDuration(150L).start();
					}
				} else {
					if (lastSelectedView != null) {
						ViewCompat.animate(lastSelectedView).scaleX(1f).scaleY(1f).setDuration(150L).start();
					}
				}
			}
		});
		// After a 150 ms delay the grid takes focus and the selection listener is called directly
		// with the current selection. This enlarges the initially selected cell without waiting
		// for the user to move.
		grid.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				grid.requestFocus();
				onItemSelectedListener.onItemSelected(grid, grid.getSelectedView(), grid.getSelectedItemPosition(), grid.getSelectedItemId());
			}
		}, 150L);
    }
    
    private void handlerError(String string) {
    	// The error layout appears alongside the grid and is only hidden again by initUI.
    	errorlayout.setVisibility(View.VISIBLE);
    	errorText.setText(string);
    }
    
    
}

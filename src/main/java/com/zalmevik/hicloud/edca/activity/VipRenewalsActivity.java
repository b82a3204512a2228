/*
 * Shows the renewal prices of one VIP channel on a TV screen, turns a chosen price into a server
 * order, hands that order to a payment app and then confirms membership. onCreate reads the
 * channel and log fields from the intent or from saved state, fetches prices through
 * VIPCheckoutHttp and fills the horizontal list. A click checks sign-on, builds order parameters
 * in addOrderParmas and sends them through vipPayoOrderHttp to startPay. Payment results come back
 * in onActivityResult, which calls checkChannelIsVipHttp to post a ChannelEvent, prune the stored
 * dialog keys and finish. Sign-on events from the bus can re-fetch prices with isUpLog false, and
 * refreshAdapterData then places the order for the item clicked earlier; mChannelId, mItemViewBean
 * and mTitle carry state between these steps.
 */
package com.zalmevik.hicloud.edca.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.adapter.VipAlladapter;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.ChannelEvent;
import com.zalmevik.hicloud.edca.eventbus.event.SignonInfoEvent;
import com.zalmevik.hicloud.edca.listener.VoiceListViewListener;
import com.zalmevik.hicloud.edca.util.MD5Signature;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.PayUtils;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hitv.hicloud.account.login.LoginRegisterDialog;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hishopping.account.AccountUtil;
import com.zalmevik.sdk.domain.BasicInfo;
import com.zalmevik.sdk.domain.OrderPostBean;
import com.zalmevik.sdk.domain.VIPPrice;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.utils.Utils;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;
import com.squareup.otto.Subscribe;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.zalmevik.hitv.hishopping.account.AccountConst;

/**
 * Acts as its own listener for list selection, item clicks, focus, keys and the more button. It is
 * also an event bus subscriber from onCreate until onDestroy.
 */
public class VipRenewalsActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnFocusChangeListener, View.OnClickListener, AdapterView.OnItemClickListener,View.OnKeyListener {
    /**
     * Process-log tag sent to HiSDKLogReport.processLogReport together with the step codes 002,
     * 003, 085 and 086 for the timing reports.
     */
    private final static String LOG_REPORT_TAG = "141";

    /**
     * Exception-log tag, used with code 001 when the price fetch fails and with code 150 when
     * order creation fails.
     */
    private final static String EXCEPTION_REPORT_TAG = "051";
    private ImageView mBg, mTitleView;

    private HListView mHListView;
    private VipAlladapter myAdapter;
    /**
     * Tag of the last clicked list item. beforePay, the re-order in refreshAdapterData,
     * anonymousPay and the renewal flag on the posted ChannelEvent all read it, so it is set
     * before any login detour.
     */
    private VipAlladapter.ItemView mItemViewBean;
    /**
     * View that is currently enlarged with the focus background, kept so that the next selection
     * can shrink it back.
     */
    private View mLastView;

    private LinearLayout mLl;
    private Button mMore;
    private static String TAG = "VipRenewalsActivity";
    private ImageView mVipRenewIcon;
    /**
     * Customer id taken from sign-on. It stays 0 when sign-on is missing or carries an error, and
     * it prefixes the stored dialog keys.
     */
    private int mCustomerId;

    /**
     * Starts as the launch value, or -1 when the extra is absent. addOrderParmas and anonymousPay
     * overwrite it with the ordered channel's id, and the membership check queries it.
     */
    private int mChannelId;// show to need vip buy channelid
    private String mSrcEventCode;// src event code
    private String mEventCode;//current event code
    private String mMembervipid;// log info
    private String mSrcMembervipid;// log info
    private String mRequestId;// log info  data source
    private String mSrcMediaId;// log info
    private String mSrcOriginal;// log info
    private String mSrcDuration;// log info
    private String mSrcVideoId;// log info
    /**
     * Figure id of the first member price entry; the more button passes it on to VipAllActivity
     * only when it is above 0.
     */
    private int mFigureId; //One vip To allVip key
    private String mSrcPackageName;//log info
    private String mOrderId;//order info to query
    private String mTitle;
    /**
     * elapsedRealtime timestamps, which are monotonic, so durations are unaffected by wall clock
     * changes; the two HTTP times are set only when isUpLog is true.
     */
    private long mCreateTime, mBeginHttpTime, mFinishHttpTime;
    /**
     * Preference file holding the "vipDialogArray" string, which is a List.toString() of dialog
     * keys that checkChannelIsVipHttp reads and rewrites.
     */
    private SharedPreferences mVIPDialogSP;
    private SharedPreferences.Editor mVIPDialogEditor;
    /**
     * Working list of those keys. Entries parsed from preferences are appended to it, and the
     * whole list is written back.
     */
    private List<String> mVIPDialogArray = new ArrayList<>();
    /**
     * volatile because the polling thread started in onSignInfoChanged reads these flags while the
     * main thread sets them in lifecycle callbacks.
     */
    private volatile boolean mIsOnResume;
    private volatile boolean mIsDestroyed;

    private TextView mVipViewExplain;
    private static final int VIP_DATA_SUCCESS = 1001;

    /**
     * Message code the polling thread sends to mHanler so that checkAccount runs on the main
     * thread.
     */
    private static final int CHECK_ACCOUNT = 1000;
    /**
     * Channel info of the first member price entry from the latest fetch; the adapter is given the
     * same object.
     */
    private VIPPrice.MemberPriceListBean.ChannelInfoListBean channelInfoListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCreateTime = SystemClock.elapsedRealtime();
        // Saved state takes priority over the intent. It also restores the sign-on and customer
        // objects into BaseApplication, and initDate reads them next.
        if (savedInstanceState != null) {
            receiveSaveData(savedInstanceState);
        } else {
            receiveDate();
        }
        // Registers with the bus before the layout is set; unRegister in onDestroy balances it.
        initRegister();
        setContentView(R.layout.activity_vip_renewals);
        // initView must run before getDate, because getDate writes into mVipViewExplain and its
        // response is bound to myAdapter.
        initView();
        initDate();
        getDate();
    }

    /**
     * Reverse of onSaveInstanceState, so any key added there must be read here under the same
     * name. The channel id falls back to the field's current value, which is 0 on a fresh
     * instance, and the strings fall back to empty.
     */
    private void receiveSaveData(Bundle savedInstanceState) {
        mChannelId = savedInstanceState.getInt("SAVE_CHANNEL_ID", mChannelId);
        Log.v(TAG, "RECEIVE SAVE_CHANNEL_ID ==" + mChannelId);
        mSrcEventCode = savedInstanceState.getString("SAVE_SRC_EVENT_CODE", "");
        Log.v(TAG, "RECEIVE SAVE_SRC_EVENT_CODE ==" + mSrcEventCode);
        mEventCode = savedInstanceState.getString("SAVE_EVENT_CODE", "");
        Log.v(TAG, "RECEIVE SAVE_EVENT_CODE ==" + mSrcEventCode);
        mMembervipid = savedInstanceState.getString("SAVE_MEMBER_VIP_ID", "");
        Log.v(TAG, "RECEIVE SAVE_MEMBER_VIP_ID ==" + mMembervipid);
        mSrcMembervipid = savedInstanceState.getString("SAVE_SRC_MEMBER_VIP_ID", "");
        Log.v(TAG, "RECEIVE SAVE_SRC_MEMBER_VIP_ID ==" + mMembervipid);
        mRequestId = savedInstanceState.getString("SAVE_REQUEST_ID", "");
        Log.v(TAG, "RECEIVE SAVE_REQUEST_ID ==" + mRequestId);
        mSrcMediaId = savedInstanceState.getString("SAVE_SRC_MEDIA_ID", "");
        Log.v(TAG, "RECEIVE SAVE_SRC_MEDIA_ID ==" + mSrcMediaId);
        mSrcOriginal = savedInstanceState.getString("SAVE_SRC_ORIGINAL", "");
        Log.v(TAG, "RECEIVE SAVE_SRC_ORIGINAL ==" + mSrcOriginal);
        mSrcDuration = savedInstanceState.getString("SAVE_SRC_DURATION", "");
        Log.v(TAG, "RECEIVE SAVE_SRC_DURATION ==" + mSrcDuration);
        mSrcVideoId = savedInstanceState.getString("SAVE_SRC_VIDEOID", "");
        Log.v(TAG, "RECEIVE SAVE_SRC_VIDEOID ==" + mSrcVideoId);
        mSrcPackageName = savedInstanceState.getString("SAVE_SRC_PACKAGENAME", "");
        Log.v(TAG, "RECEIVE SAVE_SRC_PACKAGENAME ==" + mSrcPackageName);
        // Overwrites the application-wide sign-on and customer info with the saved copies, which
        // are null when nothing was saved under these keys.
        BaseApplication.getInstace().setmSignonInfo((SignonInfo) savedInstanceState.getSerializable("SAVE_SIGN_INFO"));
        BaseApplication.getInstace().setmCustomerInfo((CustomerInfo) savedInstanceState.getSerializable("SAVE_CUSTOM_INFO"));
    }

    /**
     * Opens the dialog-key preferences and takes the customer id from sign-on. It must run after
     * receiveSaveData so that a restored sign-on is seen.
     */
    private void initDate() {
        mVIPDialogSP = getSharedPreferences("vipDialogArray", MODE_PRIVATE);
        mVIPDialogEditor = mVIPDialogSP.edit();
        mCustomerId = 0;
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        // A sign-on object that carries an error is treated like no sign-on, and the id stays 0.
        if (null != signonInfo && signonInfo.getError() == null) {
            mCustomerId = signonInfo.getCustomerId();
        } else {
            Log.e(TAG, "to get 3A signoninfo,but return signon has Error!!!");
        }
    }

    /**
     * Shows the shared VIP description when one is set, then fetches prices for mChannelId with
     * the log map and with timing reports on.
     */
    private void getDate() {
        if (!TextUtils.isEmpty(BaseApplication.sVipViewDesc)) {
            mVipViewExplain.setText(BaseApplication.sVipViewDesc);
        }
        Log.e(TAG, "mSrcEcentCode == 0");
        // Channel 0 passes this check. Only a negative id, such as the -1 default for a missing
        // intent extra, shows the toast and ends the activity.
        if (mChannelId >= 0) { //to get vipRenews
            HashMap<String, String> map = new HashMap<String, String>();
            map = getlogHashMap(map);
            VIPCheckoutHttp(mChannelId, map, true);
        } else {
            Toast.makeText(VipRenewalsActivity.this, "角色数据有误...", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Builds the log parameters sent with the price request. Missing event codes get fixed
     * defaults, and a caller package always replaces the source code: one fixed package maps to
     * "233000" and any other package to "231000".
     */
    private HashMap<String, String> getlogHashMap(HashMap<String, String> map) {
        // fall back to default event codes
        if (TextUtils.isEmpty(mSrcEventCode) || TextUtils.isEmpty(mEventCode)) {
            mSrcEventCode = "209005";
            mEventCode = "209012";
        }
        if (!TextUtils.isEmpty(mSrcPackageName)) {
            if ("com.keylab.speech.core.vidaa".equals(mSrcPackageName)) {
                mSrcEventCode = "233000";
            } else {
                mSrcEventCode = "231000";
            }
            map.put("srcpackagename", mSrcPackageName);
        }
        // The map returned by getSysPublicParam replaces the argument, so every optional field is
        // put into it afterwards, each one only when it is non-empty.
        map = HiSDKLogReport.getInstance(getApplication()).getSysPublicParam(mSrcEventCode, mEventCode);
        if (!TextUtils.isEmpty(mSrcPackageName)) {
            map.put("srcpackagename", mSrcPackageName);
        }
        if (!TextUtils.isEmpty(mSrcMembervipid)) {
            map.put("srcmembervipid", mSrcMembervipid);
        }
        if (!TextUtils.isEmpty(mMembervipid)) {
            map.put("membervipid", mMembervipid);
        }
        if (!TextUtils.isEmpty(mRequestId)) {
            map.put("requestid", mRequestId);
        }
        if (!TextUtils.isEmpty(mSrcMediaId)) {
            map.put("srcmediaid", mSrcMediaId);
        }
        if (!TextUtils.isEmpty(mSrcOriginal)) {
            map.put("srcoriginal", mSrcOriginal);
        }
        if (!TextUtils.isEmpty(mSrcDuration)) {
            map.put("srcduration", mSrcDuration);
        }
        if (!TextUtils.isEmpty(mSrcVideoId)) {
            map.put("srcvideoid", mSrcVideoId);
        }
        return map;
    }

    /**
     * Finds the views, loads the background with Glide and wires the list so that the adapter,
     * selection, click, focus and key listeners all point at this activity.
     */
    private void initView() {
        mHListView = (HListView) findViewById(R.id.hl_vip_renewals);
        mVipRenewIcon = (ImageView) findViewById(R.id.iv_vip_icon);
        mMore = (Button) findViewById(R.id.bt_vip_renewals);
        // Registers the button's own text as a local voice command.
        VoiceUtils.addLocalCmd(mMore, mMore.getText().toString(), this);
        mBg = (ImageView) findViewById(R.id.bg_iv_vip_renewals);
        mTitleView = (ImageView) findViewById(R.id.iv_vip_renewals);
        mVipViewExplain = (TextView) findViewById(R.id.vip_view_explain);

        Glide.with(this).load(R.drawable.bg_vip).into(mBg);

        mMore.setOnClickListener(this);
        myAdapter = new VipAlladapter(this);
        // Voice selection by index focuses the list, selects the position and clicks its child.
        // The child index is relative to the first visible item: pos 5 with first visible 3 is
        // child 2. An off-screen item has no child and gets no click.
        myAdapter.setVoiceListener(new VoiceListViewListener() {
            @Override
            public void click(int pos) {
                Log.d(TAG,"click "+pos);
                mHListView.requestFocus();
                mHListView.setSelection(pos);
                View view = mHListView.getChildAt(pos - mHListView.getFirstVisiblePosition());
                if(view!=null) {
                    mHListView.performItemClick(view, pos, myAdapter.getItemId(pos));
                }
            }
        });
        // The left margin is set in code from a dimension resource; the cast assumes the list's
        // parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHListView.getLayoutParams();
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_160);
        mHListView.setLayoutParams(layoutParams);
        mHListView.setAdapter(myAdapter);
        mHListView.setOnItemSelectedListener(this);
        mHListView.setOnItemClickListener(this);
        mHListView.setOnFocusChangeListener(this);
        mHListView.setOnKeyListener(this);
    }

    /**
     * Reads the launch extras. A missing channel extra gives -1, which getDate rejects. Both vip
     * ids default to the channel id as text, so channel 3 gives "3".
     */
    private void receiveDate() {
        if (getIntent() != null) {
            mChannelId = getIntent().getIntExtra("toviprenewals", -1);
            mSrcEventCode = getIntent().getStringExtra("srceventcode");
            mEventCode = getIntent().getStringExtra("eventcode");
            mMembervipid = getIntent().getStringExtra("membervipid") == null ? mChannelId + "" :
                    getIntent().getStringExtra("membervipid");
            // The home's dialog sends the id as an int.
            Object srcMembervipid = getIntent().getExtras() == null ? null : getIntent().getExtras().get("srcmembervipid");
            // Bundle.get returns the raw object, so an Integer and a String both become text
            // through String.valueOf, where getStringExtra would return null for an Integer.
            mSrcMembervipid = srcMembervipid == null ? mChannelId + "" : String.valueOf(srcMembervipid);
            mRequestId = "10102";//VIP
            mSrcMediaId = getIntent().getStringExtra("srcmediaid");
            mSrcOriginal = getIntent().getStringExtra("srcoriginal");
            mSrcDuration = getIntent().getStringExtra("srcduration");
            mSrcVideoId = getIntent().getStringExtra("srcvideoid");
            mSrcPackageName = getIntent().getStringExtra("srcpackagename");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The polling thread started in onSignInfoChanged reads this flag.
        mIsOnResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsOnResume = false;
    }

    /**
     * Requests prices for a single channel. With isUpLog true (the first load) it records and
     * reports request and bind timings. With isUpLog false (the re-fetch after sign-on) no timings
     * are taken, and refreshAdapterData places an order for the chosen item.
     */
    private void VIPCheckoutHttp(int channel, Map<String, String> logmap, final boolean isUpLog) {
        List<Integer> list = new ArrayList<>();
        list.add(Integer.valueOf(channel));
        if (isUpLog) {
            mBeginHttpTime = SystemClock.elapsedRealtime();
        }
        EduHttpDnsUtils.getInstance().VIPPrice(VipRenewalsActivity.this, list, logmap, new IHttpCallback<VIPPrice>() {

            @Override
            public void onSuccess(VIPPrice vipPrice) {
                Log.e(TAG, "VIPCheckoutHttp success");
                if (isUpLog) {
                    mFinishHttpTime = SystemClock.elapsedRealtime();
                    Log.i(TAG, "mFinishHttpTime : " + mFinishHttpTime + " 网络请求用时：  " + (mFinishHttpTime - mBeginHttpTime));
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "002",
                            "HttpConnection", String.valueOf(mFinishHttpTime - mBeginHttpTime), "");
                }

                // A null or empty price list ends here with a toast, and the list keeps whatever
                // it showed before.
                if (null == vipPrice || null == vipPrice.getMemberPriceList() || vipPrice.getMemberPriceList().size() <= 0) {
                    Toast.makeText(VipRenewalsActivity.this, R.string.data_load_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the first member price entry and its first channel info are used. mFigureId
                // is taken even when that channel info turns out to be null.
                if (null != vipPrice.getMemberPriceList().get(0)) {
                    mFigureId = vipPrice.getMemberPriceList().get(0).getFigureId();
                    if (null != vipPrice.getMemberPriceList().get(0).getChannelInfoList().get(0)) {
                        channelInfoListBean = vipPrice.getMemberPriceList().get(0).getChannelInfoList().get(0);
                        refreshAdapterData(isUpLog, channelInfoListBean);

                    } else {
                        Log.e(TAG, "VIPCheckoutHttp onResponse vipPrice.getMemberPriceList().get(0)" +
                                ".getChannelInfoList().get(0) == null ");
                    }

                    if (isUpLog) {
                        // Bind time is measured from mFinishHttpTime, so it covers the adapter
                        // refresh and the title image request, not the network.
                        long loadDataTime = SystemClock.elapsedRealtime();
                        Log.i(TAG, "loadDataTime : " + loadDataTime + " 加载数据用时：  " + (loadDataTime - mFinishHttpTime));
                        HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "003",
                                "InitDataAfterConnection", String.valueOf(loadDataTime - mFinishHttpTime), "");
                    }
                    // Requesting focus makes onFocusChange highlight the selected item.
                    mHListView.requestFocus();

                } else {
                    Toast.makeText(VipRenewalsActivity.this, R.string.data_load_null, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(NetworkError volleyError) {
                // A failure is only logged and reported, with no toast, so the list stays empty on
                // a first load.
                Log.e(TAG, "VIPCheckoutHttp error " + volleyError.getMessage());
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(EXCEPTION_REPORT_TAG, "001", "VipRenewals", "GetDataFailed", volleyError.toString(), volleyError.getMessage());
            }
        });
    }


    /**
     * Loads the title image, decides whether the renew badge shows and hands the channel info to
     * the adapter.
     */
    private void refreshAdapterData(boolean isUpLog, VIPPrice.MemberPriceListBean.ChannelInfoListBean channelInfoListBean) {
        if (null != channelInfoListBean) {
            BaseApplication.loadImage(VipRenewalsActivity.this, mTitleView, channelInfoListBean
                    .getBackground_icon_url(), R.drawable.default_netwoeking, R.drawable.default_netwoeking);
            if (null != channelInfoListBean.getPrice() && channelInfoListBean.getPrice().size() > 0) {
                if (null != channelInfoListBean.getPrice().get(0).getRenewallId()) {
                    Log.e(TAG, "BaseApplication.mAccountType == " + BaseApplication.mAccountType);
                    // The badge shows only when the first price has a renewal id, the account type
                    // is not 5 and the renewal price is above 0. Every other case hides it.
                    if (BaseApplication.mAccountType != 5 && channelInfoListBean
                            .getPrice().get(0).getRenewallPrice() > 0) {
                        mVipRenewIcon.setVisibility(View.VISIBLE);
                    } else {
                        mVipRenewIcon.setVisibility(View.GONE);
                    }
                } else {
                    mVipRenewIcon.setVisibility(View.GONE);
                }
            } else {
                mVipRenewIcon.setVisibility(View.GONE);
            }
            // notifyDataSetChanged makes the list rebuild its item views from the new channel
            // info.
            myAdapter.setChannelInfoListBean(channelInfoListBean);
            myAdapter.notifyDataSetChanged();

            // On a re-fetch, orders the price whose pricing model equals the clicked item's time
            // slot type. The first match wins, and the kind follows precedence: renewal, then
            // discount, then original. For example, renewal 0, discount 1500 and price 2000 gives
            // kind 2 with the discount id. A match with all three at 0 places no order.
            if (!isUpLog && null != mItemViewBean) {
                int type = mItemViewBean.timeSlotType;
                Log.e(TAG, "timeSlotType == " + type);
                if (null != channelInfoListBean.getPrice() && channelInfoListBean.getPrice().size() > 0) {
                    List<VIPPrice.MemberPriceListBean.ChannelInfoListBean.PriceBean> priceBeanList =
                            channelInfoListBean.getPrice();
                    for (int i = 0; i < priceBeanList.size(); i++) {
                        if (type == priceBeanList.get(i).getPricing_model()) {
                            if (priceBeanList.get(i).getRenewallPrice() > 0) {
                                addOrderParmas(i, channelInfoListBean, 1);
                            } else if (priceBeanList.get(i).getDiscountPrice() > 0) {
                                addOrderParmas(i, channelInfoListBean, 2);
                            } else if (priceBeanList.get(i).getPrice() > 0) {
                                addOrderParmas(i, channelInfoListBean, 3);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemSelected========mHListView.hasFocus():" + mHListView.hasFocus());
        if (mHListView.hasFocus()) {
            if (mLastView != null) {
                Utils.setViewSmall(mLastView);
                mLastView.findViewById(R.id.rl_vip_renewals_item).setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.normal_poster));
            }
            if (view != null) {
                Utils.setViewBigger(view);
                view.findViewById(R.id.rl_vip_renewals_item).setBackgroundDrawable(getResources().
                        getDrawable(R.drawable.focus_poster));
                mLastView = view;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Keeps the highlight in step with list focus. Gaining focus enlarges the selected view and
     * losing focus shrinks it, and either way mLastView is reset to that view.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, "onFocusChange========mHListView.hasFocus():" + hasFocus);
        if (hasFocus) {
            if (mHListView.getSelectedView() != null) {
                mLastView = mHListView.getSelectedView();
                Utils.setViewBigger(mLastView);
                mLastView.findViewById(R.id.rl_vip_renewals_item).setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.focus_poster));
            }
        } else {
            if (mHListView.getSelectedView() != null) {
                mLastView = mHListView.getSelectedView();
                Utils.setViewSmall(mLastView);
                mLastView.findViewById(R.id.rl_vip_renewals_item).setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.normal_poster));
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, VipAllActivity.class);
        intent.putExtra("srceventcode", "209005");
        intent.putExtra("eventcode", "209011");
        intent.putExtra("srcmembervipid", mChannelId + "");//  one vid to all vip
        if (mFigureId > 0) {
            intent.putExtra("oneviptoallvip", mFigureId);
        } else {
            Log.e(TAG, "mFigureId <= 0 ------ to AllVipActivity");
        }
        startActivity(intent);
        // finish runs right after startActivity, so going back from the all-VIP screen does not
        // return here.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (null != view) {
            // view.getTag must hold the adapter's ItemView. It is stored before the login check so
            // that a later sign-on event can still find what was chosen.
            mItemViewBean = (VipAlladapter.ItemView) view.getTag();
            if (checkLoginAccount()) {
                beforePay(pos);
            } else {
                // Without a login, the TYPE_HITV account type opens a login activity and other
                // types open the login dialog. Neither path pays directly, and payment continues
                // only through onSignInfoChanged.
                if (Constants.accountType == AccountConst.TYPE_HITV) {
                    Intent signonGo = new Intent("com.zalmevik.hitv.hicloud.account.SIGNON");
                    List<ResolveInfo> xiriTvActs = getPackageManager().
                            queryIntentActivities(signonGo, 0);
                    // queryIntentActivities lists the activities that handle the sign-on action.
                    // When there are none, the click does nothing.
                    if (xiriTvActs.size() > 0) {// login activity available
                        AccountUtil.startLoginActivity(this, Constants.accountType, 11);
                        Log.e(TAG, "to loginActivity");
                    }
                } else {
                    Intent intent = new Intent(this, LoginRegisterDialog.class).putExtra("BackAction", "xxxxxxx").
                            putExtra("AppKey",
                                    "YOUR_APP_KEY")
                            .putExtra("AppSecret", "YOUR_APP_SECRET");
                    startActivity(intent);

                }

            }
        } else {
            Log.e(TAG, "onItemClick return view  == null");
        }

    }

    /**
     * Returns false when there is no sign-on or its flag is 1 or 2, and true for any other flag.
     */
    private Boolean checkLoginAccount() {
        boolean isLoggedIn = true;
        SignonInfo signon = BaseApplication.getInstace().getmSignonInfo();
        if(signon!=null) {
            Log.d(TAG, "exChangedCardClicked signon flag:" + signon.getSignonFlag());
        }
        // if signon failed or signon is none
        if ((signon == null) || (signon != null &&
                ((signon.getSignonFlag() == 2) || (signon.getSignonFlag() == 1)))) {
            Log.d(TAG, "signon ==null or signon failed or LOGIN_ANONIMY");
            isLoggedIn = false;
        }
        return isLoggedIn;
    }

    /**
     * Orders the clicked price with the adapter's price type. pos indexes the price list directly,
     * so list positions must follow price list order.
     */
    private void beforePay(int pos) {
        if (null != mItemViewBean) {
            if (null != mItemViewBean.channelInfoListBean) {
                if (null != mItemViewBean.channelInfoListBean.getPrice()
                        && mItemViewBean.channelInfoListBean.getPrice().size() > 0) {
                    addOrderParmas(pos, mItemViewBean.channelInfoListBean, mItemViewBean.priceType);
                }
            } else {
                Log.e(TAG, "点击选中价格信息时，回调返回的价格信息为空");
            }
        } else {
            Log.e(TAG, "onItemClick 监听中返回的 ItemViewBean 为空");
        }
    }

    /**
     * Maps a price index and kind to order parameters. Kind 1 sends renewallId and the renewal
     * fee, kind 2 discountId and the discount fee, and kind 3 priceId and the original fee, each
     * with channelId and days; any other kind does nothing. It also sets mTitle, so "Math" becomes
     * "MathVIP", and mChannelId for the membership check.
     */
    private void addOrderParmas(int i, VIPPrice.MemberPriceListBean.ChannelInfoListBean channelInfoListBean, int priceType) {
        mTitle = channelInfoListBean.getChannelName() + "VIP";
        Map<String, String> maps = null;
        switch (priceType) {
            case 1:   //续费
                maps = new HashMap<String, String>();
                mChannelId = channelInfoListBean.getChannelId();
                maps.put("channelId", channelInfoListBean.getChannelId() + "");
                maps.put("renewallId", channelInfoListBean.getPrice().get(i).getRenewallId());
                maps.put("fee", channelInfoListBean.getPrice().get(i).getRenewallPrice() + "");
                maps.put("days", channelInfoListBean.getPrice().get(i).getDays() + "");
                Log.e(TAG, "ChannelId == " + channelInfoListBean.getChannelId() + "name == " + channelInfoListBean
                        .getChannelName() + "priceType == " + priceType);
                vipPayoOrderHttp(maps);
                break;
            case 2:   //折扣价
                maps = new HashMap<String, String>();
                mChannelId = channelInfoListBean.getChannelId();
                maps.put("channelId", channelInfoListBean.getChannelId() + "");
                maps.put("discountId", channelInfoListBean.getPrice().get(i).getDiscountId());
                maps.put("fee", channelInfoListBean.getPrice().get(i).getDiscountPrice() + "");
                maps.put("days", channelInfoListBean.getPrice().get(i).getDays() + "");
                Log.e(TAG, "ChannelId == " + channelInfoListBean.getChannelId() + "name == " + channelInfoListBean
                        .getChannelName() + "priceType == " + priceType);
                vipPayoOrderHttp(maps);
                break;
            case 3:   //原价
                maps = new HashMap<String, String>();
                mChannelId = channelInfoListBean.getChannelId();
                maps.put("channelId", channelInfoListBean.getChannelId() + "");
                maps.put("priceId", channelInfoListBean.getPrice().get(i).getPriceId());
                maps.put("fee", channelInfoListBean.getPrice().get(i).getPrice() + "");
                maps.put("days", channelInfoListBean.getPrice().get(i).getDays() + "");
                Log.e(TAG, "ChannelId == " + channelInfoListBean.getChannelId() + "name == " + channelInfoListBean
                        .getChannelName() + "priceType == " + priceType);
                vipPayoOrderHttp(maps);
                break;
            default:
                break;
        }
    }

    /**
     * Public entry for re-ordering after sign-on. When an item with prices was clicked, it
     * re-fetches that channel with no log map and no timing, and the response path then places the
     * order.
     */
    public void anonymousPay() {
        if (null != mItemViewBean && null != mItemViewBean.channelInfoListBean
                && null != mItemViewBean.channelInfoListBean.getPrice()
                && mItemViewBean.channelInfoListBean.getPrice().size() > 0) {
            mChannelId = mItemViewBean.channelInfoListBean.getChannelId();
            VIPCheckoutHttp(mChannelId, null, false);
        }
    }

    /**
     * Stops with a toast unless sign-on exists with a customer id above 0 and a token that is
     * neither empty nor "-1". Otherwise it creates the order and reports the time the request
     * took.
     */
    private void vipPayoOrderHttp(Map<String, String> map) {
        if (BaseApplication.getInstace().getmSignonInfo() == null || BaseApplication.getInstace().getmSignonInfo()
                .getCustomerId() <= 0 || TextUtils.isEmpty(BaseApplication.getInstace().getmSignonInfo().getToken())
                || "-1".equals(BaseApplication.getInstace().getmSignonInfo().getToken())) {
            Toast.makeText(VipRenewalsActivity.this, "账号异常，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        final long vipOrderStartTime = SystemClock.elapsedRealtime();
        EduHttpDnsUtils.getInstance().vipPayOrder(VipRenewalsActivity.this, map, new IHttpCallback<OrderPostBean>() {

            @Override
            public void onSuccess(OrderPostBean response) {
                Log.e(TAG, "vipPayoOrderHttp success");
                long vipOrderSuccessTime = SystemClock.elapsedRealtime();
                Log.i(TAG, "vipOrderSuccessTime : " + vipOrderSuccessTime + " 网络请求用时：  " + (vipOrderSuccessTime - vipOrderStartTime));
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "085",
                        "CreateVipOrder", String.valueOf(vipOrderSuccessTime - vipOrderStartTime), "");
                if (null != response) {
                    Log.e(TAG, "vipPayoOrderHttp reture data == " + response.toString());
                    // Payment starts only for an order that has an id and a positive fee. The
                    // load-time report runs in either case.
                    if (null != response.orderId && response.fee > 0) {
                        startPay(response);
                    } else {
                        Toast.makeText(VipRenewalsActivity.this, "订单信息有误", Toast.LENGTH_SHORT).show();
                    }
                    long vipOrderLoadDataTime = SystemClock.elapsedRealtime();
                    Log.i(TAG, "vipOrderLoadDataTime : " + vipOrderLoadDataTime + " 加载数据用时：  " + (vipOrderLoadDataTime - vipOrderSuccessTime));
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "086",
                            "vipOrderLoadData", String.valueOf(vipOrderLoadDataTime - vipOrderSuccessTime), "");
                }
            }

            @Override
            public void onFailed(NetworkError volleyError) {
                // A failed order only informs the user, and the item can be clicked again.
                Toast.makeText(VipRenewalsActivity.this, "创建订单失败，请稍后重试", Toast.LENGTH_SHORT).show();
                Log.e("zhang", "vipPayoOrderHttp失败：：" + volleyError.getMessage());
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(EXCEPTION_REPORT_TAG,
                        "150", "VipRenewals", "vipPostOrderFailed", volleyError.toString(), volleyError.getMessage());
            }
        });

    }

    /**
     * @param orderBack 客户下单返回的订单信息
     */
    private void startPay(OrderPostBean orderBack) {

        // A notify address is needed first, and without one nothing is launched. Account type 1
        // uses the payment app when PayUtils.checkPackageInfo passes for this app's package, and
        // otherwise opens the market page. Any other type uses the third-party pay activity.
        String nofity = getNofity();// 支付通知地址
        if (nofity == null) {
            Toast.makeText(this, "支付回调url出现问题，请重试", Toast.LENGTH_SHORT).show();
        } else {
            if (1 == Constants.accountType
                    && PayUtils.checkPackageInfo(this, getPackageName())) {
                gotoPaymentApkOrLib(nofity, orderBack);
            } else {
                if (1 == Constants.accountType) {
                    VodLog.d("order_pay", "本地没安装该应用,无法启动应用，进入Detail下载");
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setData(Uri.parse("himarket://details?id=com.zalmevik.hitv.payment"));
                    startActivity(it);
                } else {
                    //这部分使用第三方的
                    gotoThirdPay(nofity, orderBack);
                }
            }
        }

    }

    /**
     * Launches the third-party pay activity with request code 0, which onActivityResult reads. The
     * fee is divided by 100 with BigDecimal, and the division always terminates; an integral fee
     * of 1990 becomes "19.9". mTitle serves as both name and description.
     */
    private void gotoThirdPay(String nofity, OrderPostBean orderBack) {
        Intent intent = new Intent();
        intent.setClass(this, DangBeiPayActivity.class);
        intent.putExtra("PID", orderBack.resourceId + "");
        intent.putExtra("Pname", mTitle);
        intent.putExtra("Pprice", BigDecimal.valueOf(orderBack.fee).divide(BigDecimal.valueOf(100)) + "");
        intent.putExtra("Pdesc", mTitle);
        intent.putExtra("Pchannel", BaseApplication.getDistributeId());
        intent.putExtra("order", orderBack.orderId);
        intent.putExtra("extra", "1");
        startActivityForResult(intent, 0);
    }

    /**
     * Request code 1 marks the payment app in onActivityResult. When no activity handles the
     * intent, the update dialog is shown instead.
     */
    private void gotoPaymentApkOrLib(String nofity, OrderPostBean orderBack) {
        Intent intent = PayUtils.paymentIntent(this, nofity, "" + orderBack.orderId, orderBack.fee, mTitle);
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            showNeedUpdateDialog();
        }
    }


    /**
     * Reuses the order info dialog layout as a yes/no prompt and hides its three detail fields.
     * Confirming dismisses the dialog and opens the payment app's market page; cancelling only
     * dismisses it.
     */
    private void showNeedUpdateDialog() {
        final Dialog updatePaymentApp = new Dialog(this, R.style.edu_setting_dialog);
        View mGradeView = LayoutInflater.from(this).inflate(R.layout.dialog_needlogindialog_layout, null);
        updatePaymentApp.addContentView(mGradeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                .MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        ((TextView) mGradeView.findViewById(R.id.title)).setText("提示");
        ((TextView) mGradeView.findViewById(R.id.orderinfo_tv_orderid)).setText("支付软件版本过低，是否升级？");
        ((TextView) mGradeView.findViewById(R.id.orderinfo_tv_type)).setVisibility(View.GONE);
        ((TextView) mGradeView.findViewById(R.id.orderinfo_tv_limittime)).setVisibility(View.GONE);
        ((TextView) mGradeView.findViewById(R.id.orderinfo_tv_price)).setVisibility(View.GONE);


        ((TextView) mGradeView.findViewById(R.id.order_btn_ok)).setText("去升级");
        ((TextView) mGradeView.findViewById(R.id.order_btn_cancel)).setText("暂不升级");
        mGradeView.findViewById(R.id.order_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePaymentApp.dismiss();
            }
        });
        mGradeView.findViewById(R.id.order_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePaymentApp.dismiss();
                sendNeedUpDateIntent();
            }
        });
        updatePaymentApp.show();
    }

    protected void sendNeedUpDateIntent() {
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(Uri.parse("himarket://details?id=com.zalmevik.hitv.payment"));
        startActivity(it);
    }

    /**
     * Looks the address up by key 5001. A null result makes startPay stop with a toast.
     */
    private String getNofity() {
        return GetInItDataUtil.getHttp(BaseApplication.mContext, 5001);
    }

    /**
     * 登陆回调监听
     */
    @Subscribe
    public void onSignInfoChanged(SignonInfoEvent signonInfoEvent) {
        // Reacts only when the event carries sign-on info and the current sign-on flag is 0. If
        // the account still needs checking and the activity is not resumed, a worker thread polls
        // every 100 ms until onResume or onDestroy. On resume it posts CHECK_ACCOUNT so checkAccount runs on the
        // main thread.
        VodLog.d(signonInfoEvent);
        Log.e(TAG, "login success and callback success");
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        // Accounts that are already checked go straight to anonymousPay. Unchecked ones go through
        // checkAccount first, either now or once the activity resumes.
        if (signonInfoEvent.getSignonInfo() != null && null != signonInfo && signonInfo.getSignonFlag() == 0) {
            Log.e(TAG, "Real name authentication success");
            if (!BaseApplication.getInstace().isCheckAccount()) {
                Log.e(TAG, "isCheckAccount");
                if (mIsOnResume) {
                    Log.e(TAG, "界面显示检测账号");
                    checkAccount();
                } else {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            boolean waitResume = true;
                            // The loop ends after posting once or when the activity is destroyed,
                            // and an interrupt is only printed while the loop goes on.
                            while (waitResume && !mIsDestroyed) {
                                if (mIsOnResume) {
                                    Log.e(TAG, "resume and checkAccount");
                                    waitResume = false;
                                    mHanler.sendEmptyMessage(CHECK_ACCOUNT);
                                } else {
                                    try {
                                        Thread.sleep(100);
                                        Log.e(TAG, "thread sleep 100ms");
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                    }).start();
                }
            } else {
                Log.e(TAG, "!BaseApplication.getInstace().isCheckAccount() else");
                anonymousPay();
            }
        }
    }

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity, which
     * is the main thread, and checkAccount runs there.
     */
    private final Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_ACCOUNT:
                    checkAccount();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Acts only for a real login, and re-orders through anonymousPay only when the check reports
     * the account available.
     */
    private void checkAccount() {
        if (BaseApplication.getInstace().isRealLogin(this)) {
            BaseApplication.getInstace().checkAccount(this, new BaseApplication.OnCheckAccountListener() {
                @Override
                public void onCheck(boolean isAvailable) {
                    if (isAvailable) {
                        anonymousPay();
                    }
                }
            });
        }
    }

    /**
     * Request code 1 comes from the payment app and code 0 from the third-party pay activity.
     * Success from either leads to checkChannelIsVipHttp, provided mChannelId is above 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VodLog.i("onActivityResult----requestCode=" + requestCode + ", resultCode=" + resultCode);
        switch (requestCode) {

            case 1:
                if (resultCode == RESULT_OK) {
                    VodLog.i("onActivityResult----resultCode=" + resultCode);
                    String payResult = data.getStringExtra("payResult");
                    String platformId = data.getStringExtra("platformId");
                    String trade_no = data.getStringExtra("trade_no");
                    VodLog.i("onActivityResult----payResult=" + payResult + ", platformId = " + platformId + ", trade_no=" + trade_no);
                    // Both "TRADE_SUCCESS" and "SUCCESS" count as paid. Any other value, or a null
                    // result, is ignored.
                    if (null != payResult && (payResult.equals("TRADE_SUCCESS") || payResult
                            .equals("SUCCESS"))) {//支付成功
                        if (mChannelId > 0) {
                            checkChannelIsVipHttp();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // The third-party result is read from the extras, where back 1 marks success and the trade
        // number is only logged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            int back = bundle.getInt("back");
            String Out_trade_no = bundle.getString("Out_trade_no");
            if (back == 1) {
                //支付成功
                if (mChannelId > 0) {
                    checkChannelIsVipHttp();
                }
            }
            Log.i("WWWW", Out_trade_no);
        }
    }

    /**
     * Asks the server whether the channel is now a member channel. On success it posts a
     * ChannelEvent, with the renewal flag when the clicked item had price type 1, removes the
     * matching dialog keys and finishes. A false result hands the same query to
     * BaseApplication.checkVip and finishes. A failure also finishes, and a null response leaves
     * the activity open.
     */
    private void checkChannelIsVipHttp() {
        // 判断用户是否成为会员
        Map<String, String> map = new HashMap<String, String>();
        List<Integer> channelList = new ArrayList<Integer>();
        map.put("orderId", mOrderId);
        channelList.add(mChannelId);
        EduHttpDnsUtils.getInstance().checkChannelIsVip(this, map, channelList, new IHttpCallback<BasicInfo>() {

            @Override
            public void onSuccess(BasicInfo response) {
                if (null != response) {
                    if (response.isSuccess()) {
                        Log.e(TAG, "checkChannelIsVipHttp is success");
                        ChannelEvent channelEvent = new ChannelEvent();
                        // mChannelId here is the channel set by addOrderParmas or anonymousPay.
                        channelEvent.setId(mChannelId);
                        if (mItemViewBean != null && mItemViewBean.priceType == 1) {
                            channelEvent.setRenewall(true);
                        }
                        BusProvider.getInstance().post(channelEvent);

                        //编辑SharedPreferences,如果有一个发送过，记录下来
                        String vipDialogStr = mVIPDialogSP.getString("vipDialogArray", "");
                        Log.d(TAG, "local vipDialogStr id list is : " + vipDialogStr);

                        if (!TextUtils.isEmpty(vipDialogStr)) {
                            // Parses the List.toString() form. "[12_3_75, 12_3_59]" loses its
                            // brackets and splits into "12_3_75" and " 12_3_59", and the leading
                            // space is why later comparisons trim. A stored "[]" gives one empty
                            // entry, which ifContains skips.
                            String[] strArray = vipDialogStr.substring(1, vipDialogStr.length() - 1).split(",");
                            for (String s : strArray) {
                                mVIPDialogArray.add(s);
                            }
                        }
                        List<String> dateInfo = new ArrayList<String>();
                        // dateInfo then refers to BaseApplication.mDialogOccasion itself, not a
                        // copy.
                        dateInfo = BaseApplication.mDialogOccasion;

                        // Builds keys from adjacent pairs of the occasion list and drops matching
                        // entries from the stored list. When item 1 parses above zero, pairs are
                        // (j, j+1). Otherwise they are shifted to (j+1, j+2). Example: customer
                        // 12, channel 3, items ["7","5","9"] gives keys "12_3_75" and "12_3_59". Item
                        // 1 must be numeric or parseInt throws.
                        if (dateInfo.size() > 1) {
                            for (int j = 0; j < dateInfo.size() - 1; j++) {
                                if (Integer.parseInt(dateInfo.get(1)) > 0) {
                                    checkIfContainsAndDelete(dateInfo.get(j) + dateInfo.get(j + 1));
                                } else {
                                    if (j < dateInfo.size() - 2) {
                                        checkIfContainsAndDelete(dateInfo.get(j + 1) + dateInfo.get(j + 2));
                                    } else if (j == dateInfo.size() - 1) {
                                        checkIfContainsAndDelete(dateInfo.get(j));
                                    }
                                }
                            }
                        }
                        // commit writes synchronously, and the list's toString keeps the bracket
                        // format that the parsing above expects.
                        mVIPDialogEditor.putString("vipDialogArray", mVIPDialogArray.toString());
                        mVIPDialogEditor.commit();
                        finish();
                    } else {
                        Toast.makeText(VipRenewalsActivity.this, "正在校验支付结果", Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "checkChannelIsVipHttp is false");
                        BaseApplication.getInstace().checkVip(map, channelList);
                        finish();
                    }
                }
            }

            @Override
            public void onFailed(NetworkError volleyError) {
                Log.e("TAG", "checkChannelIsVipHttp error == " + volleyError.getMessage());
                finish();
            }
        });
    }

    /**
     * Removes only the first entry that equals the key after trimming, so duplicates stay.
     */
    private void checkIfContainsAndDelete(String dateInfo) {
        // The key is the one the home writes when it shows the dialog, e.g. customer 12, channel 3
        // and dateInfo "37" give "12_3_37". mCustomerId is 0 when sign-on was missing or had an
        // error.
        String str = String.valueOf(mCustomerId) + "_" + String.valueOf(mChannelId) + "_" + dateInfo;
        Log.v(TAG, "checkIfContainAndDelete dateInfo " + dateInfo + "  str " + str);
        if (ifContains(mVIPDialogArray, str)) {
            for (int k = 0; k < mVIPDialogArray.size(); k++) {
                if (mVIPDialogArray.get(k).trim().equals(str)) {
                    mVIPDialogArray.remove(k);
                    break;
                }
            }
        }
    }

    /**
     * Empty entries are skipped and each entry is trimmed, so " 12_3_75" matches "12_3_75".
     */
    private boolean ifContains(List<String> arr, String targetValue) {
        for (String s : arr) {
            if (!TextUtils.isEmpty(s)) {
                if (s.trim().equals(targetValue)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * mIsDestroyed stops any polling thread, and unregistering balances initRegister.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsDestroyed = true;
        unRegister();
    }

    private void initRegister() {
        BusProvider.getInstance().register(this);
    }

    private void unRegister() {
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Keys must match receiveSaveData. Sign-on and customer info are saved so that a recreated
     * process can restore them into BaseApplication.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SAVE_CHANNEL_ID", mChannelId);
        Log.v(TAG, "SAVE_CHANNEL_ID ==" + mChannelId);
        outState.putString("SAVE_SRC_EVENT_CODE", mSrcEventCode);
        Log.v(TAG, "SAVE_SRC_EVENT_CODE ==" + mSrcEventCode);
        outState.putString("SAVE_EVENT_CODE", mEventCode);
        Log.v(TAG, "SAVE_EVENT_CODE ==" + mEventCode);
        outState.putString("SAVE_MEMBER_VIP_ID", mMembervipid);
        Log.v(TAG, "SAVE_MEMBER_VIP_ID ==" + mMembervipid);
        outState.putString("SAVE_SRC_MEMBER_VIP_ID", mSrcMembervipid);
        Log.v(TAG, "SAVE_SRC_MEMBER_VIP_ID ==" + mSrcMembervipid);
        outState.putString("SAVE_REQUEST_ID", mRequestId);
        Log.v(TAG, "SAVE_REQUEST_ID ==" + mRequestId);
        outState.putString("SAVE_SRC_MEDIA_ID", mSrcMediaId);
        Log.v(TAG, "SAVE_SRC_MEDIA_ID ==" + mSrcMediaId);
        outState.putString("SAVE_SRC_ORIGINAL", mSrcOriginal);
        Log.v(TAG, "SAVE_SRC_ORIGINAL ==" + mSrcOriginal);
        outState.putString("SAVE_SRC_DURATION", mSrcDuration);
        Log.v(TAG, "SAVE_SRC_DURATION ==" + mSrcDuration);
        outState.putString("SAVE_SRC_VIDEOID", mSrcVideoId);
        Log.v(TAG, "SAVE_SRC_VIDEOID ==" + mSrcVideoId);
        outState.putString("SAVE_SRC_PACKAGENAME", mSrcPackageName);
        Log.v(TAG, "SAVE_SRC_PACKAGENAME ==" + mSrcPackageName);
        outState.putSerializable("SAVE_SIGN_INFO", BaseApplication.getInstace().getmSignonInfo());
        outState.putSerializable("SAVE_CUSTOM_INFO", BaseApplication.getInstace().getmCustomerInfo());
    }

    /**
     * Plays shake animations as edge feedback: up always, left on the first item, and right on the
     * last item, for example position 3 of 4 items. Returning false lets the list still handle
     * every key, including moves and clicks.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            int pos = mHListView.getSelectedItemPosition();
            View curView = mHListView.getSelectedView();

            switch (keyCode){
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    Utils.beginShakeVerAnimation(curView);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if(pos==0){
                        Utils.beginShakeHorAnimaiton(curView);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if(pos==mHListView.getAdapter().getCount()-1){
                        Utils.beginShakeHorAnimaiton(curView);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    break;
                default:
                    break;
            }
        }
        return false;
    }
}

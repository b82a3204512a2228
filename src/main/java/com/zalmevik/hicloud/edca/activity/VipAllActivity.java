/*
 * Shows a TV screen of VIP membership prices, grouped as tabs of channels, and takes the user from
 * picking a price to paying for it. onCreate reads the launch extras or the saved state, registers
 * on the event bus and requests the price list. The tab view's selection callback binds one
 * channel into the horizontal list. A click either opens login or builds order parameters, posts
 * an order and hands it to a payment activity. mItemViewBean, mChannelId and mTitle are set by the
 * click and order steps and read again after login (through the sign-on bus event and a fresh
 * price fetch) and after payment (through a VIP check that prunes stored dialog keys and
 * finishes).
 */
package com.zalmevik.hicloud.edca.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.RelativeLayout;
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
import com.zalmevik.hicloud.edca.view.VipTabView;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hishopping.account.AccountUtil;
import com.zalmevik.sdk.domain.BasicInfo;
import com.zalmevik.sdk.domain.OrderPostBean;
import com.zalmevik.sdk.domain.VIPPrice;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.utils.Utils;
import com.squareup.otto.Subscribe;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有会员绑定VIP界面
 */
public class VipAllActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnFocusChangeListener, VipTabView.OnTabItemSelectedListener, AdapterView.OnItemClickListener {

    private static String TAG = "VipAllActivity";
    /**
     * Category code for every processLogReport timing call here: step codes 001 to 003 time the
     * price load, and 085 and 086 time order creation.
     */
    private static final String LOG_REPORT_TAG = "142";
    /**
     * Category code for exceptionLogReport: step 001 is a failed price load, and step 150 is a
     * failed order post.
     */
    private static final String EXCEPTION_REPORT_TAG = "050";

    private HListView mHListView;
    private VipTabView tabView;
    private ImageView mBg;
    private Button mMore;
    private TextView mVipViewExplain;
    private int mOneFigureId;
    /**
     * Row that is currently enlarged with the focus background. onItemSelected shrinks it before
     * enlarging the new row, so at most one row stays enlarged.
     */
    private View mLastView;
    private ImageView mTitleView;
    private RelativeLayout mRl;
    private VipAlladapter myAdapter;
    private String mSrcEventCode;
    private String mEventCode;
    private String mSrcTabId;
    private String mSrcGroupId;
    private String mSrcColumnId;
    private String mSrcRowId;
    private String mSrcMembervipid;
    private String mSrcVideoId;
    private String mSrcPackageName;
    private String mSrcDuration;
    private String mSrcMediaId;
    private String mSrcOriginal;
    private String mOrderId;
    private String mRequestId;
    /**
     * Volatile because the polling thread started in onSignInfoChanged reads it while onResume and
     * onPause write it on the main thread.
     */
    private volatile boolean mIsOnResume;
    /**
     * Set in onDestroy so that the polling thread stops waiting for a resume that will never come.
     */
    private volatile boolean mIsDestroyed;
    private ImageView mVipRenewIcon;
    /**
     * Position of the last clicked row. onSignInfoChanged requires it to be non-negative.
     */
    private int mClickPos;
    private String mTitle;
    /**
     * Channel being bought. It is set by addOrderParmas and anonymousPay, and read by
     * refreshMyAdapterData to find the channel again, by onActivityResult (only values above 0
     * trigger a check), by checkChannelIsVipHttp and in the dialog keys.
     */
    private int mChannelId;
    private String mMembervipid;
    /**
     * Customer id from sign-on, or 0 when there is no sign-on or it carries an error. It forms the
     * first part of each stored dialog key.
     */
    private int mCustomerId;
    private int mOneChannelId;
    /**
     * Tag of the clicked row. It holds the channel, priceType and timeSlotType that later steps
     * need after login or payment returns.
     */
    private VipAlladapter.ItemView mItemViewBean;
    /**
     * elapsedRealtime stamps. Their differences are sent as the timing reports (create to request,
     * request duration, data handling).
     */
    private long mCreateTime;
    private long mFinishHttpTime;
    private long mBeginHttpTime;
    /**
     * Preferences file holding the dialog keys. The editor is kept so that checkChannelIsVipHttp
     * can write the pruned list back.
     */
    private SharedPreferences mVIPDialogSP;
    private SharedPreferences.Editor mVIPDialogEditor;
    /**
     * Parsed copy of the stored key list. It is written back with List.toString, so the stored
     * form looks like "[a, b]". Each entry after the first then carries a leading space, which is
     * why comparisons trim.
     */
    private List<String> mVIPDialogArray = new ArrayList<>();

    /**
     * Handler() with no Looper binds to the thread that creates the activity, the main thread, so
     * the polling thread can run checkAccount there by sending what 1000.
     */
    private final Handler mHanler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    checkAccount();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_vip_all, null);
        // Start point for the first timing report, which measures the time from create to the
        // start of the price request.
        mCreateTime = SystemClock.elapsedRealtime();
        // Saved state wins over the intent. receiveSaveData also puts sign-on and customer info
        // back into the application, so the sign-on checks below still see them after a restore.
        if (savedInstanceState != null) {
            receiveSaveData(savedInstanceState);
        } else {
            receiveDate();
        }
        // Registration must come before any SignonInfoEvent can arrive. onDestroy undoes it.
        initRegister();
        setContentView(view);
        tabView = (VipTabView) view.findViewById(R.id.vip_tabview);
        mHListView = (HListView) view.findViewById(R.id.hl_vip_renewals);
        mMore = (Button) view.findViewById(R.id.bt_vip_renewals);
        mVipViewExplain = (TextView) view.findViewById(R.id.vip_view_explain);
        mBg = (ImageView) view.findViewById(R.id.bg_iv_vip_all);
        Glide.with(this).load(R.drawable.bg_vip).into(mBg);
        mMore.setVisibility(View.INVISIBLE);
        mTitleView = (ImageView) view.findViewById(R.id.iv_vip_renewals);
        mRl = (RelativeLayout) view.findViewById(R.id.vip_rl);
        mVipRenewIcon = (ImageView) findViewById(R.id.iv_vip_icon);
        myAdapter = new VipAlladapter(this);
        // Voice control imitates a real click: it focuses and selects the row, then clicks its
        // on-screen child. Child index is pos minus the first visible position, e.g. pos 5 with
        // first visible 3 gives child 2. A row off screen gives null, and no click happens.
        myAdapter.setVoiceListener(new VoiceListViewListener() {
            @Override
            public void click(int pos) {
                Log.d(TAG, "click " + pos);
                mHListView.requestFocus();
                mHListView.setSelection(pos);
                View childAt = mHListView.getChildAt(pos - mHListView.getFirstVisiblePosition());
                if (childAt != null) {
                    mHListView.performItemClick(childAt, pos, myAdapter.getItemId(pos));
                }
            }
        });
        mHListView.setAdapter(myAdapter);
        // The list stays hidden until onTabSelected binds a channel with at least one entry.
        mHListView.setVisibility(View.INVISIBLE);
        mHListView.setOnItemSelectedListener(this);
        mHListView.setOnFocusChangeListener(this);
        mHListView.setOnItemClickListener(this);
        mHListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    int selectedItemPosition = mHListView.getSelectedItemPosition();
                    View selectedView = mHListView.getSelectedView();
                    // DPAD_RIGHT on the last item shakes the view but does not consume the key.
                    // DPAD_DOWN and UP are consumed so focus cannot leave the list vertically.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (selectedItemPosition == myAdapter.getCount() - 1) {
                            Utils.beginShakeHorAnimaiton(selectedView);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        Utils.beginShakeVerAnimation(selectedView);
                        return true;
                    }
                }
                // Returning false for other keys lets the list's own handling move the selection,
                // including DPAD_RIGHT on the last row after the shake.
                return false;
            }
        });
        tabView.setOnTabSelectedListener(this);
        // The preferences file and its single key are both named "vipDialogArray".
        mVIPDialogSP = getSharedPreferences("vipDialogArray", MODE_PRIVATE);
        mVIPDialogEditor = mVIPDialogSP.edit();
        // Reset to 0 first, so a failed or missing sign-on leaves 0 in the dialog keys.
        mCustomerId = 0;
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        if (signonInfo != null && signonInfo.getError() == null) {
            mCustomerId = signonInfo.getCustomerId();
        } else {
            Log.e(TAG, "to get 3A signoninfo,but return signon has Error!!!");
        }
        // The static description replaces the layout text only when it is non-empty.
        if (!TextUtils.isEmpty(BaseApplication.sVipViewDesc)) {
            mVipViewExplain.setText(BaseApplication.sVipViewDesc);
        }
        // true marks the first load: it sends timing reports, adds source log params and builds
        // the tabs. A later call with false refreshes the data instead.
        VIPCheckoutHttp(true);
    }

    /**
     * Reads the keys onSaveInstanceState writes. Most strings default to "", but the row id has no
     * default and may come back null.
     */
    private void receiveSaveData(Bundle savedInstanceState) {
        mOneFigureId = savedInstanceState.getInt("SAVE_FIGURE_ID");
        Log.v(TAG, "RECEIVE SAVE_FIGURE_ID ==" + mOneFigureId);
        mSrcEventCode = savedInstanceState.getString("SAVE_SRC_EVENT_CODE", "");
        Log.v(TAG, "RECEIVE SAVE_SRC_EVENT_CODE ==" + mSrcEventCode);
        mEventCode = savedInstanceState.getString("SAVE_EVENT_CODE", "");
        Log.v(TAG, "RECEIVE SAVE_EVENT_CODE ==" + mEventCode);
        mSrcMembervipid = savedInstanceState.getString("SAVE_SRC_MEMBER_VIP_ID", "");
        Log.v(TAG, "RECEIVE SAVE_SRC_MEMBER_VIP_ID ==" + mSrcMembervipid);
        mSrcTabId = savedInstanceState.getString("SAVE_SRC_TAB_ID", "");
        Log.v(TAG, "RECEIVE SAVE_SRC_TAB_ID ==" + mSrcTabId);
        mSrcGroupId = savedInstanceState.getString("SAVE_SRC_GROUP_ID", "");
        Log.v(TAG, "RECEIVE SAVE_SRC_GROUP_ID ==" + mSrcGroupId);
        mSrcColumnId = savedInstanceState.getString("SAVE_SRC_COLUMN_ID", "");
        Log.v(TAG, "RECEIVE SAVE_SRC_COLUMN_ID ==" + mSrcColumnId);
        mSrcRowId = savedInstanceState.getString("SAVE_SRC_ROW_ID");
        Log.v(TAG, "RECEIVE SAVE_SRC_ROW_ID ==" + mSrcRowId);
        // Puts the saved sign-on and customer objects back into the application before onCreate
        // reads the sign-on for mCustomerId.
        BaseApplication.getInstace().setmSignonInfo((SignonInfo) savedInstanceState.getSerializable("SAVE_SIGN_INFO"));
        BaseApplication.getInstace().setmCustomerInfo((CustomerInfo) savedInstanceState.getSerializable("SAVE_CUSTOM_INFO"));
    }

    /**
     * Missing string extras stay null. getlogHashMap skips null and empty values alike.
     */
    private void receiveDate() {
        if (getIntent() != null) {
            mOneFigureId = getIntent().getIntExtra("oneviptoallvip", 0);
            mSrcEventCode = getIntent().getStringExtra("srceventcode");
            Log.v(TAG, "mSrcEventCode ==" + mSrcEventCode);
            mEventCode = getIntent().getStringExtra("eventcode");
            Log.v(TAG, "mEventCode ==" + mEventCode);
            // When the extra is absent, this falls back to mChannelId. That field is still 0
            // during onCreate, so the value becomes "0".
            // The home's dialog sends the id as an int, the renewal page as a String.
            Object srcMembervipid = getIntent().getExtras() == null ? null : getIntent().getExtras().get("srcmembervipid");
            mSrcMembervipid = srcMembervipid == null ? "" + mChannelId : String.valueOf(srcMembervipid);
            Log.v(TAG, "mSrcMembervipid ==" + mSrcMembervipid);
            mSrcTabId = getIntent().getStringExtra("srctabid");
            Log.v(TAG, "mSrcTabId ==" + mSrcTabId);
            mSrcGroupId = getIntent().getStringExtra("srcgroupid");
            Log.v(TAG, "mSrcGroupId ==" + mSrcGroupId);
            mSrcColumnId = getIntent().getStringExtra("srccolumnid");
            Log.v(TAG, "mSrcColumnId ==" + mSrcColumnId);
            mSrcRowId = getIntent().getStringExtra("srcrowid");
            Log.v(TAG, "mSrcRowId ==" + mSrcRowId);
        }
    }

    /**
     * Returns the caller's map untouched unless both event codes are set. In that case the map is
     * replaced by a fresh public-param map from the log SDK, and each non-empty source field is
     * added. Example: srceventcode "a", eventcode "b" and srctabid "" give a map with no srctabid
     * key.
     */
    private HashMap<String, String> getlogHashMap(HashMap<String, String> uplloglistvalue) {
        if (!TextUtils.isEmpty(mSrcEventCode) && !TextUtils.isEmpty(mEventCode)) {
            uplloglistvalue = HiSDKLogReport.getInstance(getApplication()).getSysPublicParam(mSrcEventCode, mEventCode);
            if (!TextUtils.isEmpty(mSrcMembervipid)) {
                uplloglistvalue.put("srcmembervipid", mSrcMembervipid);
            }
            if (!TextUtils.isEmpty(mSrcTabId)) {
                uplloglistvalue.put("srctabid", mSrcTabId);
            }
            if (!TextUtils.isEmpty(mSrcGroupId)) {
                uplloglistvalue.put("srcgroupid", mSrcGroupId);
            }
            if (!TextUtils.isEmpty(mSrcColumnId)) {
                uplloglistvalue.put("srccolumnid", mSrcColumnId);
            }
            if (!TextUtils.isEmpty(mSrcRowId)) {
                uplloglistvalue.put("srcrowid", mSrcRowId);
            }
        }
        return uplloglistvalue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read by onSignInfoChanged and its polling thread to decide whether checkAccount may run
        // now or must wait.
        mIsOnResume = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsOnResume = false;
    }

    /**
     * Builds seven sample figures. The first five each get eight channels with ids 11, 21 … 81,
     * and figures six and seven each get one channel with ids 20 and 21 (i + 15).
     */
    private List<VIPPrice.MemberPriceListBean> initTestData() {

        List<VIPPrice.MemberPriceListBean> list = new ArrayList<>();

        for (int i = 0; i < 7; i++) {
            VIPPrice.MemberPriceListBean mMember = new VIPPrice.MemberPriceListBean();
            mMember.setFigureName("学前");
            mMember.setFigureId(i + 1);
            if (i < 5) {
                List<VIPPrice.MemberPriceListBean.ChannelInfoListBean> channList = new ArrayList<>();
                for (int j = 0; j < 8; j++) {
                    VIPPrice.MemberPriceListBean.ChannelInfoListBean channel = new VIPPrice.MemberPriceListBean.ChannelInfoListBean();
                    channel.setChannelName("0-2岁");
                    channel.setChannelId((j + 1) * 10 + 1);
                    channList.add(channel);
                }
                mMember.setChannelInfoList(channList);
            } else {
                List<VIPPrice.MemberPriceListBean.ChannelInfoListBean> channList = new ArrayList<>();
                VIPPrice.MemberPriceListBean.ChannelInfoListBean channel = new VIPPrice.MemberPriceListBean.ChannelInfoListBean();
                channel.setChannelName("一行数据");
                channel.setChannelId(i + 15);
                channList.add(channel);
                mMember.setChannelInfoList(channList);
            }
            list.add(mMember);
        }

        return list;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // Shrinks the previous row even when the list lacks focus, so a selection change made from
        // the tabs leaves no enlarged row behind.
        if (mLastView != null) {
            Utils.setViewSmall(mLastView);
            mLastView.findViewById(R.id.rl_vip_renewals_item).setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_poster));
        }
        // A row is enlarged only while the list holds focus. Otherwise mLastView keeps the old
        // row, which has already been shrunk.
        if (mHListView.hasFocus() && view != null) {
            Utils.setViewBigger(view);
            view.findViewById(R.id.rl_vip_renewals_item).setBackgroundDrawable(getResources().getDrawable(R.drawable.focus_poster));
            mLastView = view;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On gaining focus, the selected row is enlarged and a 209001/209002 business report is
        // sent with its channel id. The row's tag is read as the adapter's ItemView.
        if (hasFocus) {
            if (mHListView.getSelectedView() != null) {
                mLastView = mHListView.getSelectedView();
                Utils.setViewBigger(mLastView);
                mLastView.findViewById(R.id.rl_vip_renewals_item).setBackgroundDrawable(getResources().getDrawable(R.drawable.focus_poster));
                VipAlladapter.ItemView itemView = (VipAlladapter.ItemView) mLastView.getTag();
                if (itemView != null && itemView.channelInfoListBean != null) {
                    // Ids of 0 or less are not reported.
                    if (itemView.channelInfoListBean.getChannelId() > 0) {
                        String id = "" + itemView.channelInfoListBean.getChannelId();
                        Map<String, String> logMap = new HashMap<>();
                        logMap.put("rolechannelid", id);
                        HiSDKLogReport.getInstance(getApplication()).businessLogReport("209001", "209002", logMap);
                        Log.e(TAG, "up log id == " + id);
                    }
                }
            }
        } else {
            // On losing focus, the selected row is shrunk and mLastView is repointed to it.
            if (mHListView.getSelectedView() != null) {
                mLastView = mHListView.getSelectedView();
                Utils.setViewSmall(mLastView);
                mLastView.findViewById(R.id.rl_vip_renewals_item).setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_poster));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onTabSelected(VIPPrice.MemberPriceListBean memberPriceListBean, int tabPosition, int subPosition) {
        //该变量为-1时使用第0项代替,其他值保持不变
        if (subPosition == -1) {
            Log.e(TAG, "subPosition == -1");
            subPosition = 0;
        }
        // Example: tab 2 with subPosition -1 arrives here as channel 0 of that tab.
        Log.e(TAG, "一行" + tabPosition + "二行" + subPosition);
        if (memberPriceListBean != null) {
            // An empty or missing channel list hides the list, and the adapter keeps its old
            // channel.
            if (memberPriceListBean.getChannelInfoList() != null && memberPriceListBean.getChannelInfoList().size() > 0) {
                Log.e(TAG, "mTitleView url " + memberPriceListBean.getChannelInfoList().get(subPosition).getBackground_icon_url());
                BaseApplication.loadImage(this, mTitleView, memberPriceListBean.getChannelInfoList().get(subPosition).getBackground_icon_url(), R.drawable.default_netwoeking, R.drawable.default_netwoeking);
                // The renewal icon shows only when the channel's first price has a renewal id, the
                // account type is not 5 and that renewal price is above 0. Every other path hides
                // it.
                if (memberPriceListBean.getChannelInfoList().get(subPosition).getPrice() != null && memberPriceListBean.getChannelInfoList().get(subPosition).getPrice().size() > 0) {
                    if (memberPriceListBean.getChannelInfoList().get(subPosition).getPrice().get(0).getRenewallId() != null) {
                        Log.e(TAG, "BaseApplication.mAccountType == " + BaseApplication.mAccountType);
                        if (BaseApplication.mAccountType != 5) {
                            if (memberPriceListBean.getChannelInfoList().get(subPosition).getPrice().get(0).getRenewallPrice() > 0) {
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
                } else {
                    mVipRenewIcon.setVisibility(View.GONE);
                }
                mHListView.setVisibility(View.VISIBLE);
                // Binds the chosen channel's prices. Clearing focus afterwards means
                // onItemSelected will not enlarge rows until the list regains focus.
                myAdapter.setChannelInfoListBean(memberPriceListBean.getChannelInfoList().get(subPosition));
                myAdapter.notifyDataSetChanged();
                mHListView.clearFocus();
            } else {
                mHListView.setVisibility(View.INVISIBLE);
                Log.e(TAG, " pricel list == null");
            }
        } else {
            mHListView.setVisibility(View.INVISIBLE);
            Log.e(TAG, " pricel list == null");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (view != null) {
            // Tag and position are stored before the login check, so anonymousPay can still reach
            // the clicked row after login returns through the bus event.
            mItemViewBean = (VipAlladapter.ItemView) view.getTag();
            mClickPos = i;
            // Signed-in users go straight to ordering. Others open login with request code 11,
            // which onActivityResult does not handle; the SignonInfoEvent drives the flow after
            // login.
            if (checkLoginAccount()) {
                beforePay(i);
            } else {
                AccountUtil.startLoginActivity(this, Constants.accountType, 11);
                Log.e(TAG, "to loginActivity");
            }
        } else {
            Log.e(TAG, "onItemClick return view  == null");
        }
    }

    private void beforePay(int i) {
        // The list position i is passed on as the price index, so row i is ordered as
        // getPrice().get(i) with the row's own priceType.
        if (mItemViewBean != null) {
            if (mItemViewBean.channelInfoListBean != null) {
                if (mItemViewBean.channelInfoListBean.getPrice() != null && mItemViewBean.channelInfoListBean.getPrice().size() > 0) {
                    addOrderParmas(i, mItemViewBean.channelInfoListBean, mItemViewBean.priceType);
                }
            } else {
                Log.e(TAG, "点击选中价格信息时，回调返回的价格信息为空");
            }
        } else {
            Log.e(TAG, "onItemClick 监听中返回的 ItemViewBean 为空");
        }
    }

    //查询会员列表
    private void VIPCheckoutHttp(final boolean isUplog) {
        HashMap<String, String> logmap = new HashMap<>();
        // Only the first load measures time and adds source log params. A refresh sends the
        // request with an empty map.
        if (isUplog) {
            mBeginHttpTime = SystemClock.elapsedRealtime();
            Log.i(TAG, "mBeginHttpTime : " + String.valueOf(mBeginHttpTime) + " 从进入页面到开始网络请求用时： " + String.valueOf(mBeginHttpTime - mCreateTime));
            HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "001", "GetReadyToStartConnection", String.valueOf(mBeginHttpTime - mCreateTime), "");
            logmap = getlogHashMap(logmap);
        }
        // An empty id list is passed to the price request.
        List<Integer> list = new ArrayList<>();
        EduHttpDnsUtils.getInstance().VIPPrice(this, list, logmap, new IHttpCallback<VIPPrice>() {
            @Override
            public void onSuccess(VIPPrice vipPrice) {
                Log.e(TAG, "VIPCheckoutHttp success");
                if (isUplog) {
                    mFinishHttpTime = SystemClock.elapsedRealtime();
                    Log.i(TAG, "mFinishHttpTime : " + String.valueOf(mFinishHttpTime) + " 网络请求用时：  " + String.valueOf(mFinishHttpTime - mBeginHttpTime));
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "002", "HttpConnection", String.valueOf(mFinishHttpTime - mBeginHttpTime), "");
                }
                // The first load builds the tabs. A refresh re-feeds the tabs and then re-picks
                // the clicked price so that it can be ordered.
                if (isUplog) {
                    initTabView(vipPrice);
                } else {
                    tabView.notifyDataSetChanged(vipPrice);
                    refreshMyAdapterData(vipPrice);
                }
                if (isUplog) {
                    long loadDataTime = SystemClock.elapsedRealtime();
                    Log.i(TAG, "loadDataTime : " + String.valueOf(loadDataTime) + " 加载数据用时：  " + String.valueOf(loadDataTime - mFinishHttpTime));
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "003", "InitDataAfterConnection", String.valueOf(loadDataTime - mFinishHttpTime), "");
                }
            }

            @Override
            public void onFailed(NetworkError volleyError) {
                Log.e(TAG, "VIPCheckoutHttp失败" + volleyError.getMessage());
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(EXCEPTION_REPORT_TAG, "001", "VipAll", "GetDataFailed", volleyError.toString(), volleyError.getMessage());
            }
        });
    }

    private void refreshMyAdapterData(VIPPrice vipPrice) {
        // Searches every figure's channels for mChannelId. The first match is bound to the
        // adapter, and the method returns whether or not an order is placed.
        if (vipPrice != null && vipPrice.getMemberPriceList() != null && vipPrice.getMemberPriceList().size() > 0) {
            List<VIPPrice.MemberPriceListBean> memberPriceList = vipPrice.getMemberPriceList();
            for (int i = 0; i < memberPriceList.size(); i++) {
                List<VIPPrice.MemberPriceListBean.ChannelInfoListBean> channelInfoList = memberPriceList.get(i).getChannelInfoList();
                for (int j = 0; j < channelInfoList.size(); j++) {
                    if (channelInfoList.get(j).getChannelId() == mChannelId) {
                        VIPPrice.MemberPriceListBean.ChannelInfoListBean channelInfoListBean = channelInfoList.get(j);
                        myAdapter.setChannelInfoListBean(channelInfoListBean);
                        myAdapter.notifyDataSetChanged();
                        // Without a clicked row nothing is ordered. With one, the first price
                        // whose pricing model equals the row's timeSlotType is chosen.
                        if (mItemViewBean != null) {
                            int type = mItemViewBean.timeSlotType;
                            if (channelInfoListBean.getPrice() != null && channelInfoListBean.getPrice().size() > 0) {

                                List<VIPPrice.MemberPriceListBean.ChannelInfoListBean.PriceBean> priceBeanList = channelInfoListBean.getPrice();
                                for (int h = 0; h < priceBeanList.size(); h++) {
                                    if (type == priceBeanList.get(h).getPricing_model()) {
                                        // Renewal comes first, then discount, then full price.
                                        // Example: renewal 0 and discount 1990 give type 2 with
                                        // this price's index h. All three at 0 order nothing, but
                                        // the search still stops here.
                                        if (priceBeanList.get(h).getRenewallPrice() > 0) {
                                            Log.e(TAG, "BaseApplication.mAccountType == " + BaseApplication.mAccountType);

                                            if (BaseApplication.mAccountType != 5) {
                                                mVipRenewIcon.setVisibility(View.VISIBLE);
                                            } else {
                                                mVipRenewIcon.setVisibility(View.GONE);
                                            }
                                            addOrderParmas(h, channelInfoListBean, 1);
                                            return;
                                        } else if (priceBeanList.get(h).getDiscountPrice() > 0) {
                                            mVipRenewIcon.setVisibility(View.GONE);
                                            addOrderParmas(h, channelInfoListBean, 2);
                                            return;
                                        } else if (priceBeanList.get(h).getPrice() > 0) {
                                            mVipRenewIcon.setVisibility(View.GONE);
                                            addOrderParmas(h, channelInfoListBean, 3);
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                        return;
                    }
                }

            }
        }
    }

    private void initTabView(VIPPrice vipPrice) {

        if (vipPrice != null && vipPrice.getMemberPriceList() != null && vipPrice.getMemberPriceList().size() > 0) {
            int tabSelectedPosition = 0;
            List<VIPPrice.MemberPriceListBean> memberPriceList = vipPrice.getMemberPriceList();
            // No break, so the last figure whose id equals mOneFigureId is selected. Without a
            // match, tab 0 is selected.
            for (int i = 0; i < memberPriceList.size(); i++) {
                if (memberPriceList.get(i).getFigureId() == mOneFigureId) {
                    tabSelectedPosition = i;
                }
            }
            tabView.setFigureList(vipPrice.getMemberPriceList(), tabSelectedPosition);
            mMore.clearFocus();
            tabView.clearFocus();
            // Moves focus onto the price list so that the user can pick a price right away.
            mHListView.requestFocus();
        } else {
            Toast.makeText(this, R.string.data_load_null, Toast.LENGTH_SHORT).show();
        }
    }

    //付费的接口
    private void vipPayoOrderHttp(Map<String, String> map) {
        // An order is sent only with a sign-on whose customer id is above 0 and whose token is
        // non-empty and not "-1". Otherwise a toast is shown and no request is made.
        if (BaseApplication.getInstace().getmSignonInfo() != null && BaseApplication.getInstace().getmSignonInfo().getCustomerId() > 0 && !TextUtils.isEmpty(BaseApplication.getInstace().getmSignonInfo().getToken()) && !"-1".equals(BaseApplication.getInstace().getmSignonInfo().getToken())) {
            //获取上报需要的信息
            Map<String, String> logiinfo = new HashMap<>();
            logiinfo = HiSDKLogReport.getInstance(getApplication()).getSysPublicParam("209001", "209007");
            //将上报需要的变量值加入map中
            if (!logiinfo.isEmpty() && !map.isEmpty()) {
                if (map.containsKey("channelId")) {
                    logiinfo.put("membervipid", map.get("channelId"));
                }
                if (map.containsKey("renewallId")) {
                    logiinfo.put("membervippriceid", map.get("renewallId"));
                }
                if (map.containsKey("discountId")) {
                    logiinfo.put("membervippriceid", map.get("discountId"));
                }

                if (map.containsKey("priceId")) {
                    logiinfo.put("membervippriceid", map.get("priceId"));
                }
                // Log values overwrite order keys of the same name, because putAll runs last.
                map.putAll(logiinfo);
            }
            long vipOrderStartTime = SystemClock.elapsedRealtime();
            EduHttpDnsUtils.getInstance().vipPayOrder(this, map, new IHttpCallback<OrderPostBean>() {
                @Override
                public void onSuccess(OrderPostBean orderPostBean) {
                    Log.e(TAG, "vipPayoOrderHttp success");
                    long vipOrderSuccessTime = SystemClock.elapsedRealtime();
                    Log.i(TAG, "vipOrderSuccessTime : " + String.valueOf(vipOrderSuccessTime) + " 网络请求用时：  " + String.valueOf(vipOrderSuccessTime - vipOrderStartTime));
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "085", "CreateVipOrder", String.valueOf(vipOrderSuccessTime - vipOrderStartTime), "");
                    if (orderPostBean != null) {
                        Log.e(TAG, "vipPayoOrderHttp reture data == " + orderPostBean.toString());
                        // Payment starts only with a non-null order id and a fee above 0. The 086
                        // timing report is sent in both cases, but not when the bean itself is
                        // null.
                        if (orderPostBean.orderId != null && orderPostBean.fee > 0) {
                            startPay(orderPostBean);
                        } else {
                            Toast.makeText(VipAllActivity.this, "订单信息有误", Toast.LENGTH_SHORT).show();
                        }
                        long vipOrderLoadDataTime = SystemClock.elapsedRealtime();
                        Log.i(TAG, "vipOrderLoadDataTime : " + String.valueOf(vipOrderLoadDataTime) + " 加载数据用时：  " + String.valueOf(vipOrderLoadDataTime - vipOrderSuccessTime));
                        HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(LOG_REPORT_TAG, "086", "vipOrderLoadData", String.valueOf(vipOrderLoadDataTime - vipOrderSuccessTime), "");
                    }
                }

                @Override
                public void onFailed(NetworkError volleyError) {
                    // Failure only toasts and reports. mChannelId and mItemViewBean keep the
                    // values set for this order.
                    Toast.makeText(VipAllActivity.this, "创建订单失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    Log.e("zhang", "vipPayoOrderHttp失败：：" + volleyError.getMessage());
                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(EXCEPTION_REPORT_TAG, "150", "VipAll", "vipPostOrderFailed", volleyError.toString(), volleyError.getMessage());
                }
            });
        } else {
            Toast.makeText(this, "账号异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 支付跳转
     */
    private void startPay(OrderPostBean orderPostBean) {
        // A null callback URL stops payment before any intent is built.
        String nofity = getNofity();
        if (nofity == null) {
            Toast.makeText(this, "支付回调url出现问题，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Account type 1 with the package check passing uses the payment app. Account type 1
        // without it opens the store detail page. Every other account type uses the third-party
        // pay activity.
        if (Constants.accountType == 1
                && PayUtils.checkPackageInfo(this, getPackageName())) {
            gotoPaymentApkOrLib(nofity, orderPostBean);
        } else {
            if (1 == Constants.accountType) {
                VodLog.d("order_pay", "本地没安装该应用,无法启动应用，进入Detail下载");
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse("himarket://details?id=com.zalmevik.hitv.payment"));
                startActivity(it);
            } else {
                gotoThirdPay(nofity, orderPostBean);
            }
        }
    }

    /**
     * 第三方支付弹出框
     */
    private void gotoThirdPay(String notifyUrl, OrderPostBean orderPostBean) {
        Intent intent = new Intent();
        intent.setClass(this, DangBeiPayActivity.class);
        intent.putExtra("PID", "" + orderPostBean.resourceId);
        intent.putExtra("Pname", mTitle);
        // The fee divided by 100 becomes the price text, e.g. fee 1990 gives "19.9". Division by
        // 100 always terminates, so BigDecimal.divide cannot throw here.
        intent.putExtra("Pprice", "" + BigDecimal.valueOf(orderPostBean.fee).divide(BigDecimal.valueOf(100L)));
        intent.putExtra("Pdesc", mTitle);
        intent.putExtra("Pchannel", BaseApplication.getDistributeId());
        intent.putExtra("order", orderPostBean.orderId);
        intent.putExtra("extra", "1");
        // Request code 0 is matched in onActivityResult, which reads the "back" extra from the
        // result.
        startActivityForResult(intent, 0);
    }

    /**
     * 通过支付应用支付
     */
    private void gotoPaymentApkOrLib(String notifyUrl, OrderPostBean orderPostBean) {
        // Request code 1 is matched by the switch in onActivityResult, which reads "payResult".
        Intent intent = PayUtils.paymentIntent(this, notifyUrl, "" + orderPostBean.orderId, orderPostBean.fee, mTitle);
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            showNeedUpdateDialog();
        }
    }

    /**
     * 获取回调url
     *
     * @return 回调url
     */
    private String getNofity() {
        // Callback URL from the init data. A null result aborts startPay.
        String url = GetInItDataUtil.getHttp(BaseApplication.mContext, 5001);
        return url;
    }

    private void showNeedUpdateDialog() {
        // Reuses the order info dialog layout: the order fields are hidden and the buttons
        // relabelled for an update prompt.
        final Dialog updatePaymentApp = new Dialog(this, R.style.edu_setting_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_needlogindialog_layout, null);
        updatePaymentApp.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        ((TextView) view.findViewById(R.id.title)).setText("提示");
        ((TextView) view.findViewById(R.id.orderinfo_tv_orderid)).setText("支付软件版本过低，是否升级？");
        ((TextView) view.findViewById(R.id.orderinfo_tv_type)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.orderinfo_tv_limittime)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.orderinfo_tv_price)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.order_btn_ok)).setText("去升级");
        ((TextView) view.findViewById(R.id.order_btn_cancel)).setText("暂不升级");
        view.findViewById(R.id.order_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePaymentApp.dismiss();
            }
        });
        // Confirming dismisses the dialog first, then opens the store page for the payment app.
        view.findViewById(R.id.order_btn_ok).setOnClickListener(new View.OnClickListener() {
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

    private Boolean checkLoginAccount() {
        Boolean isLoggedIn = true;
        SignonInfo signon = BaseApplication.getInstace().getmSignonInfo();
        if (signon != null) {
            Log.d(TAG, "exChangedCardClicked signon flag:" + signon.getSignonFlag());
        }
        // Sign-on flags 1 and 2, or no sign-on at all, count as not logged in. Any other flag, 0
        // included, counts as logged in.
        if (signon == null || (signon != null && (signon.getSignonFlag() == 2 || signon.getSignonFlag() == 1))) {
            Log.d(TAG, "signon ==null or signon failed or LOGIN_ANONIMY");
            isLoggedIn = false;
        } else {
            isLoggedIn = true;
        }
        return isLoggedIn;
    }

    private void checkAccount() {
        // Does nothing unless the application reports a real login. Ordering continues only when
        // the account check reports valid.
        if (BaseApplication.getInstace().isRealLogin(this)) {
            BaseApplication.getInstace().checkAccount(this, new BaseApplication.OnCheckAccountListener() {
                @Override
                public void onCheck(boolean vaild) {
                    if (vaild) {
                        anonymousPay();
                    }
                }
            });
        }
    }

    @Subscribe
    public void onSignInfoChanged(SignonInfoEvent event) {
        VodLog.d(event);
        Log.e(TAG, "login success and callback success");
        SignonInfo mSignoninfo = BaseApplication.getInstace().getmSignonInfo();
        if (event.getSignonInfo() != null && mClickPos >= 0 && mSignoninfo != null && mSignoninfo.getSignonFlag() == 0) {
            Log.e(TAG, "Real name authentication success");
            // When the application has not yet checked the account, the check runs first. When it
            // already has, ordering resumes at once.
            if (!BaseApplication.getInstace().isCheckAccount()) {
                Log.e(TAG, "isCheckAccount");
                if (mIsOnResume) {
                    checkAccount();
                } else {
                    // 等待界面恢复后再校验账号
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            boolean waitResume = true;
                            // Polls every 100 ms until the activity resumes or is destroyed. Only
                            // one message is sent, and the loop ends after it.
                            while (waitResume && !mIsDestroyed) {
                                if (mIsOnResume) {
                                    waitResume = false;
                                    // The message goes through the main-thread handler, so
                                    // checkAccount and its UI work never run on this thread.
                                    mHanler.sendEmptyMessage(1000);
                                } else {
                                    try {
                                        Thread.sleep(100);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VodLog.i("onActivityResult----" + "requestCode=" + requestCode + ", resultCode=" + resultCode);
        switch (requestCode) {
            case 1:
                // Payment-app result: "TRADE_SUCCESS" or "SUCCESS" with a known channel
                // (mChannelId above 0) triggers the VIP check. Any other result leaves the screen
                // open.
                if (resultCode == RESULT_OK) {
                    VodLog.i("onActivityResult----" + "resultCode=" + resultCode);
                    String payResult = data.getStringExtra("payResult");
                    String platformId = data.getStringExtra("platformId");
                    String trade_no = data.getStringExtra("trade_no");
                    VodLog.i("onActivityResult----" + "payResult=" + payResult + ", platformId = " + platformId
                            + ", trade_no=" + trade_no);
                    if (payResult != null && (payResult.equals("TRADE_SUCCESS") || payResult.equals("SUCCESS"))) {
                        if (mChannelId > 0) {
                            checkChannelIsVipHttp();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Third-party pay result: back == 1 with a known channel triggers the same VIP check.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            int back = bundle.getInt("back");
            final String Out_trade_no = bundle.getString("Out_trade_no");
            if (back == 1) {
                if (mChannelId > 0) {
                    checkChannelIsVipHttp();
                }
            }
            Log.i("WWWW", Out_trade_no);
        }
    }

    private void checkChannelIsVipHttp() {
        Map<String, String> map = new HashMap<>();
        List<Integer> channelList = new ArrayList<>();
        // The order id and the single channel id form the check request.
        map.put("orderId", mOrderId);
        channelList.add(mChannelId);
        EduHttpDnsUtils.getInstance().checkChannelIsVip(this, map, channelList, new IHttpCallback<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo basicInfo) {
                if (basicInfo != null) {
                    if (basicInfo.isSuccess()) {
                        Log.e(TAG, "checkChannelIsVipHttp is success");
                        ChannelEvent channel = new ChannelEvent();
                        channel.setId(mChannelId);
                        // The event carries the channel id, and it is marked as a renewal only
                        // when the clicked row's priceType is 1.
                        if (mItemViewBean != null) {
                            if (mItemViewBean.priceType == 1) {
                                channel.setRenewall(true);
                            }
                        }
                        BusProvider.getInstance().post(channel);
                        //会员绑定成功展示的dialog，删除本地展示标志
                        String vipDialogStr = mVIPDialogSP.getString("vipDialogArray", "");
                        Log.d(TAG, "local vipDialogStr id list is : " + vipDialogStr);
                        if (!TextUtils.isEmpty(vipDialogStr)) {
                            // Strips the brackets written by List.toString and splits on commas.
                            // Example: "[12_34_56, 12_34_78]" gives "12_34_56" and " 12_34_78",
                            // and the leading space is trimmed when matching.
                            String[] vipDialogStrArray = vipDialogStr.substring(1, vipDialogStr.length() - 1).split(",");
                            for (String aVipDialogStrArray : vipDialogStrArray) {
                                mVIPDialogArray.add(aVipDialogStrArray);
                            }
                        }
                        List<String> dialogOccasion = new ArrayList<>();
                        dialogOccasion = BaseApplication.mDialogOccasion;
                        // With more than one occasion entry, keys are built from adjacent entries.
                        // Example: ["7","2","9"] has entry 1 = 2 > 0 and so removes dateInfo "72"
                        // and "29". Entry 1 must parse as an int.
                        if (dialogOccasion.size() > 1) {
                            for (int index = 0; index < dialogOccasion.size() - 1; index++) {
                                if (Integer.parseInt(dialogOccasion.get(1)) > 0) {
                                    checkIfContainsAndDelete(dialogOccasion.get(index) + dialogOccasion.get(index + 1));
                                } else if (index < (dialogOccasion.size() - 2)) {
                                    checkIfContainsAndDelete(dialogOccasion.get(index + 1) + dialogOccasion.get(index + 2));
                                } else if (index == (dialogOccasion.size() - 1)) {
                                    checkIfContainsAndDelete(dialogOccasion.get(index));
                                }
                            }
                        }
                        // commit writes synchronously, so the pruned list is stored before finish
                        // closes the screen.
                        mVIPDialogEditor.putString("vipDialogArray", mVIPDialogArray.toString());
                        mVIPDialogEditor.commit();

                        // The screen closes after a successful check, after a not-yet-VIP answer
                        // and after a failure, but stays open when the response body is null.
                        finish();
                    } else {
                        Toast.makeText(VipAllActivity.this, "正在校验支付结果", Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "checkChannelIsVipHttp is false");
                        // Not VIP yet: the same request is handed to the application to check
                        // again, and the screen closes.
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

    private void checkIfContainsAndDelete(String dateInfo) {
        // The stored key is the one the home writes when it shows the dialog. For example,
        // customer 12, channel 34 and dateInfo "56" give "12_34_56".
        String str = String.valueOf(mCustomerId) + "_" + String.valueOf(mChannelId) + "_" + dateInfo;
        Log.v(TAG, "checkIfContainAndDelete dateInfo " + dateInfo + "  str " + str);
        // Only the first trimmed match is removed, so a duplicate key stays in the list.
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
     * 是否包含字符串
     *
     * @param str       字符串列表
     * @param targetStr 需要检查的字符串
     * @return 是否包含
     */
    private boolean ifContains(List<String> str, String targetStr) {
        // Empty entries are skipped, and the first trimmed match returns true.
        boolean i = false;
        for (String s : str) {

            if (!TextUtils.isEmpty(s)) {

                if (s.trim().equals(targetStr)) {

                    return true;
                }
            }

        }
        return i;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before unregistering so that a polling thread still waiting for resume exits its
        // loop.
        mIsDestroyed = true;
        unRegister();
    }

    private void initRegister() {
        BusProvider.getInstance().register(this);
    }

    private void unRegister() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys mirror receiveSaveData. Sign-on and customer info are saved as Serializable so that
        // they can be put back into the application after a restore.
        outState.putInt("SAVE_FIGURE_ID", mOneFigureId);
        Log.v(TAG, "SAVE_FIGURE_ID ==" + mOneFigureId);
        outState.putString("SAVE_SRC_EVENT_CODE", mSrcEventCode);
        Log.v(TAG, "SAVE_SRC_EVENT_CODE ==" + mSrcEventCode);
        outState.putString("SAVE_EVENT_CODE", mEventCode);
        Log.v(TAG, "SAVE_EVENT_CODE ==" + mEventCode);
        outState.putString("SAVE_SRC_MEMBER_VIP_ID", mSrcMembervipid);
        Log.v(TAG, "SAVE_SRC_MEMBER_VIP_ID ==" + mSrcMembervipid);
        outState.putString("SAVE_SRC_TAB_ID", mSrcTabId);
        Log.v(TAG, "SAVE_SRC_TAB_ID ==" + mSrcTabId);
        outState.putString("SAVE_SRC_GROUP_ID", mSrcGroupId);
        Log.v(TAG, "SAVE_SRC_GROUP_ID ==" + mSrcGroupId);
        outState.putString("SAVE_SRC_COLUMN_ID", mSrcColumnId);
        Log.v(TAG, "SAVE_SRC_COLUMN_ID ==" + mSrcColumnId);
        outState.putString("SAVE_SRC_ROW_ID", mSrcRowId);
        Log.v(TAG, "SAVE_SRC_ROW_ID ==" + mSrcRowId);
        outState.putSerializable("SAVE_SIGN_INFO", BaseApplication.getInstace().getmSignonInfo());
        outState.putSerializable("SAVE_CUSTOM_INFO", BaseApplication.getInstace().getmCustomerInfo());
    }

    /**
     * Resumes an order after login. It needs a clicked row with prices, and then refetches prices
     * without timing (false). refreshMyAdapterData then re-picks the price from fresh data and
     * orders it.
     */
    public void anonymousPay() {
        if (mItemViewBean != null && mItemViewBean.channelInfoListBean != null) {
            if (mItemViewBean.channelInfoListBean.getPrice() != null && mItemViewBean.channelInfoListBean.getPrice().size() > 0) {
                mChannelId = mItemViewBean.channelInfoListBean.getChannelId();
                VIPCheckoutHttp(false);
            }
        }
    }

    /*
    * 封装付费参数
    */
    private void addOrderParmas(int i, VIPPrice.MemberPriceListBean.ChannelInfoListBean channelInfoListBean, int priceType) {
        // The title is used as product name and description by both payment paths.
        mTitle = channelInfoListBean.getChannelName() + "VIP";
        // 1 orders the renewal price, 2 the discount and 3 the full price. Example: type 2 at
        // index 0 with discountId "d1", discountPrice 1990 and 30 days on channel 34 gives
        // {channelId "34", discountId "d1", fee "1990", days "30"}. Any other type sets only the
        // title and sends nothing.
        switch (priceType) {
            case 1:
                Map<String, String> maps1 = new HashMap<>();
                mChannelId = channelInfoListBean.getChannelId();
                maps1.put("channelId", "" + channelInfoListBean.getChannelId());
                maps1.put("renewallId", channelInfoListBean.getPrice().get(i).getRenewallId());
                maps1.put("fee", "" + channelInfoListBean.getPrice().get(i).getRenewallPrice());
                maps1.put("days", "" + channelInfoListBean.getPrice().get(i).getDays());
                Log.e(TAG, "ChannelId == " + channelInfoListBean.getChannelId() + "name == " + channelInfoListBean.getChannelName() + "priceType == " + priceType);
                vipPayoOrderHttp(maps1);
                break;
            case 2:
                Map<String, String> maps2 = new HashMap<>();
                mChannelId = channelInfoListBean.getChannelId();
                maps2.put("channelId", "" + channelInfoListBean.getChannelId());
                maps2.put("discountId", channelInfoListBean.getPrice().get(i).getDiscountId());
                maps2.put("fee", "" + channelInfoListBean.getPrice().get(i).getDiscountPrice());
                maps2.put("days", "" + channelInfoListBean.getPrice().get(i).getDays());
                Log.e(TAG, "ChannelId == " + channelInfoListBean.getChannelId() + "name == " + channelInfoListBean.getChannelName() + "priceType == " + priceType);
                vipPayoOrderHttp(maps2);
                break;
            case 3:
                Map<String, String> maps3 = new HashMap<>();
                mChannelId = channelInfoListBean.getChannelId();
                maps3.put("channelId", "" + channelInfoListBean.getChannelId());
                maps3.put("priceId", channelInfoListBean.getPrice().get(i).getPriceId());
                maps3.put("fee", "" + channelInfoListBean.getPrice().get(i).getPrice());
                maps3.put("days", "" + channelInfoListBean.getPrice().get(i).getDays());
                Log.e(TAG, "ChannelId == " + channelInfoListBean.getChannelId() + "name == " + channelInfoListBean.getChannelName() + "priceType == " + priceType);
                vipPayoOrderHttp(maps3);
                break;
        }
    }
}

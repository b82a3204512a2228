/*
 * Runs a step-by-step network check screen and draws the result for each hop. The router step
 * reads the system's active-network state, the internet step pings a public host on a worker
 * thread, and the server step asks EduHttpDnsUtils.checkNetStatus. Each step starts only after the
 * previous one succeeds, and the first failure ends the run and shows a hint. mStatus (0 idle, 1
 * running, 2 finished) decides what the left button does and says, and mDiagnoseType decides
 * whether result texts are written. Ping results return to the main thread through mHandler, and
 * the server outcome is also stored in BaseApplication.mServerIsConnect.
 */
package com.zalmevik.hicloud.edca.activity.setting;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.BaseActivity;
import com.zalmevik.sdk.domain.BasicInfo;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.newhome.view.header.utils.HeaderUtils;
import com.zalmevik.tvui.utils.Blur;

/**
 * 联网诊断
 */
public class NetDiagnoseActivity extends BaseActivity {


    private static final String TAG = NetDiagnoseActivity.class.getSimpleName();
    /**
     * Host pinged for the internet step; it is appended directly to the ping command line.
     */
    private static final String INTERNET_URL = "www.qq.com";
    private static final String HISENSE_URL = "api.tvedu.example";

    private TextView mInfoTv;
    private ImageView mDeviceImg;
    private ImageView mRouterImg;
    private ImageView mInternetImg;
    private ImageView mServerImg;
    private Button mDiagnoseBtnLeft;
    private Button mDiagnoseBtnRight;
    private DotShapeView mDotRouter;
    private DotShapeView mDotInternet;
    private DotShapeView mDotServer;
    private ImageView mTipRouterImg;
    private ImageView mTipInternetImg;
    private ImageView mTipServerImg;
    private TextView mDeviceTv;
    private TextView mRouterTv;
    private TextView mInternetTv;
    private TextView mServerTv;
    private TextView mTitleNet;
    private RelativeLayout mBg;
    private RelativeLayout mBlackBg;

    /**
     * Built during field initialisation while the activity is constructed on the main thread, so
     * it is bound to the main looper; the ping thread posts its UI updates through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    //0 = 初始状态；1=检测中；2=检测结束
    private int mStatus = 0;

    //true=点击触发
    private boolean mDiagnoseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_net);
        initView();
        // The right button starts hidden and is made visible only when the router step fails on a
        // click-started run.
        mDiagnoseBtnRight.setVisibility(View.GONE);
    }

    private void initView() {
        mBg = (RelativeLayout) findViewById(R.id.rl_net);
        mBlackBg = (RelativeLayout) findViewById(R.id.rl_net_bg);
        // When SettingDialog holds a captured bitmap, the background becomes a blurred copy with a
        // dark overlay on the inner layout; otherwise a fixed dialog drawable is used.
        if (SettingDialog.mRootBitmap != null) {
            // setBackground exists only from API 16 (JELLY_BEAN); older releases need the
            // deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBg.setBackground(new BitmapDrawable(getResources(), Blur.doBlur(SettingDialog.mRootBitmap, 7, true)));
            } else {
                mBg.setBackgroundDrawable(new BitmapDrawable(getResources(), Blur.doBlur(SettingDialog.mRootBitmap, 7, true)));
            }
            mBlackBg.setBackgroundColor(getResources().getColor(R.color.AA000000));
        } else {
            mBg.setBackgroundResource(R.drawable.myview_dialog_bg);
        }
        mTitleNet = (TextView) findViewById(R.id.tv_setting_title);
        mTitleNet.setText(R.string.check_net);
        mDeviceImg = (ImageView) findViewById(R.id.iv_diagnose_tv);
        mRouterImg = (ImageView) findViewById(R.id.iv_diagnose_router);
        mInternetImg = (ImageView) findViewById(R.id.iv_diagnose_internet);
        mServerImg = (ImageView) findViewById(R.id.iv_diagnose_server);
        mInfoTv = (TextView) findViewById(R.id.tv_diagnose_tip);
        mDiagnoseBtnLeft = (Button) findViewById(R.id.btn_diagnose_left);
        mDiagnoseBtnRight = (Button) findViewById(R.id.btn_diagnose_right);

        mDotRouter = (DotShapeView) findViewById(R.id.dot_diagnose_router);
        mDotInternet = (DotShapeView) findViewById(R.id.dot_diagnose_internet);
        mDotServer = (DotShapeView) findViewById(R.id.dot_diagnose_server);
        mTipRouterImg = (ImageView) findViewById(R.id.iv_net_router);
        mTipInternetImg = (ImageView) findViewById(R.id.iv_net_internet);
        mTipServerImg = (ImageView) findViewById(R.id.iv_net_server);

        mDeviceTv = (TextView) findViewById(R.id.tv_net_tv);
        mRouterTv = (TextView) findViewById(R.id.tv_net_router);
        mInternetTv = (TextView) findViewById(R.id.tv_net_internet);
        mServerTv = (TextView) findViewById(R.id.tv_net_server);


        mInfoTv.setText(getResources().getString(R.string.click_to_start_check_net));
        mDiagnoseBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button is a three-way action keyed by mStatus: idle starts a run,
                // running closes the screen, and finished clears the last result and runs again.
                if (mStatus == 0) {
                    mDiagnoseType = true;
                    handleDiagnose();
                } else if (mStatus == 1) {
                    mDiagnoseType = !mDiagnoseType;
                    finish();
                } else if (mStatus == 2) {
                    mDiagnoseType = true;
                    // initStatus must run before handleDiagnose so the marks from the previous run
                    // are cleared before new ones are drawn.
                    initStatus();
                    handleDiagnose();
                }
            }
        });

        mDiagnoseBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set only together with making this button visible, and only to 2
                // (router failure), which opens the network entry through HeaderUtils.
                if ((int) mDiagnoseBtnRight.getTag() == 2) {
                    HeaderUtils.clickNetIcon(NetDiagnoseActivity.this);
                } else if ((int) mDiagnoseBtnRight.getTag() == 4) {

                }
            }
        });

    }

    /**
     * Shows the tick/cross slot and loads the success or error drawable through Glide. The
     * isFinishing check and try/catch keep a result that arrives after the screen was closed
     * mid-run from loading into a dying activity, which Glide rejects.
     */
    private void setTipImage(ImageView imageView, boolean is) {
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            if (!this.isFinishing()) {
                if (is) {
                    try {
                        Glide.with(this).load(R.drawable.check_linked).into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Glide.with(this).load(R.drawable.check_link_error).into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Paints one hop as reached or not: 2 is the router, 3 the internet and 4 the server, each
     * with its own icon pair and label colour. Any other number only computes the colour and
     * changes nothing.
     */
    private void setDeviceStatus(int divernum, boolean is) {
        int color;
        if (is) {
            color = getResources().getColor(R.color.color_daffffff);
        } else {
            color = getResources().getColor(R.color.color_3effffff);
        }
        switch (divernum) {
            case 2:
                if (!this.isFinishing()) {
                    try {
                        if (is) {
                            Glide.with(this).load(R.drawable.check_wifi_connected).into(mRouterImg);
                        } else {
                            Glide.with(this).load(R.drawable.check_wifi_disconnected).into(mRouterImg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mRouterTv.setTextColor(color);
                break;
            case 3:
                if (!this.isFinishing()) {
                    try {
                        if (is) {
                            Glide.with(this).load(R.drawable.check_network_connected).into(mInternetImg);
                        } else {
                            Glide.with(this).load(R.drawable.check_network_disconnected).into(mInternetImg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mInternetTv.setTextColor(color);
                break;
            case 4:
                if (!this.isFinishing()) {
                    try {
                        if (is) {
                            Glide.with(this).load(R.drawable.check_server_connected).into(mServerImg);
                        } else {
                            Glide.with(this).load(R.drawable.check_server_disconnected).into(mServerImg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mServerTv.setTextColor(color);
                break;
        }
    }

    private void initStatus() {
        // The loop passes 1 to 4, but 1 has no case in setDeviceStatus, so only the router,
        // internet and server hops are greyed.
        for (int i = 1; i <= 4; i++) {
            setDeviceStatus(i, false);
        }
        mDiagnoseBtnRight.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the space of the tip marks, so the layout does not
        // shift between runs.
        mTipRouterImg.setVisibility(View.INVISIBLE);
        mTipInternetImg.setVisibility(View.INVISIBLE);
        mTipServerImg.setVisibility(View.INVISIBLE);
        mDotRouter.setNormarl();
        mDotInternet.setNormarl();
        mDotServer.setNormarl();

        mInfoTv.setText("");
    }

    private void handleDiagnose() {
        // mStatus must be 1 before setBtnText so the left button shows the "checking" label.
        mStatus = 1;
        setBtnText();
        mDotRouter.show();
        mInfoTv.setText(getResources().getString(R.string.net_detecting));
        // The router step is synchronous and only means the system reports an active, available
        // network; no packet is sent.
        boolean isNet = NetStatusManager.isNetWorkConnect(this);
        if (isNet) {
            mDotRouter.disMiss();
            setTipImage(mTipRouterImg, true);
            setDeviceStatus(2, true);
            mDotInternet.show();
            //test ping
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // pingStr blocks for the whole ping run (up to its 10 second deadline), which
                    // is why it runs on this worker thread.
                    final boolean isSucces = NetStatusManager.pingStr(INTERNET_URL);
                    // Views may only be changed on the main thread, so the result is posted; a
                    // failed ping ends the run here with mStatus 2 and the internet hint.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mDotInternet.disMiss();
                            if (isSucces) {
                                setTipImage(mTipInternetImg, true);
                                setDeviceStatus(3, true);
                                mDotServer.show();
                            } else {
                                setTipImage(mTipInternetImg, false);
                                mStatus = 2;
                                setBtnText();
                                setBtnRightShowAndText(3);
                            }
                        }
                    });
                    // Started from the worker right after posting and only when the ping
                    // succeeded; it does not wait for the posted Runnable to run.
                    if (isSucces) {
                        EduHttpDnsUtils.getInstance().checkNetStatus(new IHttpCallback<BasicInfo>() {
                            @Override
                            public void onSuccess(BasicInfo response) {
                                Log.i(TAG, "onSuccess" + response);
                                // A delivered response still counts as a server failure unless
                                // BasicInfo.isSuccess() is true.
                                if (response.isSuccess()) {
                                    showServerStatus(true);
                                } else {
                                    showServerStatus(false);
                                }
                            }

                            @Override
                            public void onFailed(NetworkError error) {
                                Log.i(TAG, "onFailed" + error);
                                showServerStatus(false);
                            }
                        });
                    }
                }
            }).start();
        } else {
            // With no active network the router is marked failed and the run ends at once, leaving
            // the internet and server hops untouched.
            mDotRouter.disMiss();
            setTipImage(mTipRouterImg, false);
            mStatus = 2;
            setBtnText();
            setBtnRightShowAndText(2);
        }
    }

    /**
     * Final step of a run: stores the result globally for other code, stops the server dot and
     * sets mStatus to 2 whichever way the check went.
     */
    private void showServerStatus(boolean isServerSuccess) {
        Log.i(TAG, "showServerStatus=" + isServerSuccess);
        BaseApplication.mServerIsConnect = isServerSuccess;
        mDotServer.disMiss();
        if (isServerSuccess) {
            setTipImage(mTipServerImg, true);
            setDeviceStatus(4, true);
            mStatus = 2;
            setBtnText();
            // The success text is written only for click-started runs; otherwise the "detecting"
            // text set at the start stays.
            if (mDiagnoseType) {
                mInfoTv.setText(getResources().getString(R.string.link_server_success));
            }
        } else {
            setTipImage(mTipServerImg, false);
            mStatus = 2;
            setBtnText();
            setBtnRightShowAndText(4);
        }
    }

    /**
     * Any status other than 1 gives the retry label, so a finished run invites a new check.
     */
    private void setBtnText() {
        if (mStatus == 1) {
            mDiagnoseBtnLeft.setText(getResources().getString(R.string.check_net_ing));
        } else {
            mDiagnoseBtnLeft.setText(getResources().getString(R.string.check_retry));
        }
    }

    /**
     * Shows the failure hint for the hop that failed, using the same numbering as setDeviceStatus,
     * only once the run is finished and only for click-started runs. Outside status 2 it just
     * hides the right button.
     */
    private void setBtnRightShowAndText(int divernum) {
        if (mStatus == 2) {
            switch (divernum) {
                case 2:
                    if (mDiagnoseType) {
                        mInfoTv.setText(getResources().getString(R.string.link_router_failed));
                        mDiagnoseBtnRight.setVisibility(View.VISIBLE);
                        // Focus moves to the settings button so key navigation lands on it
                        // directly.
                        mDiagnoseBtnRight.requestFocus();
                        mDiagnoseBtnRight.setText("设置网络");
                        mDiagnoseBtnRight.setTag(2);
                    }
                    break;
                case 3:
                    if (mDiagnoseType) {
                        mInfoTv.setText(getResources().getString(R.string.link_net_failed));
                        mDiagnoseBtnRight.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    if (mDiagnoseType) {
                        // Appends the last code stored in BaseApplication.mNetResponseCode and a
                        // contact line, e.g. a 503 gives the failure text, "(503)", a line break,
                        // then BaseApplication.mCustomerPhone. The right button's visibility is
                        // left as it is.
                        mInfoTv.setText(getResources().getString(R.string
                                .link_server_failed) + "(" + BaseApplication.mNetResponseCode + ")\n" + BaseApplication.mCustomerPhone);

                    }
                    break;
            }
        } else {
            mDiagnoseBtnRight.setVisibility(View.GONE);
        }
    }

}

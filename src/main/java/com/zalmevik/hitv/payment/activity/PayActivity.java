/*
 * Runs a checkout screen for one order that another app passes in as intent extras. It checks
 * those extras, fetches payment parameters for the calling package from the server, and then lets
 * the user pay by QR code (ali or wechat), coins, bank remittance, a point card or a coupon. Every
 * server call goes through PaymentHttpHandler, whose reply comes back to mHandler tagged with the
 * request's what code, and the matching handler method picks the next request or screen. Screens
 * are fragments swapped into one frame, and the STATE, platformId and cardType fields decide where
 * back keys and dismissed dialogs lead. QR and coin payments are confirmed by polling threads that
 * reach the activity through the static mPayActivity and stop when clearHandler raises
 * stopHandler.
 */
package com.zalmevik.hitv.payment.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.payment.HiTVWalletApplication;
import com.zalmevik.hitv.payment.R;
import com.zalmevik.hitv.payment.adapter.CardAdapter;
import com.zalmevik.hitv.payment.adapter.CouponAdapter;
import com.zalmevik.hitv.payment.dao.PaymentHttpHandler;
import com.zalmevik.hitv.payment.util.DoubleOperationUtil;
import com.zalmevik.hitv.payment.util.PayConst;
import com.zalmevik.hitv.payment.util.PayLog;
import com.zalmevik.hitv.payment.util.PayUtil;
import com.zalmevik.hitv.payment.util.Utils;
import com.zalmevik.hitv.payment.view.CommonDialog;
import com.zalmevik.hitv.payment.view.ErrorDialog;
import com.zalmevik.hitv.payment.view.GuideDialog;
import com.zalmevik.hitv.payment.view.LoadingDialog;
import com.zalmevik.hitv.payment.view.MyEditText;
import com.zalmevik.hitv.payment.view.PaySucDialog;
import com.zalmevik.hitv.payment.view.QrCloseDialog;
import com.zalmevik.hitv.payment.view.RoundProgressBar;
import com.zalmevik.hitv.payment.view.ScaleableHListView;
import com.zalmevik.hitv.paysdk.bean.AliPayInfo;
import com.zalmevik.hitv.paysdk.bean.AliQueryResult;
import com.zalmevik.hitv.paysdk.bean.CardPayResult;
import com.zalmevik.hitv.paysdk.bean.ChildLockResult;
import com.zalmevik.hitv.paysdk.bean.CoinQueryResult;
import com.zalmevik.hitv.paysdk.bean.CoinResult;
import com.zalmevik.hitv.paysdk.bean.CommentParamInfo;
import com.zalmevik.hitv.paysdk.bean.CouponReply;
import com.zalmevik.hitv.paysdk.bean.HiPayInfo;
import com.zalmevik.hitv.paysdk.bean.PreCreateResult;
import com.zalmevik.hitv.paysdk.bean.RemitResult;
import com.zalmevik.hitv.paysdk.bean.UploadTradeInfoResult;
import com.zalmevik.hitv.paysdk.bean.WXQueryResult;
import com.zalmevik.hitv.paysdk.security.EncryptUtils;
import com.zalmevik.hitv.paysdk.security.MD5Signature;
import com.zalmevik.hitv.paysdk.util.SDKUtil;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.AdapterView.OnItemSelectedListener;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.zalmevik.hitv.payment.util.PayConst.CardType.ali;
import static com.zalmevik.hitv.payment.util.PayConst.CardType.point;
import static com.zalmevik.hitv.payment.util.PayConst.CardType.remit;
import static com.zalmevik.hitv.payment.util.PayConst.CardType.wechat;

/**
 * Single activity that owns every payment screen. Its fragments are inner classes, so they read
 * and write the activity's fields (platformId, cardType, couponId, cardNum, STATE) directly
 * instead of receiving arguments. The polling threads are static, so they reach the activity only
 * through mPayActivity.
 */
public class PayActivity extends BaseActivity {
    private static final String TAG = "PayActivity";


    /**
     * Shared application object. It holds the token and device id, the network check, the
     * point-card failure counter wrongNum, the first-run flag and the safety-check progress, all
     * of which outlive this activity.
     */
    private HiTVWalletApplication mApp;
    /**
     * Static so the static polling threads can call back into the activity. It is set in onCreate
     * and again in onResume, so it always points at the instance that was created or resumed most
     * recently.
     */
    private static PayActivity mPayActivity;

    /**
     * The order fields below are overwritten from intent extras in getParams_2. getStringExtra
     * returns null for an absent extra, so these empty defaults do not survive a missing extra.
     */
    private String packageName = "";
    private String appName = "";
    private String paymentMD5Key = "";
    private String tradeNum = "";
    private String goodsName = "";
    private String goodsPrice = "";
    private String goodsOldPrice = "";
    /**
     * Replaced by the labelText extra in getParams_2, so this default shows only if the caller
     * sends that exact text. setAllLayoutGONE shows the label only when it is non-empty.
     */
    private String labelText = "最优惠";
    private String notifyUrl = "";
    private String token;
    /**
     * Seller account sent as seller_email in the ali pre-create request. handlerPayParamResult
     * replaces it with the server's ali account whenever the server returns one.
     */
    private String alipayUserAmount = "";
    /**
     * Id taken from the last successful UploadTradeInfo reply and sent back on the next upload. It
     * is null until the first upload succeeds.
     */
    private String mPayInfoId;
    /**
     * Internal code for the chosen method: 1 ali, 2 wechat, 3 coins, 4 remit, 97 coupon, 99 point
     * card, 0 none. It is sent as payPlatform, selects the QR type, makes setActivityResult report
     * cancel when 0, and is read by the polling threads.
     */
    private int platformId;
    /**
     * Child-lock password from the GetChildLock reply. The lock dialog compares the user's entry
     * with it.
     */
    private String password;
    /**
     * Raw comma-separated platform codes from the platformId extra. An empty value makes
     * getParams_2 fall back to its default list.
     */
    private String platform;
    /**
     * Coupons offered by the caller. This is null when the extra is empty or not valid JSON, and
     * empty when the JSON array has no elements.
     */
    ArrayList<CouponReply> couponList;
    private String couponId;
    /**
     * True when the caller has already chosen the coupon. initUI then pays with the first coupon
     * without showing the coupon screen, and showCouponError closes the activity.
     */
    private boolean isFinishSelect = false;
    /**
     * Forces the point-card option into platList even if the platform codes omit it.
     */
    private boolean isCardPay = false;

    /**
     * Shared by all three polling threads. clearHandler sets it to true so queued query triggers
     * send nothing; it is set back to false just before a new poller starts.
     */
    private static boolean stopHandler = false;
    /**
     * Request ids passed to PaymentHttpHandler; mHandler dispatches each reply by this value. They
     * must not clash with 3 (generic error) or 7 and 8 (safety-check animation), which the same
     * handler uses.
     */
    private static final int GET_PAYPARAM = 100;
    private static final int GET_USER_COIN_NUM = 101;
    private static final int GET_ALI_QRCODE_RESULT = 102;
    private static final int GET_REMIT_INFO = 103;
    private static final int GET_UPLOAD_PAYINFO = 104;
    private static final int GET_CARD_PAY_INFO = 106;
    private static final int GET_LOCK_INFO = 107;
    private static final int GET_COIN_INFO = 108;

    /**
     * Result intent reused by every setActivityResult call, so each call overwrites the earlier
     * payResult and platformId extras.
     */
    private Intent i = new Intent();
    /**
     * Latest ali pre-create reply. upLoadTradeInfo reads its trade number and QR code, and
     * QrFragment reads its picture URL.
     */
    private PreCreateResult mPerCreateResult;
    private AliQueryResult mAliQueryResult;
    private RemitResult mRemitResult;
    private UploadTradeInfoResult mUploadTradeInfoResult;
    /**
     * Each poller reference is non-null only while that poller runs. QrFragment starts a new ali
     * or wechat poller only when its reference is null, and clearHandler empties the poller's
     * queue and nulls the reference.
     */
    private CheckAliPayThread mCheckAliPayThread;
    private CheckWXPayThread mCheckWXPayThread;
    private CheckCoinPayThread mCheckCoinPayThread;
    private WXQueryResult mWXQueryResult;
    private CommentParamInfo mCommentParamInfo;
    /**
     * Latest card or coupon pay reply. The after-payment screen reads the remaining amount from
     * it, and the normal choose screen clears it.
     */
    private CardPayResult mCardPayInfo;
    private CoinQueryResult mCoinQueryResult;
    private CoinResult mCoinResult;

    private Button btnHelp;

    /**
     * layout2 is hidden on the coupon and after-payment screens, layout3 holds the after-payment
     * summary, layout4 the coupon summary, and layoutCoinMargin is shown only by the coin screen.
     */
    private RelativeLayout layout2;
    private LinearLayout layout3, layoutCoinMargin;

    private LinearLayout layout4;
    private MyEditText editInput;

    /**
     * Screen stage: CHOOSE while a method is being picked, PAY inside a method's screen, AFTERPAY
     * when a card or coupon covered only part of the price. onKeyDown, showError and
     * showCloseDialog branch on it.
     */
    private int STATE = 0;
    private final int CHOOSE = 0, PAY = 1, AFTERPAY = 2;
    private TextView textTitle;
    private TextView wrongText;
    private TextView textPrice;
    private TextView textOldPrice;
    private TextView textLabel;
    private LinearLayout labelLayout;
    private TextView chooseTitle;

    private TextView couponGoodsName;
    private TextView couponOldPrice;
    private TextView couponAfterPrice;
    private TextView afterCardCount;
    private TextView afterAmountCount;
    private TextView afterText1;

    /**
     * Payment options offered, in the order getParams_2 adds them. It feeds the choose list, and a
     * list with one entry lets initList skip the choice.
     */
    private List<PayConst.CardType> platList = new ArrayList<PayConst.CardType>();

    /**
     * Kind of card in use: 0 none, 1 point card, 3 coupon. It is sent as cardType and decides
     * which card number getCardPayInfo and upLoadTradeInfo attach.
     */
    private int cardType;

    private LinearLayout randomLayout;

    private TextView cardPayText;

    private Animation scaleAnimation = null;
    private Animation translateAnimation = null;
    private Animation alphaAnimation = null;
    private ImageView safyDel;
    private View checksafyFram, checksafyView;
    private ImageView checksafyImage;
    private TextView checksafyText;
    /**
     * Progress dialog shown when a request starts and dismissed when the next screen, a dialog or
     * an error appears. Every show and dismiss is guarded by isFinishing.
     */
    private LoadingDialog mDialog_pg;
    private RoundProgressBar roundProgressBar6;

    /**
     * Built during activity construction with the no-argument Handler constructor, so it uses the
     * main thread's looper. Replies and the polling threads' error messages therefore run their UI
     * work on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_PAYPARAM:
                    handlerPayParamResult(msg);
                    break;
                case GET_USER_COIN_NUM:
                    handlerCoinInfo(msg);
                    break;
                case GET_ALI_QRCODE_RESULT:
                    handlerGetQCResult(msg);
                    break;
                case GET_REMIT_INFO:
                    handlerRemitInfo(msg);
                    break;
                case GET_UPLOAD_PAYINFO:
                    handlerUploadInfo(msg);
                    break;
                case GET_LOCK_INFO:
                    handlerLockInfo(msg);
                    break;
                case GET_CARD_PAY_INFO:
                    handlerCardPayInfo(msg);
                    break;
                case GET_COIN_INFO:
                    getCoinInfo();
                    break;
                // Generic error message. msg.obj may be a String or a result object, and the
                // dialog shows its toString. A null obj is replaced with a fixed text.
                case 3:
                    if (msg.obj == null) {
                        msg.obj = "未知错误";
                    }
                    showError(msg.obj.toString());
                    break;
                // Posted once by the progress thread after the shared progress passes 100. It
                // swaps to the finished icon and text, then schedules the dismiss animation 800 ms
                // later.
                case CHECK_SAFY_OVER:
                    checksafyImage.setImageResource(R.drawable.ic_loading_safe);
                    checksafyText.setText(R.string.system_saty);
                    mHandler.sendEmptyMessageDelayed(CHECK_SAFY_DISMISS, 800);
                    break;
                case CHECK_SAFY_DISMISS:
                    // Plays scale and translate together for 1000 ms. setFillAfter keeps the view
                    // at its final transform after the animation ends.
                    scaleAnimation = AnimationUtils.loadAnimation(mPayActivity, R.anim.scal_anim);
                    translateAnimation = AnimationUtils.loadAnimation(mPayActivity, R.anim.translate_anim);
                    AnimationSet attr = new AnimationSet(false);// 组合动画
                    attr.addAnimation(scaleAnimation);
                    attr.addAnimation(translateAnimation);
                    attr.setFillAfter(true);
                    attr.setDuration(1000);
                    checksafyView.startAnimation(attr);
                    attr.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        // When the move ends, the check frame is hidden and the safe icon fades
                        // in, which is the same end state getParams_2 shows directly when the
                        // check has already run.
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            checksafyFram.setVisibility(View.INVISIBLE);
                            alphaAnimation = AnimationUtils.loadAnimation(mPayActivity, R.anim.safy_sroll);
                            safyDel.setVisibility(View.VISIBLE);
                            safyDel.startAnimation(alphaAnimation);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_view);
        mApp = HiTVWalletApplication.mApp;
        mPayActivity = this;
        if (mDialog_pg == null) {
            mDialog_pg = new LoadingDialog(mPayActivity);
        }
        // Validation errors found here open an error dialog. Because STATE is still CHOOSE,
        // dismissing that dialog finishes the activity.
        getParams_2();


    }

    /**
     * What codes for the safety-check animation. They share mHandler with the request ids and code
     * 3, so they must stay distinct from them.
     */
    private static final int CHECK_SAFY_DISMISS = 8;
    private static final int CHECK_SAFY_OVER = 7;

    /**
     * Reads all order extras, stores the device id and token on the application, and validates the
     * order in a fixed order, reporting only the first rule that fails. Only a valid order builds
     * platList and starts the safety-check animation.
     */
    private void getParams_2() {
        Intent i = getIntent();
        packageName = i.getStringExtra("packageName");
        appName = i.getStringExtra("appName");
        paymentMD5Key = i.getStringExtra("paymentMD5Key");
        tradeNum = i.getStringExtra("tradeNum");
        goodsName = i.getStringExtra("goodsName");
        goodsPrice = i.getStringExtra("goodsPrice");
        goodsOldPrice = i.getStringExtra("goodsOldPrice");
        labelText = i.getStringExtra("labelText");
        alipayUserAmount = i.getStringExtra("alipayUserAmount");
        notifyUrl = i.getStringExtra("notifyUrl");
        platform = i.getStringExtra("platformId");
        PayLog.d("test", "platformId is " + platform);
        isCardPay = i.getBooleanExtra("isCardPay", false);
        // The caller passes coupons as a JSON array string. parserJson turns it into CouponReply
        // objects, or null.
        couponList = parserJson(i.getStringExtra("couponList"));
        isFinishSelect = i.getBooleanExtra("isFinishSelect", false);

        String deviceId = i.getStringExtra("deviceId");
        // Both values are stored on the application only when non-empty, so a value from an
        // earlier launch survives a launch without it.
        if (!TextUtils.isEmpty(deviceId)) {
            mApp.setDeviceId(deviceId);
        }

        token = i.getStringExtra("token");
        if (!TextUtils.isEmpty(token)) {
            mApp.setToken(token);
        }
        // Without a token the wallet signs on with the device id at its first request.
        if (TextUtils.isEmpty(token) && TextUtils.isEmpty(mApp.getDeviceId())) {

            // Shown when there is neither a token from the caller nor a device id stored on the
            // application.
            showError(getString(R.string.error_signon));
        } else if (TextUtils.isEmpty(packageName)
                || TextUtils.isEmpty(appName)
                || TextUtils.isEmpty(paymentMD5Key)
                || TextUtils.isEmpty(tradeNum)
                || TextUtils.isEmpty(goodsName)
                || TextUtils.isEmpty(goodsPrice)) {
            // Package name, app name, MD5 key, trade number, goods name and price must all be
            // non-empty. The old price, label, coupons and platform codes are optional.
            showError(getString(R.string.error_goods_param));
        } else if (tradeNum.length() > 32) {
            // Trade numbers up to 32 characters pass; 33 or more are rejected.
            showError(getString(R.string.error_trade_no));

        } else if (!goodsPrice.matches("[0-9]{1,10}(.[0-9]{1,2})?$")) {
            // matches() must cover the whole price. For example "12" and "12.50" pass, while
            // "1.234" and "abc" fail.
            showError(getString(R.string.error_goods_price));
        } else {
            // With no platform codes the list is ali then wechat, and remit is added only for one
            // specific caller package.
            if (TextUtils.isEmpty(platform)) {
                platList.add(ali);
                platList.add(wechat);
                if (packageName.equals("com.zalmevik.hicloud.edca")) {
                    platList.add(remit);
                }
            } else {
                // Maps each code to a method: 2 ali, 3 wechat, 5 remit, 99 point card. Unknown
                // numbers are skipped and duplicates are kept, so "2,2" lists ali twice. A
                // non-numeric code makes Integer.valueOf throw NumberFormatException, which
                // nothing here catches.
                String[] l = platform.split(",");
                if (l != null && l.length > 0) {
                    for (int num = 0; num < l.length; num++) {
                        switch (Integer.valueOf(l[num])) {
                            case 2:
                                platList.add(ali);
                                break;
                            case 3:
                                platList.add(wechat);
                                break;
                            case 5:
                                platList.add(remit);
                                break;
                            case 99:
                                platList.add(point);
                                break;
                        }
                    }
                }
            }
            // The point card is added once, at the end, unless the codes already include it.
            if (isCardPay) {
                if (!platList.contains(point)) {
                    platList.add(point);
                }
            }

            safyDel = (android.widget.ImageView) findViewById(R.id.image_safe_loading);

            checksafyFram = findViewById(R.id.checksafy_fram);
            checksafyFram.setVisibility(View.VISIBLE);
            checksafyView = findViewById(R.id.checksafy);
            checksafyImage = (android.widget.ImageView) findViewById(R.id.checksafyImage);
            checksafyText = (android.widget.TextView) findViewById(R.id.checksafyText);
            // Styles the round progress bar that the thread below fills.
            roundProgressBar6 = (RoundProgressBar) findViewById(R.id.roundProgressBar1);
            roundProgressBar6.setStyle(1);
            roundProgressBar6.setCircleProgressColor(0xFF00A9A7);
            roundProgressBar6.setRoundWidth(5);
            roundProgressBar6.setCircleColor(0x19000000);
            /*
             * 要让进度条在线程中更新
			 */
            new Thread(new Runnable() {
                // Progress is stored on the application, so it carries across launches. Starting
                // from 0, it rises by 10 every 100 ms and reaches 110 after eleven steps. At that
                // point the thread posts CHECK_SAFY_OVER once and the loop ends.
                public void run() {
                    while (HiTVWalletApplication.mApp.checkSafyProgress <= 100) {
                        HiTVWalletApplication.mApp.checkSafyProgress += 10;
                        roundProgressBar6.setProgress(HiTVWalletApplication.mApp.checkSafyProgress);
                        if (HiTVWalletApplication.mApp.checkSafyProgress > 100) {
                            mHandler.sendEmptyMessage(CHECK_SAFY_OVER);
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }).start();

            // On a later launch where the shared progress is already past 100, the thread's loop
            // never runs. The finished state is therefore shown here at once, without the
            // animation.
            if (HiTVWalletApplication.mApp.checkSafyProgress >= 100) {
                checksafyFram.setVisibility(View.INVISIBLE);
                alphaAnimation = AnimationUtils.loadAnimation(mPayActivity, R.anim.safy_sroll);
                safyDel.setVisibility(View.VISIBLE);
                safyDel.startAnimation(alphaAnimation);
            }
        }
    }

    /**
     * Builds one unchecked CouponReply per array object. Missing fields fall back to the defaults
     * of the opt getters: empty string, or 0 for the value. It returns null for empty input or
     * malformed JSON, and an empty list for "[]", which is why initUI checks both null and size.
     */
    private ArrayList<CouponReply> parserJson(String stringExtra) {
        ArrayList<CouponReply> list = new ArrayList<CouponReply>();
        if (!TextUtils.isEmpty(stringExtra)) {
            try {
                JSONArray jArray = new JSONArray(stringExtra);
                if (jArray != null) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject object = jArray.getJSONObject(i);
                        if (object != null) {
                            CouponReply coupon = new CouponReply();
                            coupon.setCouponCode(object.optString("couponCode"));
                            coupon.setCouponValue(object.optInt("couponValue"));
                            coupon.setCouponUseDesc(object.optString("couponUseDesc"));
                            coupon.setCouponUseRangeDesc(object.optString("couponUseRangeDesc"));
                            // Start and end times are turned into date-only text in GMT+08:00 by
                            // converZone.
                            coupon.setValidStartDate(converZone(object.optString("validStartDate")));
                            coupon.setValidEndDate(converZone(object.optString("validEndDate")));
                            coupon.setLandUrl(object.optString("couponPicHorizontal"));
                            coupon.setPortUrl(object.optString("couponPicVertical"));
                            coupon.setChecked(false);
                            list.add(coupon);
                        }

                    }

                    return list;
                }
            } catch (JSONException e) {
                e.printStackTrace();


            }

        }

        return null;
    }

    /**
     * Reads a "yyyy-MM-dd HH:mm:ss" time as GMT and returns only its date in GMT+08:00, so a time
     * of 20:00:00 or later moves to the next day. Text that does not parse is returned unchanged.
     */
    private String converZone(String optString) {
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sf1.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date time = null;
        try {
            time = sf1.parse(optString);
        } catch (ParseException e) {
            e.printStackTrace();
            return optString;
        }
        SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd");
        sf2.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String s = sf2.format(time);
        return s;
    }

    /**
     * Asks the server for the calling package's payment parameters. The reply arrives as
     * GET_PAYPARAM and is handled by handlerPayParamResult.
     */
    private void getPayParam() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("packageName", packageName);
        param.put("md5key", paymentMD5Key);
        PaymentHttpHandler.getInstance().sendRequestWithIndex(mHandler, GET_PAYPARAM, "GetCommentParam", param);
    }

    /**
     * On a server error it shows that error. On success it copies the merchant's ali and wechat
     * keys into a new AliPayInfo on the application, refreshes the payment service with it, the
     * token and the language, and then builds the first screen. The network check runs after
     * either branch, so an offline state can add a second error.
     */
    private void handlerPayParamResult(Message msg) {
        if (msg.obj != null) {
            if (msg.obj instanceof CommentParamInfo) {
                mCommentParamInfo = (CommentParamInfo) msg.obj;
                if (mCommentParamInfo.getErrorInfo() != null) {
                    mHandler.obtainMessage(3, mCommentParamInfo.getErrorInfo().getErrorName()).sendToTarget();
                    return;
                }
                AliPayInfo mAliPayInfo = new AliPayInfo();
                // Each value from the server is copied only when non-empty. The server's ali
                // account also replaces the seller account used by getAliQrInfo.
                if (!TextUtils.isEmpty(mCommentParamInfo.getAliAccount())) {
                    this.alipayUserAmount = mCommentParamInfo.getAliAccount();
                    mAliPayInfo.setAlipayUserAmount(mCommentParamInfo.getAliAccount());
                }
                if (!TextUtils.isEmpty(mCommentParamInfo.getWeixinKey())) {
                    mAliPayInfo.setWxMD5(mCommentParamInfo.getWeixinKey());
                }
                if (!TextUtils.isEmpty(mCommentParamInfo.getWeixinAccount())) {
                    mAliPayInfo.setWxAccount(mCommentParamInfo.getWeixinAccount());
                }
                if (!TextUtils.isEmpty(mCommentParamInfo.getWeixinMchId())) {
                    mAliPayInfo.setMch_id(mCommentParamInfo.getWeixinMchId());
                }
                mAliPayInfo.set_input_charset("UTF-8");
                mAliPayInfo.setPartner(mCommentParamInfo.getPartner());
                mAliPayInfo.setPrivateKey(mCommentParamInfo.getPrivateKey());
                mAliPayInfo.setPublicKey(mCommentParamInfo.getPublicKey());
                mAliPayInfo.setSign_type("MD5");
                mAliPayInfo.setHiKeyFromAli(mCommentParamInfo.getHiKeyFromAli());
                // Stored on the application, where CheckWXPayThread later reads the wechat app id
                // and merchant id.
                mApp.setmAliPayInfo(mAliPayInfo);
                HiPayInfo mHiPayInfo = new HiPayInfo();
                mHiPayInfo.setToken(mApp.getToken());
                mHiPayInfo.setLanguageId(SDKUtil.getLocaleLanguage());
                mHiPayInfo.setDomainName("billing.example");
                HiSDKInfo mHiSDKInfo = new HiSDKInfo();
                mHiSDKInfo.setToken(mApp.getToken());
                // The payment service gets the three info objects before initUI can start any
                // payment request.
                mApp.mPaymentService.refreshInfo(mHiPayInfo, mAliPayInfo, mHiSDKInfo);
                initUI();
            } else {
                mHandler.obtainMessage(3, "服务器返回异常").sendToTarget();

            }
            if (!mApp.isNetworkAvailable()) {
                mHandler.obtainMessage(3, "网络连接异常").sendToTarget();

            }
        } else {
            mHandler.obtainMessage(3, "服务器无数据返回").sendToTarget();
        }

    }

    /**
     * Binds the shared header and summary views, then chooses the first screen. A preselected
     * coupon goes straight to a card pay request with the first coupon. Other coupons open the
     * coupon screen. Without coupons initList picks the method.
     */
    private void initUI() {
        textPrice = (TextView) findViewById(R.id.text_price);
        textTitle = (TextView) findViewById(R.id.pay_title);
        textOldPrice = (TextView) findViewById(R.id.text_old_price);
        textLabel = (TextView) findViewById(R.id.text_label);
        labelLayout = (LinearLayout) findViewById(R.id.labellayout);
        btnHelp = (Button) findViewById(R.id.btn_help);
        layoutCoinMargin = (LinearLayout) findViewById(R.id.coin_margin_layout);
        layout2 = (RelativeLayout) findViewById(R.id.layout2);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        layout4 = (LinearLayout) findViewById(R.id.layout4);

        couponGoodsName = (TextView) findViewById(R.id.coupon_goods_name);
        couponOldPrice = (TextView) findViewById(R.id.coupon_text_oldprice);
        couponAfterPrice = (TextView) findViewById(R.id.coupon_text_afterprice);

        afterCardCount = (TextView) findViewById(R.id.text_card_count);
        afterAmountCount = (TextView) findViewById(R.id.text_amount_count);

        afterText1 = (TextView) findViewById(R.id.afetr_text1);

        // The help dialog receives the current platformId, so it reflects the method on screen
        // when it opens.
        btnHelp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CommonDialog dialog = new CommonDialog(mPayActivity, 2, platformId);
                dialog.show();

            }
        });


        if (couponList != null && couponList.size() > 0) {
            //直接进入支付界面
            if (isFinishSelect) {
                // A null first entry falls back to the method choice instead of a coupon payment.
                if (couponList.get(0) != null) {
                    cardType = 3;
                    couponId = couponList.get(0).getCouponCode();
                    getCardPayInfo(couponId);
                } else {
                    initList();
                }
            } else {
                initCouponUI();
            }

        } else {
            initList();
        }
    }

    /**
     * With exactly one option it skips the choice and opens that method directly. STATE stays
     * CHOOSE in that case, so the back key then finishes the activity instead of returning to a
     * list.
     */
    private void initList() {
        STATE = CHOOSE;
        if (platList.size() == 1) {
            switch (platList.get(0)) {
                case coin:
                    platformId = 3;
                    getCoinInfo();
                    break;
                case ali:
                    platformId = 1;
                    getAliQrInfo(goodsPrice);
                    break;
                case wechat:
                    platformId = 2;
                    upLoadTradeInfo();

                    break;
                case remit:
                    platformId = 4;
                    getRemitInfo();
                    break;
                case point:
                    platformId = 99;
                    initPointUI();
                    break;
                default:
                    initChooseUI();
                    break;
            }
        } else {
            initChooseUI();
        }
    }

    /**
     * Resets the header area for a new screen: shows layout2, hides the coin, after-payment and
     * coupon panels, and writes the full price. Screens that need other panels change them after
     * this call.
     */
    private void setAllLayoutGONE() {
        layout2.setVisibility(View.VISIBLE);
        btnHelp.clearFocus();
        layoutCoinMargin.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        layout4.setVisibility(View.GONE);
        textPrice.setText(getString(R.string.text_price, goodsPrice));
        if (!TextUtils.isEmpty(labelText)) {
            textLabel.setText(labelText);
        }
        // The discount label is hidden when the old price is not above the price. For example, an
        // old price of 30 with a price of 25 keeps the label, while 25 with 25 hides it. A
        // non-numeric old price makes Double.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(goodsOldPrice)) {
            Double price = Double.valueOf(goodsPrice);
            Double oldPrice = Double.valueOf(goodsOldPrice);
            if (oldPrice - price <= 0.0) {
                labelLayout.setVisibility(View.GONE);
            }
            textOldPrice.setText(getString(R.string.text_old_price, goodsOldPrice));
        } else {
            textOldPrice.setText("");
        }
    }

    /**
     * Switches to coupon mode (platformId 97, cardType 3) and unchecks every coupon, since
     * CouponFragment then checks the first one. Both the before and after price labels start at
     * the full price.
     */
    private void initCouponUI() {
        platformId = 97;
        cardType = 3;
        if (!mPayActivity.isFinishing()) {
            mDialog_pg.dismiss();
        }
        for (int i = 0; i < couponList.size(); i++) {
            couponList.get(i).setChecked(false);
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.framelayout, new CouponFragment(), "coupon_fragment").commitAllowingStateLoss();

        setAllLayoutGONE();
        btnHelp.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layout4.setVisibility(View.VISIBLE);
        couponGoodsName.setText(goodsName);
        couponOldPrice.setText(goodsPrice);
        couponAfterPrice.setText(goodsPrice);

    }

    /**
     * Horizontal coupon picker. The first coupon starts checked, a click toggles a coupon, and OK
     * pays with the checked one. Only one coupon can be checked at a time.
     */
    class CouponFragment extends Fragment {
        private ScaleableHListView coupon;
        private CouponAdapter adapter;
        private Button cancel;
        private Button ok;
        /**
         * Index into couponList of the checked coupon, or -1 when none is checked.
         */
        private int selectedId = -1;
        private OnItemSelectedListener onItemSelectedListener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.coupon_view, container, false);
            cancel = (Button) v.findViewById(R.id.btn_cancel);
            ok = (Button) v.findViewById(R.id.btn_ok);
            coupon = (ScaleableHListView) v.findViewById(R.id.list_coupon);

            // The header width depends on the coupon count (1, 2, 3, or more), which positions the
            // list.
            if (couponList.size() == 1) {
                coupon.setHeaderWidth(getResources().getDimensionPixelOffset(R.dimen.margin_225));
            } else if (couponList.size() == 2) {
                coupon.setHeaderWidth(getResources().getDimensionPixelOffset(R.dimen.margin_310));
            } else if (couponList.size() == 3) {
                coupon.setHeaderWidth(getResources().getDimensionPixelOffset(R.dimen.margin_220));
            } else {
                coupon.setHeaderWidth(getResources().getDimensionPixelOffset(R.dimen.margin_160));
            }
            coupon.setSelector(getResources().getDrawable(R.drawable.pay_transparent));
            coupon.setDividerWidth((int) getResources().getDimension(R.dimen.pay_list_coupon_divider_width));
            couponList.get(0).setChecked(true);

            // The price after the coupon is the price minus the coupon value, clamped at 0. For
            // example, 30 with a 10 coupon shows "20.0", and 30 with a 50 coupon shows "0.0".
            BigDecimal b1 = new BigDecimal(goodsPrice);
            BigDecimal b2 = new BigDecimal(couponList.get(0).getCouponValue());

            float price = b1.subtract(b2).floatValue();
            if (price < 0) {
                price = 0;
            }
            couponAfterPrice.setText(Float.toString(price));
            selectedId = 0;
            adapter = new CouponAdapter(mPayActivity, couponList);
            coupon.setAdapter(adapter);
            ok.requestFocus();


            // Pressing down moves focus to OK when a coupon is checked and to Cancel otherwise. It
            // returns false, so the list still sees the key.
            coupon.setOnKeyListener(new OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (selectedId >= 0) {
                                ok.requestFocus();
                            } else {
                                cancel.requestFocus();
                            }
                        }
                    }
                    return false;
                }
            });


            // The code treats list position 1 as coupon 0. Clicking the checked coupon unchecks it
            // and restores the full price. Clicking another coupon unchecks the previous one,
            // checks this one and recomputes the price as above.
            coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    Log.d("test", "selecedId = " + selectedId);
                    ImageView check = (ImageView) arg1.findViewById(R.id.checkbox);
                    if (check != null && couponList.get(arg2 - 1).isChecked()) {
                        selectedId = -1;
                        couponList.get(arg2 - 1).setChecked(false);
                        check.setImageResource(R.drawable.btn_check_off);
                        couponAfterPrice.setText(goodsPrice);
                    } else if (check != null && !couponList.get(arg2 - 1).isChecked()) {
                        if (selectedId >= 0) {
                            couponList.get(selectedId).setChecked(false);
                            // Only views currently attached to the list are reset here. Checked
                            // flags in the data change only for the previous index and the new
                            // one.
                            for (int i = 0; i < coupon.getChildCount(); i++) {
                                ImageView checkbox = (ImageView) coupon.getChildAt(i).findViewById(R.id.checkbox);
                                if (checkbox != null) {
                                    checkbox.setImageResource(R.drawable.btn_check_off);
                                }
                            }
                        }
                        couponList.get(arg2 - 1).setChecked(true);
                        check.setImageResource(R.drawable.btn_check_on);
                        BigDecimal b1 = new BigDecimal(goodsPrice);
                        BigDecimal b2 = new BigDecimal(couponList.get(arg2 - 1).getCouponValue());

                        float price = b1.subtract(b2).floatValue();
                        if (price < 0) {
                            price = 0;
                        }
                        couponAfterPrice.setText(Float.toString(price));
                        selectedId = arg2 - 1;
                    }

                }
            });
            // Wraps the list's own scaling listener without adding behaviour.
            onItemSelectedListener = coupon.new OnScaleableItemListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    super.onItemSelected(arg0, arg1, arg2, arg3);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            };
            coupon.setOnItemSelectedListener(onItemSelectedListener);
            // Re-sends the current selection whenever focus changes, so the list scales its
            // selected item again.
            coupon.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    onItemSelectedListener.onItemSelected(coupon, coupon.getSelectedView(),
                            coupon.getSelectedItemPosition(), coupon.getSelectedItemId());
                }
            });

            // Drops the coupon and falls back to the ordinary method choice.
            cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    cardType = 0;
                    couponId = null;
                    initList();
                }
            });

            // Without a checked coupon only a toast appears. Otherwise the coupon code is sent to
            // the server as a card payment.
            ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (selectedId >= 0) {
                        couponId = couponList.get(selectedId).getCouponCode();
                        getCardPayInfo(couponId);
                    } else {
                        PayUtil.ToastUI(mPayActivity, mPayActivity, "请先选择一张优惠券");
                    }
                }
            });
            return v;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

    /**
     * Shows the method list, or the remainder list when STATE is AFTERPAY. ChooseFragment reads
     * STATE when its view is created.
     */
    private void initChooseUI() {
        if (!mPayActivity.isFinishing()) {
            mDialog_pg.dismiss();
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.framelayout, new ChooseFragment(), "choose_fragment").commitAllowingStateLoss();
        setAllLayoutGONE();

    }

    /**
     * Method list. In AFTERPAY it offers only ali and wechat to pay the amount a card or coupon
     * left. Otherwise it offers platList and clears state left by an earlier card attempt.
     */
    class ChooseFragment extends Fragment {
        private ScaleableHListView cardList;
        /**
         * Track the highlighted item so its background can switch back to the normal image when
         * the selection moves.
         */
        private int lastSelectedItem;
        private View lastSelectedView;
        private OnItemSelectedListener onItemSelectedListener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.choose_view, container, false);
            cardList = (ScaleableHListView) v.findViewById(R.id.list_card_content);
            chooseTitle = (TextView) v.findViewById(R.id.textView1);
            btnHelp.setVisibility(View.GONE);
            textTitle.setText(getString(R.string.title));

            lastSelectedItem = 0;
            lastSelectedView = null;
            // Remainder screen: it shows how much the card covered and what is still due, both
            // read from mCardPayInfo. It therefore needs a successful card pay reply first.
            if (STATE == AFTERPAY) {
                layout2.setVisibility(View.GONE);
                chooseTitle.setVisibility(View.GONE);
                layout3.setVisibility(View.VISIBLE);

                if (cardType == 1) {
                    afterText1.setText(R.string.afetr_pay_title1);
                } else if (cardType == 3) {
                    afterText1.setText(R.string.afetr_coupon_title1);
                }
                afterAmountCount.setText(mCardPayInfo.getPayAmount() + "");
                afterCardCount.setText(mCardPayInfo.getCardValue() + "");

                cardList.setHeaderWidth(getResources().getDimensionPixelOffset(R.dimen.pay_list_header_width2));
                final List<PayConst.CardType> list = new ArrayList<PayConst.CardType>();
                list.add(ali);
                list.add(wechat);
                CardAdapter adapter = new CardAdapter(mPayActivity, list);
                cardList.setAdapter(adapter);
                cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // Positions are shifted by one, as in the coupon list. Ali is charged the
                        // remaining amount, not the full price.
                        switch (list.get(arg2 - 1)) {
                            case coin:
                                break;
                            case ali:
                                platformId = 1;
                                getAliQrInfo(String.valueOf(mCardPayInfo.getPayAmount()));
                                break;
                            case wechat:
                                platformId = 2;
                                upLoadTradeInfo();
                                break;
                            case remit:
                                break;
                            case point:
                                break;

                        }

                    }
                });
                // On each selection the previous item's background goes back to the normal image
                // and the new item gets the focused image. Entries with no image, such as remit
                // here, are left unchanged.
                onItemSelectedListener = cardList.new OnScaleableItemListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        if (lastSelectedView != null) {
                            switch (list.get(lastSelectedItem)) {
                                case coin:
                                    break;
                                case ali:
                                    lastSelectedView.findViewById(R.id.card_layout).setBackgroundResource(R.drawable.card_pay_bg_n);
                                    break;
                                case wechat:
                                    lastSelectedView.findViewById(R.id.card_layout).setBackgroundResource(R.drawable.card_wechat_bg_n);
                                    break;
                                case remit:

                                    break;
                                case point:
                                    break;
                            }
                        }
                        super.onItemSelected(arg0, arg1, arg2, arg3);
                        lastSelectedView = arg1;
                        lastSelectedItem = arg2 - 1;
                        if (lastSelectedView != null) {
                            switch (list.get(lastSelectedItem)) {
                                case coin:
                                    break;
                                case ali:
                                    lastSelectedView.findViewById(R.id.card_layout).setBackgroundResource(R.drawable.card_pay_bg_f);
                                    break;
                                case wechat:
                                    lastSelectedView.findViewById(R.id.card_layout).setBackgroundResource(R.drawable.card_wechat_bg_f);
                                    break;
                                case remit:

                                    break;
                                case point:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                };
                cardList.setOnItemSelectedListener(onItemSelectedListener);
            } else {
                // A fresh choice discards the card result, coupon id, card number and platform
                // from any earlier attempt.
                mCardPayInfo = null;
                couponId = null;
                cardNum = null;
                platformId = 0;
                chooseTitle.setVisibility(View.VISIBLE);
                // The header width depends on how many methods are listed (three, two, or any
                // other count).
                if (platList.size() == 3) {
                    cardList.setHeaderWidth(getResources().getDimensionPixelOffset(R.dimen.pay_list_header_width3));
                } else if (platList.size() == 2) {
                    cardList.setHeaderWidth(getResources().getDimensionPixelOffset(R.dimen.pay_list_header_width2));
                } else {
                    cardList.setHeaderWidth(getResources().getDimensionPixelOffset(R.dimen.pay_list_header_width));
                }

                CardAdapter adapter = new CardAdapter(mPayActivity, platList);
                cardList.setAdapter(adapter);
                cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // STATE becomes PAY before the method's request starts, so back or an
                        // error returns to this list.
                        STATE = PAY;
                        switch (platList.get(arg2 - 1)) {
                            case coin:
                                platformId = 3;
                                getCoinInfo();
                                break;
                            case ali:
                                platformId = 1;
                                getAliQrInfo(goodsPrice);
                                break;
                            case wechat:
                                platformId = 2;
                                upLoadTradeInfo();
                                break;
                            case remit:
                                platformId = 4;
                                getRemitInfo();
                                break;
                            case point:
                                platformId = 99;
                                initPointUI();
                                break;

                        }
                    }
                });
                onItemSelectedListener = cardList.new OnScaleableItemListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        if (lastSelectedView != null) {
                            switch (platList.get(lastSelectedItem)) {
                                case coin:
                                    lastSelectedView.findViewById(R.id.card_layout).setBackgroundResource(R.drawable.card_coin_bg_n);
                                    break;
                                case ali:
                                    lastSelectedView.findViewById(R.id.card_layout).setBackgroundResource(R.drawable.card_pay_bg_n);
                                    break;
                                case wechat:
                                    lastSelectedView.findViewById(R.id.card_layout).setBackgroundResource(R.drawable.card_wechat_bg_n);
                                    break;
                                case remit:
                                    lastSelectedView.findViewById(R.id.card_layout).setBackgroundResource(R.drawable.card_transfer_bg_n);
                                    break;
                                case point:
                                    lastSelectedView.findViewById(R.id.card_layout).setBackgroundResource(R.drawable.card_point_bg_n);
                                    break;
                            }
                        }
                        super.onItemSelected(arg0, arg1, arg2, arg3);
                        lastSelectedView = arg1;
                        lastSelectedItem = arg2 - 1;
                        if (lastSelectedView != null) {
                            switch (platList.get(lastSelectedItem)) {
                                case coin:
                                    lastSelectedView.findViewById(R.id.card_layout).setBackgroundResource(R.drawable.card_coin_bg_f);
                                    break;
                                case ali:
                                    lastSelectedView.findViewById(R.id.card_layout).setBackgroundResource(R.drawable.card_pay_bg_f);
                                    break;
                                case wechat:
                                    lastSelectedView.findViewById(R.id.card_layout).setBackgroundResource(R.drawable.card_wechat_bg_f);
                                    break;
                                case remit:
                                    lastSelectedView.findViewById(R.id.card_layout).setBackgroundResource(R.drawable.card_transfer_bg_f);
                                    break;
                                case point:
                                    lastSelectedView.findViewById(R.id.card_layout).setBackgroundResource(R.drawable.card_point_bg_f);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                };
                cardList.setOnItemSelectedListener(onItemSelectedListener);
            }
            cardList.setSelector(getResources().getDrawable(R.drawable.pay_transparent));
            cardList.setDividerWidth((int) getResources().getDimension(R.dimen.pay_list_divider_width));
            // After 150 ms the list takes focus and its current selection is highlighted by
            // calling the listener by hand.
            cardList.postDelayed(new Runnable() {

                @Override
                public void run() {
                    cardList.requestFocus();
                    onItemSelectedListener.onItemSelected(cardList, cardList.getSelectedView(), cardList
                            .getSelectedItemPosition(), cardList.getSelectedItemId());
                }
            }, 150);
            return v;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

    /**
     * Requests the user's coin balance. The md5key is built from this app's own package plus a
     * constant, not from the caller's key, and the token identifies the user.
     */
    protected void getCoinInfo() {
        if (!mPayActivity.isFinishing()) {
            mDialog_pg.show();
        }
        HashMap<String, String> param = new HashMap<String, String>();
        String paymentMD5 = MD5Signature.md5(getPackageName() + PayConst.MD5key);
        param.put("md5key", paymentMD5);
        param.put("token", mApp.getToken());
        PaymentHttpHandler.getInstance().sendRequestWithIndex(mHandler, GET_USER_COIN_NUM, "GetUserCoinInfo",
                param);
    }

    /**
     * A coin result without an error opens the coin screen. Every failure path reports through the
     * generic error message instead.
     */
    protected void handlerCoinInfo(Message msg) {
        if (msg.obj != null) {
            if (msg.obj instanceof CoinResult) {
                mCoinResult = (CoinResult) msg.obj;
                if (mCoinResult.getErrorInfo() != null) {
                    mHandler.obtainMessage(3, mCoinResult.getErrorInfo().getErrorName()).sendToTarget();
                    return;
                }
                initCoinUI();
            } else {
                mHandler.obtainMessage(3, "服务器返回异常").sendToTarget();
            }

            if (!mApp.isNetworkAvailable()) {
                mHandler.obtainMessage(3, "网络连接异常").sendToTarget();
            }
        } else if (!mApp.isNetworkAvailable()) {
            mHandler.obtainMessage(3, "网络连接异常").sendToTarget();
        } else {
            mHandler.obtainMessage(3, "服务器无数据返回").sendToTarget();
        }
    }

    private void initCoinUI() {
        if (!mPayActivity.isFinishing()) {
            mDialog_pg.dismiss();
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.framelayout, new CoinFragment(), "coin_fragment").commitAllowingStateLoss();
        setAllLayoutGONE();

    }

    /**
     * Coin payment screen: it shows the balance and allows paying only when the balance covers the
     * price.
     */
    class CoinFragment extends Fragment {
        private TextView textCoinRemaining;
        private TextView textCoinRemainingNo;
        private Button btnRecharge;
        private Button btnPay;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.coin_pay_view, container, false);
            textCoinRemaining = (TextView) v.findViewById(R.id.text_coin_remaining);
            textCoinRemainingNo = (TextView) v.findViewById(R.id.text_coin_no_remaining);
            btnRecharge = (Button) v.findViewById(R.id.btn_recharge);
            btnPay = (Button) v.findViewById(R.id.btn_pay);
            btnHelp.setVisibility(View.GONE);
            textTitle.setText(getString(R.string.coin_title));
            layoutCoinMargin.setVisibility(View.VISIBLE);
            textPrice.setText(getString(R.string.text_price_coin, goodsPrice));
            if (!TextUtils.isEmpty(goodsOldPrice)) {
                textOldPrice.setText(getString(R.string.text_old_price_coin, goodsOldPrice));
            } else {
                textOldPrice.setText("");
            }
            textCoinRemaining.setText(mCoinResult.getCoinNum());
            // Both values are parsed as doubles. For example, a balance of 20 against a price of
            // 30 hides Pay and focuses Recharge, while 30 against 30 allows payment.
            if (Double.valueOf(mCoinResult.getCoinNum()) < Double.valueOf(goodsPrice)) {
                textCoinRemainingNo.setVisibility(View.VISIBLE);
                btnPay.setVisibility(View.GONE);
                btnRecharge.requestFocus();
            } else {
                textCoinRemainingNo.setVisibility(View.GONE);
                btnPay.setVisibility(View.VISIBLE);
                btnPay.requestFocus();
            }
            btnPay.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Paying with coins first checks the child lock, and the trade upload happens
                    // only after that check.
                    getLockInfo();
                }
            });

            btnRecharge.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // On return, onResume sees platformId 3 and asks for the balance again, which
                    // rebuilds this screen with the new amount.
                    Intent intent = new Intent(mPayActivity, RechargeActivity.class);
                    startActivity(intent);
                }
            });
            return v;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

    /**
     * Asks whether the child lock is on. The reply is handled by handlerLockInfo.
     */
    private void getLockInfo() {
        if (!mPayActivity.isFinishing()) {
            mDialog_pg.show();
        }
        HashMap<String, String> param = new HashMap<String, String>();
        String paymentMD5 = MD5Signature.md5(getPackageName() + PayConst.MD5key);
        param.put("md5key", paymentMD5);
        PaymentHttpHandler.getInstance().sendRequestWithIndex(mHandler, GET_LOCK_INFO, "GetChildLock", param);
    }

    /**
     * Error code 212001 is treated like a disabled lock, and the trade is uploaded. Any other
     * error is shown. Without an error, enableLock 0 uploads at once, and any other value opens
     * the password dialog with the returned password.
     */
    private void handlerLockInfo(Message msg) {
        if (msg.obj != null) {
            if (msg.obj instanceof ChildLockResult) {
                ChildLockResult mChildLock = (ChildLockResult) msg.obj;
                if (mChildLock.getErrorInfo() != null) {
                    if ("212001".equals(mChildLock.getErrorInfo().getErrorCode())) {
                        upLoadTradeInfo();
                    } else {
                        mHandler.obtainMessage(3, mChildLock.getErrorInfo().getErrorName()).sendToTarget();
                    }
                } else {
                    PayLog.d(TAG, "mChildLock.getEnableLock()==" + mChildLock.getEnableLock());
                    if (mChildLock.getEnableLock() == 0) {
                        upLoadTradeInfo();
                    } else {
                        //开启
                        password = mChildLock.getPassword();
                        if (!mPayActivity.isFinishing()) {
                            showLockDialog();
                        }
                    }

                }
            } else {
                PayLog.e(TAG, "HANDLER_CHECK_LOCK_RESULT return data instanceof error");
                mHandler.obtainMessage(3, "服务器返回异常").sendToTarget();
            }
        } else {
            PayLog.e(TAG, "HANDLER_CHECK_LOCK_RESULT return data =null");
            if (!mApp.isNetworkAvailable()) {
                mHandler.obtainMessage(3, "网络连接异常").sendToTarget();
            } else {
                mHandler.obtainMessage(3, "服务器无数据返回").sendToTarget();
            }
        }
    }

    /**
     * Asks the server for a QR order. The price is the full price or the remainder after a card.
     * notify_url comes from mCommentParamInfo, so handlerPayParamResult must have succeeded first,
     * or this throws NullPointerException.
     */
    protected void getAliQrInfo(String price) {
        if (!mPayActivity.isFinishing()) {
            mDialog_pg.show();
        }
        HashMap<String, String> aliParam = new HashMap<String, String>();
        aliParam.put("platformId", String.valueOf(platformId));
        aliParam.put("out_trade_no", tradeNum+"");
        aliParam.put("subject", goodsName);
        aliParam.put("product_code", "QR_CODE_OFFLINE");
        aliParam.put("total_fee", price);
        aliParam.put("notify_url", mCommentParamInfo.getPayCenterURl());
        aliParam.put("seller_email", alipayUserAmount);
        PaymentHttpHandler.getInstance().sendRequestWithIndex(mHandler, GET_ALI_QRCODE_RESULT, "PreCreate", aliParam);
    }

    /**
     * SUCCESS uploads the trade next, which for ali sends the trade number and QR code from this
     * reply. FAIL shows the detailed error text. Any other result code does nothing further.
     */
    private void handlerGetQCResult(Message msg) {
        if (msg.obj != null) {
            if (msg.obj instanceof PreCreateResult) {
                mPerCreateResult = (PreCreateResult) msg.obj;
                if (mPerCreateResult.getErrorInfo() != null) {
                    mHandler.obtainMessage(3, mPerCreateResult.getErrorInfo().getErrorName()).sendToTarget();
                } else if ("SUCCESS".equals(mPerCreateResult.getResult_code())) {
                    upLoadTradeInfo();
                } else if ("FAIL".equals(mPerCreateResult.getResult_code())) {
                    mHandler.obtainMessage(3, mPerCreateResult.getDetail_error_des()).sendToTarget();
                }
            } else {
                mHandler.obtainMessage(3, "服务器返回异常").sendToTarget();
            }
        } else {
            if (!mApp.isNetworkAvailable()) {
                mHandler.obtainMessage(3, "网络连接异常").sendToTarget();
            } else {
                mHandler.obtainMessage(3, "服务器无数据返回").sendToTarget();
            }
        }
    }

    /**
     * Shows the QR screen. It is reached from handlerUploadInfo for ali and wechat.
     */
    protected void initQrUI() {
        if (!mPayActivity.isFinishing()) {
            mDialog_pg.dismiss();
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.framelayout, new QrFragment(), "qr_fragment").commitAllowingStateLoss();

        setAllLayoutGONE();
    }

    /**
     * QR screen. It shows the code, shows the guide on first use, and starts the poller that waits
     * for the payment.
     */
    class QrFragment extends Fragment {
        private TextView textQr;
        private ImageView imageQc;
        private ImageView image1;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.qr_pay_view, container, false);
            // In a partial payment the header shows the amount still due instead of the full
            // price.
            if (mCardPayInfo != null) {
                textPrice.setText(getString(R.string.text_price, mCardPayInfo.getPayAmount()));
            }
            imageQc = (ImageView) v.findViewById(R.id.imageView_qc);
            image1 = (ImageView) v.findViewById(R.id.imageView2);
            textQr = (TextView) v.findViewById(R.id.text_qr);
            btnHelp.setVisibility(View.VISIBLE);
            btnHelp.requestFocus();

            // The guide appears once per install: the flag is saved as false in preferences and
            // cleared on the application.
            if (mApp.isFirstTime) {
                GuideDialog mDialog = new GuideDialog(mPayActivity);
                mDialog.show();
                SharedPreferences sp = HiTVWalletApplication.mContext.getSharedPreferences("isFirstTime", Context.MODE_PRIVATE);
                Editor edit = sp.edit();
                edit.putBoolean("isFirstTime", false);
                edit.commit();
                mApp.isFirstTime = false;
            }


            // For ali the QR image is loaded from the server's picture URL. For wechat the code
            // URL is encoded into a bitmap locally, image_size_600 pixels on a side. In both cases
            // a poller starts only if none is running.
            if (platformId == 1) {
                textTitle.setText(getString(R.string.ali_title));
                textQr.setText(getString(R.string.text_qr_ali));
                image1.setImageResource(R.drawable.pic_right_pay);
                if (mPerCreateResult.getPic_url() != null) {
                    String url = mPerCreateResult.getPic_url();
                    Utils.bitmapUtils.display(imageQc, url);
                    if (mCheckAliPayThread == null) {
                        stopHandler = false;
                        mCheckAliPayThread = new CheckAliPayThread();
                        mCheckAliPayThread.start();
                    }
                }
            } else if (platformId == 2) {
                textTitle.setText(getString(R.string.wechat_title));
                textQr.setText(getString(R.string.text_qr_wechat));
                image1.setImageResource(R.drawable.pic_right_weicha);
                if (mUploadTradeInfoResult.getWxQrcodeUrl() != null) {
                    String url = mUploadTradeInfoResult.getWxQrcodeUrl();
                    int height = (int) getResources().getDimension(R.dimen.image_size_600);
                    Bitmap bm = Utils.createQRCode(url, height);
                    imageQc.setImageBitmap(bm);
                    if (mCheckWXPayThread == null) {
                        stopHandler = false;
                        mCheckWXPayThread = new CheckWXPayThread();
                        mCheckWXPayThread.start();
                    }
                }
            }
            return v;
        }

        /**
         * Replacing or destroying this fragment stops polling, so leaving the QR screen ends the
         * payment check.
         */
        @Override
        public void onDestroy() {
            PayLog.d(TAG, "QrFragment onDestory!!!!!!!");
            clearHandler();
            super.onDestroy();
        }
    }

    /**
     * Enters point-card mode (cardType 1) and shows the card entry screen.
     */
    protected void initPointUI() {

        cardType = 1;
        if (!mPayActivity.isFinishing()) {
            mDialog_pg.dismiss();
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.framelayout, new PonitFragment(), "point_fragment").commitAllowingStateLoss();
        setAllLayoutGONE();
    }

    /**
     * Point-card entry screen. The user types the card number, and after three failed attempts
     * must also copy a random four-digit code before each try.
     */
    class PonitFragment extends Fragment {
        private TextView randomText;
        private LinearLayout imageLine;
        private ImageView lineImage;
        private ImageView imageInput;

        private Button btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn0, btn_c, btn_d;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            platformId = 99;
            View v = inflater.inflate(R.layout.point_pay_view, container, false);
            randomLayout = (LinearLayout) v.findViewById(R.id.random_layout);
            randomText = (TextView) v.findViewById(R.id.random_text);
            cardPayText = (TextView) v.findViewById(R.id.card_pay_text);
            wrongText = (TextView) v.findViewById(R.id.wrong_text);
            imageLine = (LinearLayout) v.findViewById(R.id.imageView);
            lineImage = (ImageView) v.findViewById(R.id.imageline);
            imageInput = (ImageView) v.findViewById(R.id.image_ic_input);
            editInput = (MyEditText) v.findViewById(R.id.input);
            btn1 = (Button) v.findViewById(R.id.button1);
            btn2 = (Button) v.findViewById(R.id.button2);
            btn3 = (Button) v.findViewById(R.id.button3);
            btn4 = (Button) v.findViewById(R.id.button4);
            btn5 = (Button) v.findViewById(R.id.button5);
            btn6 = (Button) v.findViewById(R.id.button6);
            btn7 = (Button) v.findViewById(R.id.button7);
            btn8 = (Button) v.findViewById(R.id.button8);
            btn9 = (Button) v.findViewById(R.id.button9);
            btn0 = (Button) v.findViewById(R.id.button0);
            btn_c = (Button) v.findViewById(R.id.button_confirm);
            btn_d = (Button) v.findViewById(R.id.button_del);

            btnHelp.setVisibility(View.VISIBLE);

            if (mApp.isFirstTime) {
                GuideDialog mDialog = new GuideDialog(mPayActivity);
                mDialog.show();
                SharedPreferences sp = HiTVWalletApplication.mContext.getSharedPreferences("isFirstTime", Context.MODE_PRIVATE);
                Editor edit = sp.edit();
                edit.putBoolean("isFirstTime", false);
                edit.commit();
                mApp.isFirstTime = false;
            }
            textTitle.setText(getString(R.string.point_title));

            // CARDSTATE starts at card entry. The code panel stays hidden until three failures
            // have been counted.
            CARDSTATE = 0;
            editInput.setHint(R.string.hint_card);
            randomLayout.setVisibility(View.GONE);
            imageInput.setBackgroundResource(R.drawable.ic_input_card);
            cardPayText.setVisibility(View.VISIBLE);

            // Math.random() * 9000 + 1000 lies in [1000, 10000), so the cast gives a code from
            // 1000 to 9999.
            randomText.setText(String.valueOf((int) (Math.random() * 9000 + 1000)));
            editInput.requestFocus();
            // Confirm stays unfocusable and dimmed until the field has text.
            btn_c.setFocusable(false);
            btn_c.setTextColor(Color.parseColor("#30ffffff"));

            // A card number kept from an earlier attempt is shown again. The normal choose screen
            // clears it.
            if (!TextUtils.isEmpty(cardNum)) {
                editInput.setText(cardNum);
                btn_c.setFocusable(true);
                btn_c.setTextColor(Color.parseColor("#daffffff"));
            }

            // Each digit button appends its digit to the entry. These buttons are the only way
            // digits arrive.
            btn1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    editInput.setText(editInput.getTrimText() + "1");
                }
            });
            btn2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    editInput.setText(editInput.getTrimText() + "2");
                }
            });
            btn3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    editInput.setText(editInput.getTrimText() + "3");
                }
            });
            btn4.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    editInput.setText(editInput.getTrimText() + "4");
                }
            });
            btn5.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    editInput.setText(editInput.getTrimText() + "5");
                }
            });
            btn6.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    editInput.setText(editInput.getTrimText() + "6");
                }
            });
            btn7.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    editInput.setText(editInput.getTrimText() + "7");
                }
            });
            btn8.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    editInput.setText(editInput.getTrimText() + "8");
                }
            });
            btn9.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    editInput.setText(editInput.getTrimText() + "9");
                }
            });

            btn0.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    editInput.setText(editInput.getTrimText() + "0");
                }
            });

            // TYPE_NULL keeps the system input method from editing the field, so only the
            // on-screen buttons change it.
            editInput.setInputType(InputType.TYPE_NULL);

            editInput.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        imageLine.setBackgroundResource(R.drawable.edit_focus);
                        lineImage.setVisibility(View.GONE);
                    } else {
                        imageLine.setBackgroundResource(R.drawable.pay_transparent);
                        lineImage.setVisibility(View.VISIBLE);
                    }

                }
            });


            // Keeps the entry grouped in blocks of four separated by spaces, and keeps the cursor
            // after the same digits.
            editInput.addTextChangedListener(new TextWatcher() {
                int beforeTextLength = 0;
                int onTextLength = 0;
                boolean isChanged = false;

                int location = 0;
                private char[] tempChar;
                private StringBuffer buffer = new StringBuffer();

                int konggeNumberB = 0;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // In card-entry state cardNum follows the field. In code state the field holds
                    // the code, so cardNum keeps the card.
                    if (CARDSTATE == 0) {
                        cardNum = editInput.getTrimText();
                    }
                    wrongText.setText("");
                    if (TextUtils.isEmpty(editInput.getTrimText())) {
                        btn_c.setFocusable(false);
                        btn_c.setTextColor(Color.parseColor("#30ffffff"));
                    } else {
                        btn_c.setFocusable(true);
                        btn_c.setTextColor(Color.parseColor("#daffffff"));
                    }
                    onTextLength = s.length();
                    buffer.append(s.toString());
                    // Reformatting is skipped when the length did not change, when there are three
                    // characters or fewer, or when this call comes from the setText below. In the
                    // last case the flag is cleared, which ends the recursion.
                    if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                        isChanged = false;
                        return;
                    }
                    isChanged = true;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Records the old length, empties the buffer that onTextChanged refills, and
                    // counts the spaces before the edit.
                    beforeTextLength = s.length();
                    if (buffer.length() > 0) {
                        buffer.delete(0, buffer.length());
                    }
                    konggeNumberB = 0;
                    for (int i = 0; i < s.length(); i++) {
                        if (s.charAt(i) == ' ') {
                            konggeNumberB++;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (isChanged) {
                        location = editInput.getSelectionEnd();
                        int index = 0;
                        while (index < buffer.length()) {
                            if (buffer.charAt(index) == ' ') {
                                buffer.deleteCharAt(index);
                            } else {
                                index++;
                            }
                        }

                        int konggeNumberC = 0;
                        for (int i = 0; i < buffer.length(); i++) {
                            // After spaces are removed, a space is inserted at every index where i
                            // % 5 == 4. For example, "123456789" becomes "1234 5678 9", with two
                            // spaces added.
                            if ((i % 5) == 4) {
                                buffer.insert(i, ' ');
                                konggeNumberC++;
                            }
                        }
                        // The cursor moves right by the number of spaces that were added. In the
                        // example above it moves by 2 when there were none before. It is then
                        // clamped to the text length.
                        if (konggeNumberC > konggeNumberB) {
                            location += (konggeNumberC - konggeNumberB);
                        }
                        tempChar = new char[buffer.length()];
                        buffer.getChars(0, buffer.length(), tempChar, 0);
                        String str = buffer.toString();
                        if (location > str.length()) {
                            location = str.length();
                        } else if (location < 0) {
                            location = 0;
                        }

                        // This setText calls the watcher again. The nested onTextChanged sees
                        // isChanged set and clears it, so reformatting runs only once.
                        editInput.setText(str);
                        Editable etable = editInput.getText();
                        Selection.setSelection(etable, location);
                        isChanged = false;
                    }

                }
            });
            // A tap removes the last character and a long press clears the field. Both trigger the
            // watcher and the Confirm state update.
            btn_d.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String text = editInput.getTrimText();
                    if (text != null && text.length() > 0) {
                        editInput.setText(text.substring(0, text.length() - 1));
                    }
                }
            });
            btn_d.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    editInput.setText("");
                    return true;
                }
            });
            // In code state a correct code pays with the stored card and a wrong one clears the
            // field with a message; either way a new code is drawn. In entry state three or more
            // counted failures switch to code state first. Otherwise the card is sent at once.
            btn_c.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (CARDSTATE == 1) {
                        if (editInput.getTrimText().equals(randomText.getText().toString())) {
                            getCardPayInfo(cardNum);
                        } else {
                            editInput.requestFocus();
                            editInput.setText("");
                            wrongText.setText(R.string.error_wrong_vertify);
                        }
                        randomText.setText(String.valueOf((int) (Math.random() * 9000 + 1000)));
                    } else {
                        cardNum = editInput.getTrimText();
                        if (mApp.wrongNum >= 3) {
                            CARDSTATE = 1;
                            editInput.setHint(R.string.hint_random);
                            cardPayText.setVisibility(View.GONE);
                            randomLayout.setVisibility(View.VISIBLE);
                            editInput.setText("");
                            btn_c.setFocusable(false);
                            btn_c.setTextColor(Color.parseColor("#30ffffff"));
                        } else {
                            getCardPayInfo(cardNum);
                        }
                    }
                }
            });

            return v;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

    /**
     * CARDSTATE is 0 (CARDINPUT) while the card is typed and 1 (CARDVERTIFY) while the code is
     * typed. cardNum is the last card number entered.
     */
    private int CARDSTATE;
    private String cardNum;
    private final int CARDINPUT = 0, CARDVERTIFY = 1;

    /**
     * Asks the server to apply the card or coupon to this order. Point cards send the
     * AES-encrypted number, coupons send the coupon code, and cardType 0 sends no card number.
     */
    private void getCardPayInfo(String cardNum) {
        if (!mPayActivity.isFinishing()) {
            mDialog_pg.show();
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("md5key", paymentMD5Key);
        param.put("packageName", packageName);
        param.put("totalFee", goodsPrice);
        param.put("cardType", cardType + "");
        param.put("productname", goodsName);
        param.put("outTradeNo", tradeNum + "");
        if (cardType == 1) {
            param.put("cardNumber", EncryptUtils.AESEncrypt(cardNum));
        } else if (cardType == 3) {
            param.put("cardNumber", couponId);
        }

        PaymentHttpHandler.getInstance().sendRequestWithIndex(mHandler, GET_CARD_PAY_INFO, "GetCardPayInfo", param);
    }

    /**
     * The loading dialog is dismissed first, since every path below either shows a screen or an
     * error.
     */
    private void handlerCardPayInfo(Message msg) {
        if (!isFinishing()) {
            mDialog_pg.dismiss();
        }
        if (msg.obj != null) {
            if (msg.obj instanceof CardPayResult) {
                mCardPayInfo = (CardPayResult) msg.obj;
                if (mCardPayInfo.getErrorInfo() != null) {
                    // A point-card error raises the application's failure count. It then restores
                    // the typed card, returns to card-entry state and shows the server's message
                    // below the field. The third failure turns on the code check.
                    if (cardType == 1) {
                        mApp.wrongNum = mApp.wrongNum + 1;
                        editInput.setText(cardNum);
                        cardPayText.setVisibility(View.VISIBLE);
                        randomLayout.setVisibility(View.GONE);
                        CARDSTATE = CARDINPUT;
                        editInput.setHint(R.string.hint_card);
                        wrongText.setText(mCardPayInfo.getErrorInfo().getErrorName());
                    } else if (cardType == 3) {
                        // A coupon error opens the coupon error dialog, which closes the activity
                        // only when the caller preselected the coupon.
                        if (!mPayActivity.isFinishing()) {
                            showCouponError(mCardPayInfo.getErrorInfo().getErrorName());
                        }
                    }
                    return;

                }

                // Success resets the failure count. A positive payAmount means part of the price
                // is still due, so the remainder list opens.
                mApp.wrongNum = 0;
                if (mCardPayInfo.getPayAmount() > 0) {
                    STATE = AFTERPAY;
                    initChooseUI();
                } else {
                    // Otherwise the card covers everything, and the confirm dialog shows the
                    // surplus. For example, a card worth 50 against a price of 30 shows 20.0.
                    double fee = DoubleOperationUtil.sub(mCardPayInfo.getCardValue(), Double.parseDouble(mPayActivity.goodsPrice));
                    if (!mPayActivity.isFinishing()) {
                        showConfirmUI(fee);
                    }
                }
            } else {
                mHandler.obtainMessage(3, "服务器返回异常").sendToTarget();
            }

            if (!mApp.isNetworkAvailable()) {
                mHandler.obtainMessage(3, "网络连接异常").sendToTarget();

            }
        } else {
            mHandler.obtainMessage(3, "服务器无数据返回").sendToTarget();

        }
    }

    /**
     * Requests the bank remittance details for the calling package. The reply is handled by
     * handlerRemitInfo.
     */
    private void getRemitInfo() {
        if (!mPayActivity.isFinishing()) {
            mDialog_pg.show();
        }
        HashMap<String, String> remitParam = new HashMap<String, String>();
        remitParam.put("md5key", paymentMD5Key);
        remitParam.put("packageName", packageName);
        PaymentHttpHandler.getInstance().sendRequestWithIndex(mHandler, GET_REMIT_INFO, "GetRemitInfo", remitParam);
    }

    /**
     * Details without an error open the remittance screen. Failures go to the generic error
     * message.
     */
    protected void handlerRemitInfo(Message msg) {
        if (msg.obj != null) {
            if (msg.obj instanceof RemitResult) {
                mRemitResult = (RemitResult) msg.obj;
                if (mRemitResult.getErrorInfo() != null) {
                    mHandler.obtainMessage(3, mRemitResult.getErrorInfo().getErrorName()).sendToTarget();
                    return;
                }
                initRemitUI();
            } else {
                mHandler.obtainMessage(3, "服务器返回异常").sendToTarget();
            }

            if (!mApp.isNetworkAvailable()) {
                mHandler.obtainMessage(3, "网络连接异常").sendToTarget();
            }
        } else if (!mApp.isNetworkAvailable()) {
            mHandler.obtainMessage(3, "网络连接异常").sendToTarget();
        } else {
            mHandler.obtainMessage(3, "服务器无数据返回").sendToTarget();
        }

    }

    protected void initRemitUI() {
        if (!mPayActivity.isFinishing()) {
            mDialog_pg.dismiss();
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.framelayout, new RemitFragment(), "remit_fragment").commitAllowingStateLoss();
        setAllLayoutGONE();
    }

    /**
     * Shows the account name, bank, account number, phone and working hours, along with the trade
     * number the user must quote. It has no payment confirmation step.
     */
    class RemitFragment extends Fragment {
        private TextView textAccountName;
        private TextView textBank;
        private TextView textAccountNum;
        private TextView textTradeNo;
        private TextView textPhone;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.remit_pay_view, container, false);
            textAccountName = (TextView) v.findViewById(R.id.text_account_name);
            textBank = (TextView) v.findViewById(R.id.text_bank);
            textAccountNum = (TextView) v.findViewById(R.id.text_account_num);
            textTradeNo = (TextView) v.findViewById(R.id.text_trade_no);
            textPhone = (TextView) v.findViewById(R.id.text_phone);
            btnHelp.setVisibility(View.VISIBLE);

            if (mApp.isFirstTime) {
                GuideDialog mDialog = new GuideDialog(mPayActivity);
                mDialog.show();
                SharedPreferences sp = HiTVWalletApplication.mContext.getSharedPreferences("isFirstTime", Context.MODE_PRIVATE);
                Editor edit = sp.edit();
                edit.putBoolean("isFirstTime", false);
                edit.commit();
                mApp.isFirstTime = false;
            }
            btnHelp.requestFocus();

            textTitle.setText(getString(R.string.title));
            textAccountName.setText(getString(R.string.text_account_name, mRemitResult.getAccountName()));
            textBank.setText(getString(R.string.text_bank, mRemitResult.getBankName()));
            textAccountNum.setText(getString(R.string.text_account_num, mRemitResult.getAccountNumber()));
            textTradeNo.setText(tradeNum);
            textPhone.setText(getString(R.string.text_phone, mRemitResult.getPhone(), mRemitResult.getWorkTime()));

            return v;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

    /**
     * Registers the trade with the server. The platform adds its own fields: for ali, the trade
     * number and QR code from the pre-create reply, so that reply must exist. After that, cardType
     * adds the point card or coupon again, so a partial card payment goes along with the later ali
     * or wechat upload.
     */
    private void upLoadTradeInfo() {
        if (!mPayActivity.isFinishing()) {
            mDialog_pg.show();
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("md5key", paymentMD5Key);
        switch (platformId) {
            case 1:
                param.put("tradeNo", mPerCreateResult.getTrade_no());
                param.put("qrcode", mPerCreateResult.getQr_code());
                param.put("payMode", "2");
                break;
            case 2:
                param.put("payMode", "2");
                break;
            case 3:
                param.put("payMode", "3");
                break;
            case 97:
                param.put("cardType", "3");
                param.put("cardNumber", couponId);
                param.put("payMode", "97");
                break;
            case 99:
                param.put("cardType", "1");
                param.put("cardNumber", EncryptUtils.AESEncrypt(cardNum));
                param.put("payMode", "99");
                break;
            default:
                break;
        }
        // The full goods price is always sent, even when a card has already covered part of it.
        param.put("price", goodsPrice);
        if (cardType == 1) {
            param.put("cardType", "1");
            param.put("cardNumber", EncryptUtils.AESEncrypt(cardNum));
        }
        if (cardType == 3) {
            param.put("cardType", "3");
            param.put("cardNumber", couponId);
        }
        param.put("payInfoId", mPayInfoId);
        param.put("payPlatform", platformId + "");
        param.put("packageName", packageName);
        param.put("thirdappName", appName);
        param.put("thirdAppCallBack", notifyUrl);
        param.put("productname", goodsName);
        param.put("outTradeNo", tradeNum + "");
        PaymentHttpHandler.getInstance().sendRequestWithIndex(mHandler, GET_UPLOAD_PAYINFO, "UploadTradeInfo", param);
    }

    /**
     * On success it keeps the payInfoId for later uploads. Point card and coupon are then
     * finished. Coins are checked by handlerCoinResult, and ali or wechat move to the QR screen to
     * wait.
     */
    private void handlerUploadInfo(Message msg) {
        if (msg.obj != null) {
            if (msg.obj instanceof UploadTradeInfoResult) {
                mUploadTradeInfoResult = (UploadTradeInfoResult) msg.obj;
                if (mUploadTradeInfoResult.getErrorInfo() != null) {
                    mHandler.obtainMessage(3, mUploadTradeInfoResult.getErrorInfo().getErrorName()).sendToTarget();
                } else {
                    mPayInfoId = mUploadTradeInfoResult.getPayInfoId();
                    if (platformId == 99 || platformId == 97) {
                        setActivityResult("SUCCESS");
                        showSuccessDialog();
                    } else if(platformId == 3)
                    {
                        handlerCoinResult();
                    }else 	{
                        initQrUI();
                    }
                }
            } else {
                mHandler.obtainMessage(3, "服务器返回异常").sendToTarget();

            }
        } else {
            if (!mApp.isNetworkAvailable()) {
                mHandler.obtainMessage(3, "网络连接异常").sendToTarget();
            } else {
                mHandler.obtainMessage(3, "服务器无数据返回").sendToTarget();
            }
        }
    }

    /**
     * Reads the server's immediate coin trade status. "success" finishes and "pending" starts
     * CheckCoinPayThread. Any other value shows a payment error. When the status is null nothing
     * happens, and the loading dialog stays up.
     */
    private void handlerCoinResult() {
		/*
		 * 根据preTradeStatus判断是否支付成功：
		 * success：支付成功；
		 * pending：支付中，轮询订单实际状态；
		 * 其他：支付失败。
		 */
        if (mUploadTradeInfoResult.getPreTradeStatus() != null) {
            if ("success".equals(mUploadTradeInfoResult.getPreTradeStatus())) {//支付成功
                setActivityResult("SUCCESS");
                if (!isFinishing()) {
                    mDialog_pg.dismiss();
                }
                showSuccessDialog();
            } else if ("pending".equals(mUploadTradeInfoResult.getPreTradeStatus())) { // 支付中
                if (!mPayActivity.isFinishing()) {
                    mDialog_pg.show();
                }
                stopHandler = false;
                mCheckCoinPayThread = new CheckCoinPayThread();
                mCheckCoinPayThread.start();
            } else {//支付失败
                showError(getString(R.string.error_pay));
            }
        }
    }


    /**
     * Polls the coin order on its own looper thread until it succeeds, fails, the network is down,
     * more than five bad replies arrive in a row, or stopHandler is set.
     */
    private static class CheckCoinPayThread extends Thread {
        private final int CHECK_PAY_RESULT = 1001;
        private final int CHECK_PAY_RESULT_RESULT = 1002;
        private HiTVWalletApplication mApp;
        private int wrongNum = 0;
        private Handler cHandler;
        /**
         * Counts the queries sent. It sets the retry delay below.
         */
        private int num = 0;

        private void checkPayResult() {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("orderno", mPayActivity.tradeNum + "");
            String paymentMD5 = MD5Signature.md5(mPayActivity.getPackageName() + PayConst.MD5key);
            param.put("md5key", paymentMD5);
            PaymentHttpHandler.getInstance().sendRequestWithIndex(cHandler, CHECK_PAY_RESULT_RESULT, "CoinQuery",
                    param);
        }

        /**
         * Prepares a looper on this thread and creates cHandler on it, so PaymentHttpHandler
         * replies come back here. The first query is sent at once, then loop() blocks this thread
         * while it processes messages.
         */
        public void run() {
            mApp = HiTVWalletApplication.mApp;
            Looper.prepare();
            cHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    // While offline, any message only posts a network error to the activity and
                    // schedules nothing, so polling stops.
                    if (!mApp.isNetworkAvailable()) {
                        mPayActivity.mHandler.obtainMessage(3, "网络连接异常").sendToTarget();
                    } else {
                        switch (msg.what) {
                            case CHECK_PAY_RESULT:
                                if (!stopHandler) {
                                    PayLog.d(TAG, "CHECK_PAY_RESULT===");
                                    num++;
                                    checkPayResult();
                                }
                                break;
                            case CHECK_PAY_RESULT_RESULT:
                                if (msg.obj != null && !msg.obj.toString().equals("null")) {
                                    if (msg.obj instanceof CoinQueryResult) {
                                        mPayActivity.mCoinQueryResult = (CoinQueryResult) msg.obj;
                                        if (mPayActivity.mCoinQueryResult.getErrorInfo() != null) {
                                            mPayActivity.setActivityResult(mPayActivity.mCoinQueryResult.getErrorInfo().getErrorName());
                                            wrongNum++;
                                            if (wrongNum > 5) {
                                                mPayActivity.mHandler.obtainMessage(3,
                                                        mPayActivity.mCoinQueryResult.getErrorInfo().getErrorName())
                                                        .sendToTarget();
                                            } else {
                                                // The delay is 1000 * (num ^ 2) ms, where ^ is
                                                // Java's bitwise XOR. After the first query, num 1
                                                // gives 3000 ms; num 3 gives 1000 ms.
                                                cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, 1 * 1000 * (num ^ 2));
                                            }
                                            return;
                                        }
                                        // Status "0" means the query itself worked. Order status
                                        // "1" keeps polling, "0" reports success, and "9" shows
                                        // the server's message. Any other value schedules nothing
                                        // more.
                                        if ("0".equals(mPayActivity.mCoinQueryResult.getStatus())//查询是否成功
                                                ) {
                                            wrongNum = 0;
                                            if ("1".equals(mPayActivity.mCoinQueryResult.getOrderStatus())) {//订单正在处理
                                                mPayActivity.setActivityResult("PENDING");
                                                cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, 1 * 1000 * (num ^ 2));
                                            } else if ("0".equals(mPayActivity.mCoinQueryResult.getOrderStatus())) {//订单成功
                                                mPayActivity.setActivityResult("SUCCESS");
                                                mPayActivity.showSuccessDialog();
                                            } else if ("9".equals(mPayActivity.mCoinQueryResult.getOrderStatus())) {//订单失败
                                                mPayActivity.mHandler.obtainMessage(3, mPayActivity.mCoinQueryResult.getRespMsg()).sendToTarget();
                                            }
                                        }

                                    } else {
                                        PayLog.e(TAG, "CHECK_AUTH_STATE_RESULT return data instanceof error");
                                        wrongNum++;
                                        if (wrongNum > 5) {
                                            mPayActivity.mHandler.obtainMessage(3, "服务器返回异常").sendToTarget();
                                        } else {
                                            cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, 1 * 1000 * (num ^ 2));
                                        }
                                    }
                                } else {
                                    wrongNum++;
                                    if (wrongNum > 5) {
                                        if (!mApp.isNetworkAvailable()) {
                                            mPayActivity.mHandler.obtainMessage(3, "网络连接异常").sendToTarget();
                                        } else {
                                            mPayActivity.mHandler.obtainMessage(3, "服务器无数据返回")
                                                    .sendToTarget();
                                        }
                                    } else {
                                        cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, 1 * 1000 * (num ^ 2));
                                    }
                                }
                                break;
                        }

                    }
                }
            };
            cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, 0);
            Looper.loop();
        }
    }


    /**
     * Polls the ali order every 3 s on its own looper thread. It ends on a final trade status,
     * after more than five bad replies in a row, while offline, or when stopHandler is set.
     */
    private static class CheckAliPayThread extends Thread {
        private final int CHECK_PAY_RESULT = 1001;
        private final int CHECK_PAY_RESULT_RESULT = 1002;
        private HiTVWalletApplication mApp;
        private int wrongNum = 0;
        private Handler cHandler;

        private void checkPayResult() {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("platformId", "" + mPayActivity.platformId);
            param.put("out_trade_no", mPayActivity.tradeNum + "");
            PaymentHttpHandler.getInstance().sendRequestWithIndex(cHandler, CHECK_PAY_RESULT_RESULT, "Query", param);
        }

        public void run() {
            mApp = HiTVWalletApplication.mApp;
            Looper.prepare();
            cHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    if (!mApp.isNetworkAvailable()) {
                        mPayActivity.mHandler.obtainMessage(3, "网络连接异常").sendToTarget();
                    } else {
                        switch (msg.what) {
                            case CHECK_PAY_RESULT:
                                if (!stopHandler) {
                                    PayLog.d(TAG, "CHECK_PAY_RESULT===");
                                    checkPayResult();
                                }
                                break;
                            case CHECK_PAY_RESULT_RESULT:
                                if (msg.obj != null && !msg.obj.toString().equals("null")) {
                                    if (msg.obj instanceof AliQueryResult) {
                                        mPayActivity.mAliQueryResult = (AliQueryResult) msg.obj;
                                        if (mPayActivity.mAliQueryResult.getErrorInfo() != null) {
                                            mPayActivity.setActivityResult(mPayActivity.mAliQueryResult.getErrorInfo().getErrorName());
                                            wrongNum++;
                                            if (wrongNum > 5) {
                                                mPayActivity.mHandler.obtainMessage(3,
                                                        mPayActivity.mAliQueryResult.getErrorInfo().getErrorName())
                                                        .sendToTarget();
                                            } else {
                                                cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, 3000);
                                            }
                                            return;
                                        }
                                        // With result SUCCESS the trade status decides:
                                        // WAIT_BUYER_PAY polls again, TRADE_SUCCESS finishes, and
                                        // any other status is shown as an error.
                                        if ("SUCCESS".equals(mPayActivity.mAliQueryResult.getResult_code())) {
                                            wrongNum = 0;
                                            mPayActivity.setActivityResult(mPayActivity.mAliQueryResult.getTrade_status());
                                            if ("WAIT_BUYER_PAY".equals(mPayActivity.mAliQueryResult.getTrade_status())) {//等待买家付款
                                                cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, 3000);
                                                return;
                                            } else if ("TRADE_SUCCESS".equals(mPayActivity.mAliQueryResult.getTrade_status())) {//交易成功
                                                mPayActivity.setActivityResult("TRADE_SUCCESS");
                                                mPayActivity.showSuccessDialog();
                                            } else {//其他状态作为错误提示
                                                mPayActivity.mHandler.obtainMessage(3, mPayActivity.mAliQueryResult.getTrade_status())
                                                        .sendToTarget();
                                            }

                                        } else if ("FAIL".equals(mPayActivity.mAliQueryResult.getResult_code())) {
                                            mPayActivity.setActivityResult(mPayActivity.mAliQueryResult.getDetail_error_code());
                                            // TRADE_NOT_EXIST polls again without counting a
                                            // failure. Other FAIL codes count toward the limit of
                                            // five.
                                            if ("TRADE_NOT_EXIST"
                                                    .equalsIgnoreCase(mPayActivity.mAliQueryResult.getDetail_error_code())) {
                                                cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, 3000);
                                                return;
                                            } else {
                                                wrongNum++;
                                                if (wrongNum > 5) {
                                                    // Passes the whole result object, and the generic
                                                    // error message shows its toString.
                                                    mPayActivity.mHandler.obtainMessage(3, mPayActivity.mAliQueryResult)
                                                            .sendToTarget();
                                                } else {
                                                    cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, 3000);
                                                }
                                                return;
                                            }
                                        } else if ("PROCESS_EXCEPTION"
                                                .equals(mPayActivity.mAliQueryResult.getResult_code())) {
                                            mPayActivity.setActivityResult(mPayActivity.mAliQueryResult.getResult_code());
                                            wrongNum++;
                                            if (wrongNum > 5) {
                                                mPayActivity.mHandler.obtainMessage(3, mPayActivity.mAliQueryResult).sendToTarget();
                                            } else {
                                                cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, 3000);
                                            }
                                            return;
                                        }

                                    } else {
                                        PayLog.e(TAG, "CHECK_AUTH_STATE_RESULT return data instanceof error");
                                        wrongNum++;
                                        if (wrongNum > 5) {
                                            mPayActivity.mHandler.obtainMessage(3, "服务器返回异常").sendToTarget();
                                        } else {
                                            cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, 3000);
                                        }
                                    }
                                } else {
                                    wrongNum++;
                                    if (wrongNum > 5) {
                                        if (!mApp.isNetworkAvailable()) {
                                            mPayActivity.mHandler.obtainMessage(3, "网络连接异常").sendToTarget();
                                        } else {
                                            mPayActivity.mHandler.obtainMessage(3, "服务器无数据返回")
                                                    .sendToTarget();
                                        }
                                    } else {
                                        cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, 3000);
                                    }

                                }
                                break;
                        }

                    }
                }
            };
            cHandler.sendEmptyMessageDelayed(CHECK_PAY_RESULT, 0);
            Looper.loop();
        }
    }

    /**
     * Polls the wechat order every 3 s on its own looper thread, using the wechat app id and
     * merchant id stored on the application by handlerPayParamResult.
     */
    private static class CheckWXPayThread extends Thread {
        private final int WX_CHECK_PAY_RESULT = 1003;
        private final int WX_CHECK_PAY_RESULT_RESULT = 1004;
        private HiTVWalletApplication mApp;
        private int wrongNum = 0;
        private Handler cHandler;

        private void checkPayResult() {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("platformId", String.valueOf(mPayActivity.platformId));
            param.put("appid", mApp.getmAliPayInfo().getWxAccount());
            param.put("mch_id", mApp.getmAliPayInfo().getMch_id());
            // A fresh random 32-character nonce goes with each query.
            param.put("nonce_str", Utils.getRandomString(32));
            param.put("out_trade_no", mPayActivity.tradeNum + "");
            PaymentHttpHandler.getInstance().sendRequestWithIndex(cHandler, WX_CHECK_PAY_RESULT_RESULT, "WXQuery",
                    param);
        }

        public void run() {
            mApp = HiTVWalletApplication.mApp;
            Looper.prepare();
            cHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    if (!mApp.isNetworkAvailable()) {
                        mPayActivity.mHandler.obtainMessage(3, "网络连接异常").sendToTarget();
                    } else {
                        switch (msg.what) {
                            case WX_CHECK_PAY_RESULT:
                                if (!stopHandler) {
                                    PayLog.d(TAG, "CHECK_PAY_RESULT===");
                                    checkPayResult();
                                }
                                break;
                            case WX_CHECK_PAY_RESULT_RESULT:
                                if (msg.obj != null && !msg.obj.toString().equals("null")) {
                                    if (msg.obj instanceof WXQueryResult) {
                                        mPayActivity.mWXQueryResult = (WXQueryResult) msg.obj;
                                        if (mPayActivity.mWXQueryResult.getErrorInfo() != null) {
                                            PayLog.e(TAG, "CHECK_WX_PAY_RESULT return data is Error");
                                            mPayActivity.setActivityResult(mPayActivity.mWXQueryResult.getErrorInfo().getErrorName());
                                            wrongNum++;
                                            if (wrongNum > 5) {
                                                mPayActivity.mHandler.obtainMessage(3,
                                                        mPayActivity.mWXQueryResult.getErrorInfo().getErrorName()).sendToTarget();
                                            } else {
                                                cHandler.sendEmptyMessageDelayed(WX_CHECK_PAY_RESULT, 3000);
                                            }
                                            return;
                                        }

                                        if ("SUCCESS".equals(mPayActivity.mWXQueryResult.getResult_code())) {//该返回代表查询成功，不代表支付成功
                                            wrongNum = 0;
                                            mPayActivity.setActivityResult(mPayActivity.mWXQueryResult.getTrade_state());

                                            // NOTPAY and USERPAYING poll again, SUCCESS finishes,
                                            // and REFUND is shown as an error. Any other trade
                                            // state schedules nothing, so polling stops.
                                            if ("NOTPAY".equals(mPayActivity.mWXQueryResult.getTrade_state())) {//未支付
                                                cHandler.sendEmptyMessageDelayed(WX_CHECK_PAY_RESULT, 3000);
                                            } else if ("USERPAYING".equals(mPayActivity.mWXQueryResult.getTrade_state())) {//用户支付中
                                                cHandler.sendEmptyMessageDelayed(WX_CHECK_PAY_RESULT, 3000);
                                            } else if ("SUCCESS".equals(mPayActivity.mWXQueryResult.getTrade_state())) { //支付成功
                                                mPayActivity.showSuccessDialog();
                                            } else if ("REFUND".equals(mPayActivity.mWXQueryResult.getTrade_state())) { //转入退款
                                                mPayActivity.mHandler.obtainMessage(3, mPayActivity.mWXQueryResult.getTrade_state()).sendToTarget();
                                            }

                                        } else if ("FAIL".equals(mPayActivity.mWXQueryResult.getResult_code())) {//查询失败
                                            // ORDERNOTEXIST resets the failure count and polls
                                            // again. Other query failures count toward the limit.
                                            if ("ORDERNOTEXIST".equalsIgnoreCase(mPayActivity.mWXQueryResult.getErr_code())) {
                                                wrongNum = 0;
                                                cHandler.sendEmptyMessageDelayed(WX_CHECK_PAY_RESULT, 3000);
                                            } else {
                                                wrongNum++;
                                                if (wrongNum > 5) {
                                                    mPayActivity.mHandler.obtainMessage(3,
                                                            mPayActivity.mWXQueryResult).sendToTarget();
                                                } else {
                                                    cHandler.sendEmptyMessageDelayed(WX_CHECK_PAY_RESULT, 3000);
                                                }
                                            }
                                        }
                                    } else {
                                        PayLog.e(TAG, "CHECK_WX_PAY_RESULT return data instanceof error");
                                        wrongNum++;
                                        if (wrongNum > 5) {
                                            mPayActivity.mHandler.obtainMessage(3, "服务器返回异常").sendToTarget();
                                        } else {
                                            cHandler.sendEmptyMessageDelayed(WX_CHECK_PAY_RESULT, 3000);
                                        }
                                    }
                                } else {
                                    PayLog.e(TAG, "CHECK_WX_PAY_RESULT return data =null");
                                    wrongNum++;
                                    if (wrongNum > 5) {
                                        if (!mApp.isNetworkAvailable()) {
                                            mPayActivity.mHandler.obtainMessage(3, "网络连接异常").sendToTarget();
                                        } else {
                                            mPayActivity.mHandler.obtainMessage(3, "服务器无数据返回")
                                                    .sendToTarget();
                                        }
                                    } else {
                                        cHandler.sendEmptyMessageDelayed(WX_CHECK_PAY_RESULT, 3000);
                                    }
                                }
                                break;
                        }

                    }
                }
            };
            cHandler.sendEmptyMessageDelayed(WX_CHECK_PAY_RESULT, 0);
            Looper.loop();
        }
    }

    /**
     * Raises stopHandler, removes any queued trigger or reply messages from each running poller,
     * and drops the references so the next QR screen can start a fresh one. The ali and coin
     * pollers use the same codes, 1001 and 1002.
     */
    private void clearHandler() {
        stopHandler = true;
        if (mCheckAliPayThread != null) {
            mCheckAliPayThread.cHandler.removeMessages(1001);
            mCheckAliPayThread.cHandler.removeMessages(1002);
            mCheckAliPayThread = null;
        }
        if (mCheckWXPayThread != null) {
            mCheckWXPayThread.cHandler.removeMessages(1003);
            mCheckWXPayThread.cHandler.removeMessages(1004);
            mCheckWXPayThread = null;
        }
        if (mCheckCoinPayThread != null) {
            mCheckCoinPayThread.cHandler.removeMessages(1001);
            mCheckCoinPayThread.cHandler.removeMessages(1002);
            mCheckCoinPayThread = null;
        }
    }

    /**
     * Every resume reloads data. The coin screen re-fetches the balance, and all others re-fetch
     * payment parameters and rebuild the first screen through initUI.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPayActivity = this;
        if (platformId == 3) {
            mHandler.sendEmptyMessage(GET_COIN_INFO);
        } else {
            getPayParam();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops all pollers before the activity goes away.
        clearHandler();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                handled = true;
                if (STATE == CHOOSE) {
                    if (packageName.equals("com.zalmevik.hicloud.edca")) {
                        showExitDialog();
                    } else {
                        mPayActivity.finish();
                        getFragmentManager().popBackStack();
                    }
                    return handled;
                } else if (platformId == 1 || platformId == 2) {
                    showCloseDialog();
                } else if (STATE == PAY) {
                    STATE = CHOOSE;
                    initChooseUI();
                } else if (STATE == AFTERPAY) {
                    if (cardType == 1) {
                        STATE = PAY;
                        initPointUI();
                    } else if (cardType == 3) {
                        if (packageName.equals("com.zalmevik.hicloud.edca")) {
                            showExitDialog();
                        } else {
                            mPayActivity.finish();
                            getFragmentManager().popBackStack();
                        }
                    }
                }

            }
        }
        return handled;
    }

    /**
     * Puts the result, platform and trade number on the shared intent. platformId 0 reports
     * RESULT_CANCELED, and any chosen method reports RESULT_OK.
     */
    private void setActivityResult(String str) {
        i.putExtra("payResult", str);
        i.putExtra("platformId", "" + platformId);
        i.putExtra("trade_no", mPayActivity.tradeNum);
        if (platformId == 0) {
            setResult(RESULT_CANCELED, i);
        } else {
            setResult(RESULT_OK, i);
        }
    }

    /**
     * Full-screen child-lock dialog with its own keypad. The entry is masked and limited to four
     * characters, and Confirm is enabled only when four characters are present.
     */
    private void showLockDialog() {
        if (!mPayActivity.isFinishing()) {
            mDialog_pg.dismiss();
        }
        final Dialog mDialog = new Dialog(mPayActivity, R.style.mydialog);
        mDialog.show();
        mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mDialog.setContentView(R.layout.setlock_view);

        TextView tilte1 = (TextView) mDialog.findViewById(R.id.setlock_title1);
        TextView text_tips = (TextView) mDialog.findViewById(R.id.text_tips);
        Button button1 = (Button) mDialog.findViewById(R.id.button1);
        Button button2 = (Button) mDialog.findViewById(R.id.button2);
        Button button3 = (Button) mDialog.findViewById(R.id.button3);
        Button button4 = (Button) mDialog.findViewById(R.id.button4);
        Button button5 = (Button) mDialog.findViewById(R.id.button5);
        Button button6 = (Button) mDialog.findViewById(R.id.button6);
        Button button7 = (Button) mDialog.findViewById(R.id.button7);
        Button button8 = (Button) mDialog.findViewById(R.id.button8);
        Button button9 = (Button) mDialog.findViewById(R.id.button9);
        Button button0 = (Button) mDialog.findViewById(R.id.button0);
        final Button btn_c = (Button) mDialog.findViewById(R.id.button_confirm);
        Button btn_d = (Button) mDialog.findViewById(R.id.button_del);
        final TextView wrongText = (TextView) mDialog.findViewById(R.id.wrong_text);
        final MyEditText input = (MyEditText) mDialog.findViewById(R.id.input);
        final LinearLayout imageLine = (LinearLayout) mDialog.findViewById(R.id.imageView);
        final ImageView lineImage = (ImageView) mDialog.findViewById(R.id.imageline);

        tilte1.setText(R.string.setlock_input_psw3);
        text_tips.setText(R.string.setlock_tips4);
        input.requestFocus();
        if (TextUtils.isEmpty(input.getTrimText())) {
            btn_c.setFocusable(false);
            btn_c.setTextColor(Color.parseColor("#30ffffff"));
        }
        button1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input.setText(input.getTrimText() + "1");
            }
        });
        button2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input.setText(input.getTrimText() + "2");
            }
        });
        button3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input.setText(input.getTrimText() + "3");
            }
        });
        button4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input.setText(input.getTrimText() + "4");
            }
        });
        button5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input.setText(input.getTrimText() + "5");
            }
        });
        button6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input.setText(input.getTrimText() + "6");
            }
        });
        button7.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input.setText(input.getTrimText() + "7");
            }
        });
        button8.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input.setText(input.getTrimText() + "8");
            }
        });
        button9.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input.setText(input.getTrimText() + "9");
            }
        });

        button0.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input.setText(input.getTrimText() + "0");
            }
        });

        // As on the card screen, TYPE_NULL leaves input to the on-screen digits only.
        input.setInputType(InputType.TYPE_NULL);

        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        input.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imageLine.setBackgroundResource(R.drawable.edit_focus);
                    lineImage.setVisibility(View.GONE);
                } else {
                    imageLine.setBackgroundResource(R.drawable.pay_transparent);
                    lineImage.setVisibility(View.VISIBLE);
                }

            }
        });


        input.addTextChangedListener(new TextWatcher() {
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();

            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wrongText.setText("");
                // At four characters Confirm becomes focusable, takes focus and is shown brightly.
                // Below four it is dimmed again.
                if (input.getTrimText() != null && input.getTrimText().length() >= 4) {
                    btn_c.setFocusable(true);
                    btn_c.requestFocus();
                    btn_c.setTextColor(Color.parseColor("#daffffff"));
                } else {
                    btn_c.setFocusable(false);
                    btn_c.setTextColor(Color.parseColor("#30ffffff"));
                }
                onTextLength = s.length();
                buffer.append(s.toString());
                // With the four-character limit, the grouping below never inserts a space, because
                // the first space would go at index 4.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = input.getSelectionEnd();
                    int index = 0;
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    int konggeNumberC = 0;
                    for (int i = 0; i < buffer.length(); i++) {
                        if ((i % 5) == 4) {
                            buffer.insert(i, ' ');
                            konggeNumberC++;
                        }
                    }
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }
                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    input.setText(str);
                    Editable etable = input.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }

            }
        });
        btn_d.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = input.getTrimText();
                if (text != null && text.length() > 0) {
                    input.setText(text.substring(0, text.length() - 1));
                }
            }
        });
        btn_d.setOnLongClickListener(new Button.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                input.setText("");
                return true;
            }
        });
        btn_c.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A correct password uploads the trade and closes the dialog. A wrong one clears
                // the entry and shows an error, and the dialog stays open.
                if (input.getTrimText().equals(password)) {
                    upLoadTradeInfo();
                    mDialog.dismiss();
                } else {
                    input.setText("");
                    wrongText.setText(R.string.error_wrong_psw);
                }
            }
        });
    }

    /**
     * Shown when a card or coupon covers the whole price. It displays the surplus value, and only
     * Continue uploads the trade. Cancel just closes the dialog.
     */
    private void showConfirmUI(double fee) {

        final Dialog mDialog = new Dialog(mPayActivity, R.style.mydialog);
        mDialog.show();
        mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mDialog.setContentView(R.layout.card_pay_confirm);

        TextView text = (TextView) mDialog.findViewById(R.id.pay_error_text);
        TextView price = (TextView) mDialog.findViewById(R.id.text_confirm_price);
        Button cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
        Button goon = (Button) mDialog.findViewById(R.id.btn_goon);
        price.setText("" + fee);
        if (cardType == 1) {
            text.setText(R.string.card_confrim_text1);
        } else if (cardType == 3) {
            text.setText(R.string.coupon_confrim_text1);
        }
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        goon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                upLoadTradeInfo();
                mDialog.dismiss();

            }
        });
    }

    // 二维码关闭时提示界面
    private void showCloseDialog() {
        // Whatever the user picks, dismissing the dialog stops the pollers, then returns to the
        // list, finishes the activity, or goes back to card entry, depending on STATE and
        // cardType.
        QrCloseDialog mDialog = new QrCloseDialog(mPayActivity, platformId);
        mDialog.show();
        mDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                clearHandler();
                if (STATE == PAY) {
                    STATE = CHOOSE;
                    initChooseUI();
                } else if (STATE == CHOOSE) {
                    mPayActivity.finish();
                    getFragmentManager().popBackStack();
                } else if (STATE == AFTERPAY) {
                    if (cardType == 1) {
                        STATE = PAY;
                        initPointUI();
                    } else if (cardType == 3) {
                        mPayActivity.finish();
                        getFragmentManager().popBackStack();
                    }

                }
            }
        });
    }

    /**
     * Error dialog whose dismissal moves back one stage. CHOOSE finishes the activity and PAY
     * returns to the list. AFTERPAY returns to card entry for point cards and to the coupon screen
     * for coupons.
     */
    private void showError(String str) {
        if (!isFinishing()) {
            mDialog_pg.dismiss();
        }
        if (!mPayActivity.isFinishing()) {
            ErrorDialog mDialog = new ErrorDialog(mPayActivity, str);
            mDialog.show();
            mDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    if (STATE == CHOOSE) {
                        mPayActivity.finish();
                        getFragmentManager().popBackStack();
                    } else if (STATE == PAY) {
                        STATE = CHOOSE;
                        initChooseUI();
                    } else if (STATE == AFTERPAY) {
                        if (cardType == 1) {
                            STATE = PAY;
                            initPointUI();
                        } else if (cardType == 3) {
                            STATE = CHOOSE;
                            initCouponUI();
                        }
                    }
                }
            });
        }
    }

    /**
     * Full-screen leave prompt used for one specific caller package. Back finishes the activity
     * and Retry only closes the prompt.
     */
    private void showExitDialog() {
        final Dialog mDialog = new Dialog(mPayActivity, R.style.mydialog);
        mDialog.show();
        mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mDialog.setContentView(R.layout.quit_view);

        Button btnBack = (Button) mDialog.findViewById(R.id.btn_back);
        Button btnRetry = (Button) mDialog.findViewById(R.id.btn_retry);

        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPayActivity.finish();
                getFragmentManager().popBackStack();
            }
        });

        btnRetry.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Unlike showError, this closes the activity on dismiss only when the caller preselected the
     * coupon. Otherwise the coupon screen stays in place.
     */
    private void showCouponError(String str) {
        if (!isFinishing()) {
            mDialog_pg.dismiss();
        }
        ErrorDialog mDialog = new ErrorDialog(mPayActivity, str);
        mDialog.show();
        mDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (isFinishSelect) {
                    mPayActivity.finish();
                    getFragmentManager().popBackStack();
                }
            }
        });
    }

    /**
     * Shows the paid amount as the full goods price. Dismissing it always finishes the activity,
     * so the result set earlier is what the caller receives.
     */
    private void showSuccessDialog() {
        if (!isFinishing()) {
            mDialog_pg.dismiss();
        }
        PaySucDialog mDialog = new PaySucDialog(mPayActivity, getString(R.string.pay_suc), goodsPrice);
        mDialog.show();
        mDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                mPayActivity.finish();
                getFragmentManager().popBackStack();

            }
        });
    }

}

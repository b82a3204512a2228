/*
 * Shows a horizontal, focus-driven list of products that can be redeemed with a card code from the
 * launching screen, asks for confirmation in a full-screen dialog, and sends the exchange request.
 * The product list arrives serialized in the launch intent, and the adapter reads it directly.
 * Focus on an item updates mSelectPos, which the confirm dialog, the request parameters and the
 * post-success navigation all read. One Dialog is reused, with its content swapped between a
 * confirm view and a success view, while mIsEnter blocks OK keys during a request. A message
 * posted two seconds after creation hides the loading layer and shows an error page when the list
 * is empty.
 */
package com.zalmevik.hicloud.edca.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.specfic.TopicActivity;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.ChannelEvent;
import com.zalmevik.hicloud.edca.eventbus.event.ClassExchangeEvent;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.util.AndroidUtils;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.hicloud.edca.view.recyclerview.HorRecyclerView;
import com.zalmevik.hicloud.edca.view.recyclerview.RoleLayoutManager;
import com.zalmevik.sdk.domain.ExchangeReturn;
import com.zalmevik.sdk.domain.ResponseResult;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.newhome.HomeMainActivity;
import com.zalmevik.tvui.utils.Blur;
import com.zalmevik.tvui.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class CardExchangeListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The activity itself, used as the Context for toasts, the layout manager and the network
     * call; `this` is already usable when field initializers run.
     */
    private Context Cardcontext = CardExchangeListActivity.this;
    private static final String TAG = CardExchangeListActivity.class.getSimpleName();
    //请求进度条控件布局
    private LinearLayout mProgressLayout;
    //请求进度条
    private ProgressBar mDataloadProgressBar;
    //请求进度条提示文字
    private TextView mDataloadProgressText;
    /**
     * Message code for the delayed hide-progress message posted in onCreate and handled in
     * initHandler.
     */
    private final int PRAGRESS_HIDE_NUM = 1;

    private TextView mNoData;
    private ResponseResult mProductList;
    private HorRecyclerView mHorRv;

    private HorRvAdapter mHorRvAdapter;
    /**
     * Index of the focused product. initData sets it to 0, and each focus change on an item
     * overwrites it. The click handler, ExchangeRequest and the my_course branch all read it.
     */
    private int mSelectPos;
    private TextView mTimeText;
    private RelativeLayout mExchangeViewBg;
    private RelativeLayout mOkViewBg;
    private View mExchangeView;
    private View mOkView;
    private Dialog mDialog;
    private TextView mDialogName;
    private TextView mDialogTime;
    private Button mDialogExchange;
    private Button mDialogReelect;
    private Button mDialogMyCourse;
    private Button mDialogBackMain;
    private Handler mHandler;

    /**
     * Resource id of the product sent in the last exchange request; it is null until
     * ExchangeRequest runs, and it becomes the id extra for the detail or topic screen.
     */
    private Long mExchangeId;
    /**
     * False while an exchange request is pending; dispatchKeyEvent then swallows OK and Enter
     * presses so the request is not sent twice.
     */
    private boolean mIsEnter = true;
    private TextView mExchangePrompt;
    /**
     * A single custom toast built lazily for blocked key presses. It is cancelled when a response
     * arrives and in onDestroy.
     */
    private Toast mToast;
    private long mCreateTime;
    /**
     * Last root-view snapshot used for the blurred dialog background. On a low-memory
     * configuration no new snapshot is taken, so it stays null or keeps an earlier capture.
     */
    private Bitmap mBitmap;

    /**
     * First argument of processLogReport for the request-duration report; EXCEPTION_REPORT_TAG
     * below plays the same role for exceptionLogReport.
     */
    private static final String LOG_REPORT_TAG = "118";
    private static final String EXCEPTION_REPORT_TAG = "019";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCreateTime = SystemClock.elapsedRealtime();
        setContentView(R.layout.activity_card_exchange_list);
        // Order matters here. getIntentData must fill mProductList before initData reads it.
        // initView must find the dialog buttons before initListener attaches to them. initHandler
        // must create mHandler before the message below is sent.
        getIntentData();
        initView();
        initListener();
        initHandler();
        initData();
        // After 2000 ms the handler hides the loading layer whatever the list holds, and swaps in
        // an error page only if the list is null or empty.
        Message message = new Message();
        message.what = PRAGRESS_HIDE_NUM;
        mHandler.sendMessageDelayed(message, 2000);
    }

    private void initHandler() {
        // A no-argument Handler binds to the current thread's looper, which is the main thread
        // because onCreate runs there. The messages therefore touch views safely.
        mHandler = new Handler(){
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                switch (msg.what) {
                    case PRAGRESS_HIDE_NUM:
                        mProgressLayout.setVisibility(View.GONE);
                        // The empty branch is deliberate: a non-empty list needs nothing beyond
                        // hiding the progress layer.
                        if(null != mProductList && null != mProductList.getProductList() && mProductList.getProductList().size() != 0){
                        } else {
                            showErrorView(getString(R.string.data_load_failed));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void initData() {
        // If the result or its list is null, nothing is set up. No adapter or layout manager is
        // attached and mNoData keeps its layout state, so dispatchTouchEvent keeps consuming
        // touches.
        if(null != mProductList && null != mProductList.getProductList()){
            if (mProductList.getProductList().size() > 0){
                mNoData.setVisibility(View.GONE);
                mSelectPos = 0;
                mHorRvAdapter = new HorRvAdapter();
                mHorRv.setChildrenDrawingOrderEnabled(true);
                mHorRv.setHasFixedSize(true);
                // The layout manager receives the same 18px dimension that onCreateViewHolder uses
                // as each item's left margin.
                mHorRv.setLayoutManager(new RoleLayoutManager(Cardcontext, LinearLayoutManager.HORIZONTAL, false, (int)getResources().getDimension(R.dimen.custom_dp_18px)));
                mHorRv.setAdapter(mHorRvAdapter);
            }else {
                mNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    class HorRvAdapter extends RecyclerView.Adapter<ReuseViewHolder>{

        @Override
        public ReuseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            // Inflating with a null parent drops the root's XML layout params, so getLayoutParams
            // usually returns null and WRAP_CONTENT params are created below.
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.specfic_exchange_adapter, null);
            ReuseViewHolder reuseViewHolder = new ReuseViewHolder(view);
            reuseViewHolder.itemView.setFocusable(true);
            reuseViewHolder.itemView.setFocusableInTouchMode(true);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) reuseViewHolder.itemView.getLayoutParams();
            if(null == lp){
                lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            reuseViewHolder.itemView.setLayoutParams(lp);

            // RecyclerView.LayoutParams extends MarginLayoutParams, so the margins can be set on
            // the same object without a cast.
            ViewGroup.MarginLayoutParams mp = lp;
            int w = (int)reuseViewHolder.itemView.getContext().getResources().getDimension(R.dimen.custom_dp_18px);
            // 为放大后的焦点项预留上下边距
            int h = (int)(reuseViewHolder.itemView.getContext().getResources().getDimension(R.dimen.custom_dp_360px) *
                    0.075)+1;
            mp.setMargins(w, h, 0, h);

            return reuseViewHolder;
        }

        @Override
        public void onBindViewHolder(ReuseViewHolder viewHolder, int position) {
            // Only the item at mSelectPos asks for focus, so on first layout item 0 takes focus.
            // Its onFocusChange then fills in the validity text.
            if(position == mSelectPos){
                viewHolder.itemView.requestFocus();
            }
            // Colours are set here as well as in onFocusChange, because a recycled holder may
            // carry the focused colours of its previous item.
            final boolean focused = (position == mSelectPos);
            viewHolder.mTv.setTextColor(getResources().getColor(focused
                    ? R.color.specfic_rv_item_txt_color_focused
                    : R.color.specfic_rv_item_txt_color_normal));
            viewHolder.mTv.setBackgroundColor(getResources().getColor(focused
                    ? R.color.specfic_rv_item_txt_back_focused
                    : R.color.specfic_rv_item_txt_back_normal));
            // The same default drawable is passed for both drawable arguments of loadImage.
            BaseApplication.loadImage(CardExchangeListActivity.this, viewHolder.mIv, mProductList.getProductList().get(position).getImageUrl(),R.drawable.default_netwoeking,R.drawable.default_netwoeking);
            viewHolder.mTv.setText(mProductList.getProductList().get(position).getResourceName());
        }

        @Override
        public void onViewRecycled(ReuseViewHolder holder) {
            // Clearing the image stops a reused holder from briefly showing the previous product's
            // picture while the new one loads.
            if(null != holder && null != holder.mIv){
                holder.mIv.setImageDrawable(null);
            }
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemCount() {
            // The adapter is created only when the list is non-empty, so the list is non-null
            // whenever this runs.
            return mProductList.getProductList().size() > 0 ? mProductList.getProductList().size() : 0;
        }
    }

    private void initListener() {

        // Only the four dialog buttons are wired here; list items handle their own clicks in
        // ReuseViewHolder.
        mDialogReelect.setOnClickListener(this);
        mDialogExchange.setOnClickListener(this);
        mDialogMyCourse.setOnClickListener(this);
        mDialogBackMain.setOnClickListener(this);
    }

    private void initView() {

        mProgressLayout = (LinearLayout)findViewById(R.id.data_loading_layout);
        mDataloadProgressBar = (ProgressBar) findViewById(R.id.dataload_progress_bar);
        mDataloadProgressText = (TextView) findViewById(R.id.dataload_progress_text);
        mProgressLayout.setBackgroundResource(BaseApplication.sMainBg);

        mTimeText = (TextView) findViewById(R.id.time_title);
        mNoData = (TextView) findViewById(R.id.no_data_prompt);
        mExchangePrompt = (TextView) findViewById(R.id.exchange_prompt);
        mHorRv = (HorRecyclerView) findViewById(R.id.rv_exchange);
        // Both dialog layouts are inflated once and kept. mDialog switches between them with
        // setContentView, so their child views stay valid across dialog shows.
        mExchangeView = LayoutInflater.from(CardExchangeListActivity.this).inflate(R.layout.exchange_confirm_dialog, null);
        mExchangeViewBg = (RelativeLayout) mExchangeView.findViewById(R.id.exchange_dialog_bg);
        mOkView = LayoutInflater.from(CardExchangeListActivity.this).inflate(R.layout.exchange_sucess_dialog, null);
        mOkViewBg = (RelativeLayout) mOkView.findViewById(R.id.sucess_dialog_bg);

        // This single Dialog instance is used for both the confirm step and the success step.
        mDialog = new Dialog(CardExchangeListActivity.this,R.style.fullscreen_loading_dialog);
        mDialogName = (TextView) mExchangeView.findViewById(R.id.exchange_name);
        mDialogTime = (TextView) mExchangeView.findViewById(R.id.effective_time);
        mDialogReelect = (Button) mExchangeView.findViewById(R.id.reelect);
        mDialogExchange = (Button) mExchangeView.findViewById(R.id.exchange);
        mDialogMyCourse = (Button) mOkView.findViewById(R.id.my_course);
        mDialogBackMain = (Button) mOkView.findViewById(R.id.back_main);

    }

    private void getIntentData() {

        // The launching intent must carry the list as a Serializable extra under "ResponseResult";
        // the whole screen reads it from this field.
        mProductList = (ResponseResult) getIntent().getExtras().getSerializable("ResponseResult");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.reelect:
                // Dismissing only closes the confirm dialog, so the user returns to the list with
                // the focused item unchanged.
                mDialog.dismiss();
                Log.e(TAG,"重新选择");
                break;
            case R.id.exchange:
                Log.e(TAG,"立即兑换");

                //支付完成后的页面
                mDialog.dismiss();
                mDialog.setContentView(mOkView);
                ExchangeRequest();

                break;
            case R.id.my_course:
                //我的课程弹框
                if(0 == mProductList.getProductList().get(mSelectPos).getResourceType()) {
                    Log.e(TAG,"课程详情页");
                    ToDetailActivity();
                } else if (2 == mProductList.getProductList().get(mSelectPos).getResourceType()) {
                    Log.e(TAG,"专区详情页");
                    ToTopicActivity();
                } else if(3 == mProductList.getProductList().get(mSelectPos).getResourceType()){
                    toMainActivity();
                }

                break;
            case R.id.back_main:
                Log.e(TAG,"返回首页");
                //返回首页
                toMainActivity();
                break;
        }

    }

    private void toMainActivity() {
        Intent mainActivity = new Intent(this, HomeMainActivity.class);
        // CLEAR_TOP brings an existing HomeMainActivity in the task to the front and removes the
        // activities above it. The dialog is dismissed before finish so it does not outlive the
        // activity.
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainActivity);
        mDialog.dismiss();
        finish();
    }

    private void ToTopicActivity() {
        Intent mTopiccIntent = new Intent(this, TopicActivity.class);
        // String concatenation turns the Long id into its decimal text; for example, 1024 becomes
        // "1024".
        mTopiccIntent.putExtra("id", ""+mExchangeId);
        startActivity(mTopiccIntent);
        mDialog.dismiss();
        finish();
    }

    private void ToDetailActivity() {
        Intent mIntent = new Intent(this, DetailPlayActivity.class);
        mIntent.putExtra("mediaId", ""+mExchangeId);
        Log.e("mediaId", ""+mExchangeId);
        startActivity(mIntent);
        mDialog.dismiss();
        finish();
    }

    /**
     * Marks the screen busy and shows the in-progress prompt first. It then builds the request
     * from the product at mSelectPos and hands it to EduHttpDnsUtils. The callback undoes the busy
     * state on both outcomes.
     */
    private void ExchangeRequest() {

        mExchangePrompt.setVisibility(View.VISIBLE);
        mIsEnter = false;
        mExchangeId = mProductList.getProductList().get(mSelectPos).getResourceId();
        Map<String, String> params = new HashMap<>();
        // The card code comes from the "numTextSign" extra that the launching screen put into the
        // intent.
        String couponCode = getIntent().getStringExtra("numTextSign");
        final String resourceType = "" + mProductList.getProductList().get(mSelectPos).getResourceType();
        final String resourceId = "" + mProductList.getProductList().get(mSelectPos).getResourceId();
        String days = "" + mProductList.getProductList().get(mSelectPos).getDays();
        // The order type sent for card exchanges is the fixed string "11".
        String orderType = "11";
        String packageName = BaseApplication.pkgname;

        params.put("couponCode",couponCode);
        params.put("resourceType",resourceType);
        params.put("resourceId",resourceId);
        params.put("days",days);
        params.put("orderType",orderType);
        params.put("packageName",packageName);

        // Start of the request timing. If it is 5000 and onSuccess reads 5350, the duration
        // reported is "350" ms.
        final long beginHttpTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "mBeginHttpTime : " + String.valueOf(beginHttpTime));
        EduHttpDnsUtils.getInstance().ExchangeCard(Cardcontext, params, new IHttpCallback<ExchangeReturn>() {
            @Override
            public void onFailed(NetworkError error) {
                Log.e(TAG, "exchangeCard ：error" + error.toString());
                mExchangePrompt.setVisibility(View.GONE);
                // Re-enables OK keys and cancels any pending busy toast before reporting the
                // failure.
                mIsEnter = true;
                if(mToast != null){
                    mToast.cancel();
                }

                // With a network, a short toast is shown; without one, the loading layer becomes
                // the no-connection page.
                if(AndroidUtils.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(Cardcontext, R.string.exchange_error_text, Toast.LENGTH_SHORT).show();
                }else{
                    //无网络连接显示NoNetWork页面
                    showErrorViewWithStr(getString(R.string.net_no_connect));
                }
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(EXCEPTION_REPORT_TAG, "023", "CardExchangeList", "GetCardExchangeDataFailed", error.toString(), error.getMessage());

            }

            @Override
            public void onSuccess(ExchangeReturn response) {
                // The duration is logged and reported before the response is checked, so failed
                // exchanges are timed as well.
                final long finishHttpTime = SystemClock.elapsedRealtime();
                Log.i(TAG, "finishHttpTime : " + String.valueOf(finishHttpTime) + "  网络请求用时：  " + String.valueOf((finishHttpTime - beginHttpTime)));
                HiSDKLogReport.getInstance(BaseApplication.getInstace())
                        .processLogReport(LOG_REPORT_TAG, "002", "HttpConnection", String.valueOf((finishHttpTime - beginHttpTime)), "");
                mExchangePrompt.setVisibility(View.GONE);
                mIsEnter = true;
                if(mToast != null){
                    mToast.cancel();
                }

                if(null == response) {
                    //都无法交换
                    Log.i(TAG, "response:null");
                    Toast.makeText(Cardcontext, R.string.exchange_error_text, Toast.LENGTH_SHORT).show();
                } else if (response.isSuccess()) {

                        //交换后将相关课程信息通知到My页
                    if("3".equals(resourceType)){

                        ChannelEvent channel = new ChannelEvent();
                        int num = Integer.parseInt(resourceId);
                        channel.setId(num);
                        BusProvider.getInstance().post(channel);

                    } else {

                        ClassExchangeEvent classExchangeEvent = new ClassExchangeEvent();
                        BusProvider.getInstance().post(classExchangeEvent);
                    }
                    // The dialog already holds the success view set before the request, so showing
                    // it now opens the success page, unless the screen was left meanwhile.
                    if (!isFinishing()) {
                        mDialog.show();
                    }

                } else {

                    if (response.getErrorcode()!= null){
                        Log.i(TAG, "ExchangeCard error == "+ response.getErrorcode());
                        // Each server error code maps to a string resource. Codes 26, 27, 28 and
                        // any unlisted code all show the general exchange error text.
                        switch (response.getErrorcode()) {
                            case "21":
                                Toast.makeText(Cardcontext, R.string.keyboard_card_num_error3, Toast.LENGTH_SHORT).show();
                                break;
                            case "22":
                                Toast.makeText(Cardcontext, R.string.keyboard_card_num_error5, Toast.LENGTH_SHORT).show();
                                break;
                            case "23":
                                Toast.makeText(Cardcontext, R.string.keyboard_card_num_error6, Toast.LENGTH_SHORT).show();
                                break;
                            case "24":
                                Toast.makeText(Cardcontext, R.string.keyboard_card_num_error8, Toast.LENGTH_SHORT).show();
                                Log.i(TAG, "exchange error:ErrorCode = 24 ");
                                break;
                            case "25":
                                Log.i(TAG, "exchange error:ErrorCode = 25 ");
                                Toast.makeText(Cardcontext, R.string.keyboard_card_num_error7, Toast.LENGTH_SHORT).show();
                                break;
                            case "26":
                                Log.i(TAG, "exchange error:ErrorCode = 26 ");
                                Toast.makeText(Cardcontext, R.string.exchange_error_text, Toast.LENGTH_SHORT).show();
                                break;
                            case "27":
                                Log.i(TAG, "exchange error:ErrorCode = 27 ");
                                Toast.makeText(Cardcontext, R.string.exchange_error_text, Toast.LENGTH_SHORT).show();
                                break;

                            case "28":
                                Log.i(TAG, "exchange error:ErrorCode = 28 ");
                                Toast.makeText(Cardcontext, R.string.exchange_error_text, Toast.LENGTH_SHORT).show();
                                break;
                            case "30":
                                Log.i(TAG, "exchange error:ErrorCode = 30 ");
                                Toast.makeText(Cardcontext, R.string.keyboard_card_num_error4, Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Log.i(TAG, "exchange error = default ");
                                Toast.makeText(Cardcontext, R.string.exchange_error_text, Toast.LENGTH_SHORT).show();
                                break;
                        }

                    }else {
                        Toast.makeText(Cardcontext, R.string.exchange_error_text, Toast.LENGTH_SHORT).show();
                        VodLog.e(TAG, "exchange error:ErrorCode = " + "null");
                    }
                }
            }

        });

    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        //按下ok键弹出提示语
        if(!mIsEnter){
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if(mToast == null){

                        mToast = new Toast(Cardcontext);
                        TextView textView = new TextView(Cardcontext);
                        textView.setText(Cardcontext.getResources().getString(R.string.exchange_prompt));
                        mToast.setView(textView);
                        mToast.setDuration(Toast.LENGTH_SHORT);
                    }

                    mToast.show();
                    return true;
                }
            }
        }

        boolean ret = super.dispatchKeyEvent(event);
        return ret;
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops the busy toast from staying on screen after the activity is gone, and
        // clearing the field drops the toast.
        super.onDestroy();
        if(mToast != null){
            mToast.cancel();
        }
        mToast = null;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are consumed and dropped until the list has a layout manager. initData attaches
        // one only when there are products.
        if (mHorRv != null && mHorRv.getLayoutManager() != null){
            return super.dispatchTouchEvent(ev);
        }else {
            return true;
        }
    }

    /**
     * Each list item listens to its own focus and click events. Both handlers work on the shared
     * mSelectPos.
     */
    class ReuseViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener ,View.OnClickListener {

        ImageView mIv;
        TextView mTv;

        public ReuseViewHolder(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.iv_icon);
            mTv = (TextView) itemView.findViewById(R.id.tv_desp);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);
        }

        //Recylerview Item焦点变化事件
        @Override
        public void onFocusChange(View view, boolean b) {
            // Colours mirror the scheme in onBindViewHolder, so focus changes and fresh binds look
            // the same.
            mTv.setBackgroundColor(getResources().getColor(b
                    ? R.color.specfic_rv_item_txt_back_focused
                    : R.color.specfic_rv_item_txt_back_normal));
            mTv.setTextColor(getResources().getColor(b
                    ? R.color.specfic_rv_item_txt_color_focused
                    : R.color.specfic_rv_item_txt_color_normal));
            // Focus grows the item by 15% over 150 ms, and losing focus returns it to normal size.
            // The margins set in onCreateViewHolder leave room for this.
            ViewCompat.animate(view).scaleX(b ? 1.15f : 1f)
                    .scaleY(b ? 1.15f : 1f).setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(150).start();

            VodLog.e(b + "  onFocusChange   "+  getPosition());
            // This runs on focus loss too. When focus moves from an item into the dialog, the
            // losing item writes its own position, so the selection is kept.
            mSelectPos = getPosition();
            // Shows the selected product's validity: a prefix string, then the day count, then a
            // suffix string.
            mTimeText.setText(Cardcontext.getResources().getString(R.string.prompt_text5)+ mProductList.getProductList().get(mSelectPos).getDays()+
                    Cardcontext.getResources().getString(R.string.prompt_text1));

        }
        @Override
        public void onClick(View view) {
            Log.e(TAG,"点击查看套餐详情");
            // Switches the shared dialog back to the confirm view, which it needs after an earlier
            // success view. The view is filled from the product at mSelectPos.
            mDialog.setContentView(mExchangeView);
            mDialogName.setText(Cardcontext.getResources().getString(R.string.prompt_text2)+mProductList.getProductList().get(mSelectPos).getResourceName()
                    +  Cardcontext.getResources().getString(R.string.prompt_text3));
            mDialogTime.setText(Cardcontext.getResources().getString(R.string.prompt_text5)+ mProductList.getProductList().get(mSelectPos).getDays()+
                    "天");
            getDialogBackground();
            mDialog.show();
            // Focus is put on the exchange button, so pressing OK right away confirms the
            // exchange.
            mDialogExchange.requestFocus();
        }
    }

    private void showErrorView(String errstr) {
        // With a network, the given message is shown; without one, the no-connection text replaces
        // it.
        if(AndroidUtils.isNetworkAvailable(getApplicationContext())) {
            showErrorViewWithStr(errstr);
        }else{
            //无网络连接显示NoNetWork页面
            showErrorViewWithStr(getString(R.string.net_no_connect));
        }

    }

    private void showErrorViewWithStr(String errstr){
        mProgressLayout.setVisibility(View.VISIBLE);
        // The loading layer is reused as an error page. The progress bar's indeterminate drawable
        // becomes the no-network image, enlarged to the 600 by 400 dimensions.
        mDataloadProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.ic_nonetwork));

        ViewGroup.LayoutParams layoutparams = mDataloadProgressBar.getLayoutParams();
        layoutparams.width = (int)getResources().getDimension(R.dimen.dimen_600);
        layoutparams.height = (int)getResources().getDimension(R.dimen.dimen_400);
        mDataloadProgressBar.setLayoutParams(layoutparams);

        mDataloadProgressText.setText(errstr);
    }

    //获取弹框背景图并设置模糊效果
    private void getDialogBackground(){

        // A root-view snapshot is taken only on configurations that are not low-memory.
        if (!Utils.isLowMemoryConfiguration()) {
            mBitmap = Utils.getRootBitmap(CardExchangeListActivity.this);
        }

        // One blurred drawable with radius 7 is shared by the confirm and success backgrounds. The
        // two branches differ only in the setter the API level provides. Without a snapshot, both
        // backgrounds turn plain black.
        if (mBitmap != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Drawable drawable = new BitmapDrawable(getResources(), Blur.doBlur(mBitmap, 7, true));
                mExchangeViewBg.setBackground(drawable);
                mOkViewBg.setBackground(drawable);
            } else {
                Drawable drawable = new BitmapDrawable(getResources(), Blur.doBlur(mBitmap, 7, true));
                mExchangeViewBg.setBackgroundDrawable(drawable);
                mOkViewBg.setBackgroundDrawable(drawable);
            }
        } else {
            mExchangeViewBg.setBackgroundResource(R.color.bg_color_black);
            mOkViewBg.setBackgroundResource(R.color.bg_color_black);
        }
    }
}

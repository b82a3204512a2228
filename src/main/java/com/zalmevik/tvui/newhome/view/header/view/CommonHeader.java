/*
 * Builds the top header bar of a TV home screen: a horizontal row of focusable items (person,
 * network, signal, time and optionally weather and place) plus a logo. Singleton data and service
 * managers supply its state, and they push updates back through the header-change and weather
 * callbacks. Focus is tracked by hand. The ordered item list, the remembered item and the
 * header-wide focus flag drive D-pad handling, the backgrounds and the sizing. A private handler
 * ticks the clock, restores focus and starts the logo rotation. Hosts should call release when
 * done so the singletons drop their callbacks and the pending messages are cleared.
 */
package com.zalmevik.tvui.newhome.view.header.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.newhome.view.header.anim.CircleTransform;
import com.zalmevik.tvui.newhome.view.header.anim.RotateAnimation;
import com.zalmevik.tvui.newhome.view.header.bean.HiCloudWeatherInfo;
import com.zalmevik.tvui.newhome.view.header.manager.HeaderDataManager;
import com.zalmevik.tvui.newhome.view.header.manager.HeaderServiceManager;
import com.zalmevik.tvui.newhome.view.header.utils.HeaderUtils;
import com.zalmevik.tvui.newhome.view.header.utils.Config;
import com.zalmevik.tvui.newhome.view.header.weather.HiCloudListener;
import com.zalmevik.tvui.utils.StaticHandler;
import com.zalmevik.tvui.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends RelativeLayout so it can host the inflated header layout. It is also the click and focus
 * listener for every item, and it receives header data changes from HeaderDataManager.
 */
public class CommonHeader extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener, HeaderDataManager.OnHeaderChangeListener {

    /**
     * 头部控件容器
     */
    private LinearLayout mPerson, mWifi, mSignal, mTime, mWeather, mPlace, mLogo, mOffline;

    /**
     * Notified only when DPAD_LEFT is pressed while the person item holds focus; it may be null,
     * in which case the key is just passed on.
     */
    private OnLeftKeyListener mLeftKeyListener;

    /**
     * Handler message code used by requestChildFocus to defer focus restoration onto the
     * remembered item until after the current focus request has finished.
     */
    private static final int MSG_REQUEST_FOCUS = 2;

    private static final String TAG = "CommonHeader";
    /**
     * 容器集合，有序
     */
    private List<View> mViews;

    /**
     * 当前焦点View
     */
    private View mTruView;

    /**
     * 头部整体容器
     */
    private LinearLayout mLinear;

    /**
     * 资源
     */
    private Resources mResources;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * DataManager
     */
    private HeaderDataManager mDataManager;

    /**
     * 天气信息
     */
    private HiCloudWeatherInfo mHiCloudWeatherInfo;

    /**
     * 网络图标，signal图标，人物图标,天气图标 EDCA底部图标
     */
    private ImageView mWifiIcon, mSignalIcon, mPersonIcon, mWeatherIcon, mLogoPicture;


    /**
     * 如果要在外部设置头像信息，使用Drawable，图片转成Drawable的尺寸由具体的实现类来确定
     */
    private LinearLayout.LayoutParams mPersonIconParams;

    /**
     * EDCA底部TEXT
     */
    private TextView mLogoText;

    /**
     * Built from the data manager when a rotate message arrives. refreshTimer starts it only while
     * isRotate is true and the logo picture is not GONE.
     */
    private RotateAnimation animation;

    /**
     * 设置文字个颜色字体等
     */
    private TextView mWifiText,mSignalText,mPersonText,mTimeText,mWeatherText,mPlaceName;
    /**
     * 记忆焦点
     */
    private boolean isFocus = false;
    /**
     * 是否有记忆焦点
     */
    private boolean mHasFocus = false;

    /**
     * 用于显示左上角位置信息
     */
    private boolean mPlaceVisibility= true;

    /**
     * 用于显示左上角信号信息
     */
    private boolean mSignalVisibility= true;
    /**
     * Detailed location text shown while the place item is focused. An empty value at init hides
     * the weather and place items entirely.
     */
    private String mPlaceInfo;

    private View mRoot;

    /**
     * Created in initHandler before setData runs, because handleTime and setLogoDrawable in
     * setData already send messages to it.
     */
    private Handler mHandler;

    /**
     * 处理事件接口
     */
    private OnCommonHeadClickListener mListener;

    private RelativeLayout.LayoutParams relativeParams;

    /**
     * 保存天气信息temperature
     */
    private String temperature;
    /**
     * 保存天气信息weatherName
     */
    private String weatherName;
    /**
     * 是否已登录
     */
    private boolean isLogin;

    /**
     * Short city name shown while the place item is unfocused. It is filled lazily from the data
     * manager when empty.
     */
    private String mCity;

    private String mProvince;

    private HeaderServiceManager mServiceManager;

    /**
     * app logo是否旋转
     */
    private boolean isRotate = false;

    /**
     * Starts at 0, so a first onTabStatusChanged call with status 0 changes nothing. It is only
     * updated while the logo is visible.
     */
    private int lastTabStatus;

    /**
     * Kept in a final field so that release can unregister the same instance that initListener
     * registered.
     */
    private final HiCloudListener.WeatherInfoListener mWeatherInfoListener = new HeaderWeatherInfoListener(this);

    /**
     * 点击事件表头处理的接口
     */
    public interface OnCommonHeadClickListener {
        /**
         * 点击个人中心回调
         *
         * @param view
         */
        void onPersonIconClick(View view);
    }

    /**
     * All three constructors run onCreate, so a header inflated from XML is fully wired as soon as
     * it is constructed.
     */
    public CommonHeader(Context context) {
        super(context);
        onCreate();
    }

    public CommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate();
    }

    public CommonHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onCreate();
    }


    /**
     * Inflates a layout whose root must be a CommonHeader, or the cast fails. It does not attach
     * the header to root; the caller adds it.
     */
    public static CommonHeader inflate(Context context, int resId, ViewGroup root) {
        LayoutInflater factory = LayoutInflater.from(context);
        CommonHeader header = (CommonHeader) factory.inflate(resId, root, false);
        // Replaces the context captured in onCreate with the caller's context. Later Glide loads
        // and HeaderUtils calls use this one.
        header.mContext = context;
        return header;
    }

    /**
     * Order matters. initView needs mViews and the visibility flags from initData. setData needs
     * the views and the handler. Listeners are attached last so that no callback reaches
     * half-built state. Any exception is only logged, which can leave the header partly
     * initialised.
     */
    private void onCreate() {
        try {
            initData();
            initView();
            initHandler();
            setData();
            initListener();
        } catch (Exception e) {
            Log.e(TAG,"CommonHeader is ERROR.--->"+e.toString());
        }
    }

    /**
     * Reads login state, weather, signal and place visibility from the singletons once. Later
     * changes arrive through the listener callbacks.
     */
    private void initData() {
        mContext = getContext();
        mDataManager = HeaderDataManager.getInstance(mContext);
        mServiceManager = HeaderServiceManager.getInstance(mContext);
        mHiCloudWeatherInfo = mServiceManager.getHiCloudWeatherInfo();
        isLogin = mDataManager.isLogin;
        mResources = mContext.getResources();
        mSignalVisibility = HeaderUtils.getSignalVisibility(mContext);
        mPlaceVisibility = HeaderUtils.getPlaceVisibility(mContext);
        // Place display requires both the visibility setting and non-empty place info. If the info
        // is empty the flag is turned off, and initView and initListener then skip the weather and
        // place items.
        if(mPlaceVisibility) {
            mPlaceInfo = mDataManager.getPlaceInfo();
            if (TextUtils.isEmpty(mPlaceInfo)) {
                mPlaceVisibility = false;
            }
        }
        mViews = new ArrayList<View>();
    }

    /**
     * Pushes the initial values into the views. It also starts the 50-second clock loop through
     * handleTime and may queue the logo rotate message.
     */
    private void setData(){
        setPerson();
        setWeatherInfo(mHiCloudWeatherInfo);
        setNetStatusIcon();
        handleTime();
        setPlaceInfo();
        refreshLogoPicture();
    }

    /**
     * Logged in: the person-center text plus an avatar from setUserIcon. Logged out: the default
     * member icon plus the not-logged-in text.
     */
    private void setPerson() {
        //用来设置人物图标的
        Log.d(TAG, "setPerson: "+isLogin);
        if(isLogin){
            mPersonText.setText(mContext.getResources().getString(R.string.header_person_center));
            setUserIcon();
        }else{
            mPersonIcon.setImageResource(R.drawable.ic_home_top_membercenter_focused);
            mPersonText.setText(mResources.getString(R.string.header_person_not_login));
        }
    }

    /**
     * Falls back to the default icon and account text when there is no avatar URL. The remote
     * avatar is only loaded while the header holds focus (isFocus); otherwise the default icon is
     * shown.
     */
    private void setUserIcon() {
        if(mDataManager!=null) {
            String url = mDataManager.getIconDrawable();
            if (TextUtils.isEmpty(url)) {
                Log.d("HEAD ICON", "url is null");
                mPersonText.setText(getResources().getString(R.string.header_title_account));
                mPersonIcon.setImageResource(R.drawable.ic_home_top_membercenter_focused);
            } else {
                Log.d("HEAD ICON", "mPersonIcon set url.");
                // The avatar is center-cropped, then made circular, and cached on disk in both
                // source and result form, so it can be shown again without a network fetch.
                if (isFocus) {
                    Log.d("HEAD ICON", "FOCUS SET HEAD ICON");
                    Glide.with(mContext).load(url).transform(new CenterCrop(mContext), new CircleTransform(mContext))
                            .placeholder(R.drawable.ic_home_top_membercenter_focused).error(R.drawable.ic_home_top_membercenter_focused)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                // On load failure, only the label changes to the account text; the
                                // icon stays as the error drawable.
                                @Override
                                public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                                    Log.d("HEAD ICON", e != null ? e.toString() : "error is null");
                                    mPersonText.setText(getResources().getString(R.string.header_title_account));
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                                    // Returning false in both callbacks lets Glide go on with its
                                    // normal handling, so the target below still receives the
                                    // loaded drawable.
                                    return false;
                                }
                            }).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            Log.d("HEAD ICON", "ICON IS REDEADY");
                            // isFocus is checked again because focus may have left the header
                            // while the image was loading. A late result must not replace the
                            // default icon that setNoBackground put back.
                            if (mPersonIcon != null && isFocus) {
                                mPersonIcon.setImageDrawable(glideDrawable);
                            }
                        }
                    });
                } else {
                    Log.d("HEAD ICON", "UNFOCUS SET HEAD ICON");
                    mPersonIcon.setImageResource(R.drawable.ic_home_top_membercenter_focused);
                }
            }
        }
    }

    /**
     * Inflates the layout into this view and looks up each item. Items are added to mViews in
     * on-screen order: person, wifi, signal, time, then weather and place when enabled. That order
     * decides which item counts as first and last for D-pad handling.
     */
    private void initView() {
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.layout_common_head, this);

        // person
        mPerson = (LinearLayout) mRoot.findViewById(R.id.ll_common_head_person);
        mPersonIcon = (ImageView) mRoot.findViewById(R.id.iv_common_head_person_icon);
        mPersonText = (TextView) mRoot.findViewById(R.id.tv_common_head_person_tv);
        mPersonIconParams = (LinearLayout.LayoutParams) mPersonIcon.getLayoutParams();
        mViews.add(mPerson);
        // The person item is the initial remembered item, so it is the one focus lands on if the
        // header receives focus before any navigation.
        mTruView = mPerson;

        //wifi
        mWifi = (LinearLayout) mRoot.findViewById(R.id.ll_common_head_wifi);
        mWifiIcon = (ImageView) mRoot.findViewById(R.id.iv_common_head_wifi_icon);
        mWifiText = (TextView) mRoot.findViewById(R.id.tv_common_head_wifi_text);
        mViews.add(mWifi);

        //singal icon
        mSignal = (LinearLayout) mRoot.findViewById(R.id.ll_common_head_signal);
        mSignalIcon = (ImageView) mRoot.findViewById(R.id.iv_common_head_signal_icon);
        mSignalText = (TextView) mRoot.findViewById(R.id.tv_common_head_signal_text);
        // The signal item is only made visible here, never hidden. It is added to mViews either
        // way, and the visibility checks in getFirstVisibleView and getLastVisibleView skip it
        // when it is hidden.
        if(mSignalVisibility){
           mSignal.setVisibility(View.VISIBLE);
        }
        mViews.add(mSignal);

        //time icon
        mTime = (LinearLayout) mRoot.findViewById(R.id.ll_common_head_time);
        mTimeText = (TextView) mRoot.findViewById(R.id.tv_common_head_time_text);
        mViews.add(mTime);

        // When place display is off, mWeather, mPlace and their child views stay null. Later code
        // has to null-check them or guard on mPlaceVisibility.
        if(mPlaceVisibility) {
            //weather info
            mWeather = (LinearLayout) mRoot.findViewById(R.id.ll_common_head_weather);
            mWeatherIcon = (ImageView) mRoot.findViewById(R.id.iv_common_head_weather_icon);
            mWeatherText = (TextView) mRoot.findViewById(R.id.tv_common_head_weather_text);
            mViews.add(mWeather);

            //place info
            mPlace = (LinearLayout) mRoot.findViewById(R.id.ll_common_head_place);
            mPlaceName = (TextView) mRoot.findViewById(R.id.tv_common_head_place_name);
            mViews.add(mPlace);
        }

        mOffline = (LinearLayout) mRoot.findViewById(R.id.ll_common_head_offline);
        // The offline badge starts visible only when the network is disconnected and the app-wide
        // offline flag is set. setNetStatusIcon and setOfflineVisibility change it later.
        if (mDataManager.getNetType() == Config.Net_TYPE_DISCONNECT && BaseApplication.sIsOffLine) {
            mOffline.setVisibility(VISIBLE);
        }
        //根view
        mLinear = (LinearLayout) mRoot.findViewById(R.id.ll_common_head_root);
        relativeParams = (RelativeLayout.LayoutParams) mLinear.getLayoutParams();
        /*用title logo还原原来的背景logo*/
        mLogo = (LinearLayout) mRoot.findViewById(R.id.rl_common_head_logo_layout);
        this.mLogoPicture = (ImageView) mRoot.findViewById(R.id.iv_common_head_right_picture);
        this.mLogoText = (TextView) mRoot.findViewById(R.id.tv_common_head_logo_text);
    }

    /**
     * StaticHandler receives the context given here, and each message case then works on this
     * header's fields.
     */
    @SuppressLint("HandlerLeak")
    private void initHandler(){
        mHandler = new StaticHandler<Context>(mContext) {
            @Override
            public void handleMessage(Context mContext, Message msg) {
                if(msg != null){
                    switch(msg.what){
                        // Clock tick. handleTime redraws the time and schedules the next tick,
                        // which keeps the loop going.
                        case Config.HEADER_MSG_TYPE_TIME:  //刷新时间
                            handleTime();
                            break;

                        case MSG_REQUEST_FOCUS:  //获取焦点
                            setAllBackground();
                            // All items are first reset to their normal backgrounds (and the
                            // avatar is reloaded), so that only the remembered item shows the
                            // focused background after it takes focus.
                            mTruView.requestFocus();
                            mTruView.setBackgroundResource(R.drawable.ic_home_top_bg_focused9);
                            break;

                        // Sent by setLogoDrawable when two or more logo URLs exist. It builds the
                        // animation once and marks rotation as enabled; nothing spins until
                        // refreshTimer runs.
                        case Config.HEADER_MSG_TYPE_ROTATE:  //logo旋转
                            try {
                                /*edca底部旋转*/
                                if(mDataManager != null) {
                                    animation = mDataManager.getRotateAnimation(mLogoPicture);
                                    isRotate = true;
                                    Log.d(TAG, "app logo isRotate: " + isRotate);
                                }
                            }catch(Exception e){
                                Log.e(TAG, e.toString());
                            }
                            break;
                    }
                }
            }
        };
    }

    /**
     * Person, signal and wifi get the plain normal background and the other items get the
     * nine-patch variant, which matches the backgrounds onFocusChange uses when each item loses
     * focus.
     */
    private void setAllBackground() {
        for(View mView : mViews){
            if((mPerson!=null&&mView.equals(mPerson)) ||
                    (mSignal!=null&&mView.equals(mSignal)) ||
                    mView.equals(mWifi)){
                mView.setBackgroundResource(R.drawable.ic_home_top_bg_normal);
            }else{
                mView.setBackgroundResource(R.drawable.ic_home_top_bg_normal9);
            }
        }
        // Re-runs the avatar load so that a logged-in user's picture appears when the header takes
        // focus. setUserIcon loads it only while isFocus is true.
        if(isLogin&&mDataManager!=null){
            setUserIcon();
        }
    }

    /**
     * Weather and place listeners are attached only when those items were looked up in initView;
     * otherwise the fields are null.
     */
    private void initListener(){
        mPerson.setOnClickListener(this);
        mTime.setOnClickListener(this);
        mSignal.setOnClickListener(this);
        mWifi.setOnClickListener(this);

        mPerson.setOnFocusChangeListener(this);
        mWifi.setOnFocusChangeListener(this);
        mSignal.setOnFocusChangeListener(this);
        mTime.setOnFocusChangeListener(this);
        if(mPlaceVisibility) {
            mWeather.setOnClickListener(this);
            mWeather.setOnFocusChangeListener(this);

            mPlace.setOnClickListener(this);
            mPlace.setOnFocusChangeListener(this);
        }
        // Registers with both singletons. They keep these references until release removes them,
        // which is why the weather listener holds the header only weakly.
        mDataManager.setOnHeaderChangeListener(this);
        mServiceManager.addWeatherListener(mWeatherInfoListener);
    }


    /**
     * 焦点状态下宽度自适应
     */
    private void setFocusParams(ViewGroup vp) {
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) vp.getLayoutParams();
        llp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        vp.setLayoutParams(llp);
    }

    /**
     * 退出焦点 inside layout
     */
    private void setUnFocusParams(LinearLayout vp) {
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) vp.getLayoutParams();
        llp.width = 72;
        vp.setLayoutParams(llp);
    }

    /**
     * 焦点切换后控件的间距、大小控制
     */
    private void setSpace(){
        // Sizes every item of the root row to match the header-wide focus state. When focused,
        // spacing, font and icon dimensions grow (for example from dimen_26/32/64 to
        // dimen_40/44/72); item height always equals the chosen width value.
        final int space, textSize, singalAndPersionAndWifiWidth, signalAndPersionAndWifiHeight;
        if(isFocus) {
            /**
             *
             * 焦点间距
             *
             */
            space=mResources.getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_40);
            /**
             * 字体大小
             */
            textSize=mResources.getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_44);
            /**
             * 人物、wifi、信号宽度
             */
            singalAndPersionAndWifiWidth=mResources.getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_72);
        }else{
            /**
             *
             * 非负焦点间距
             *
             */
            space=mResources.getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_26);
            /**
             * 字体大小
             */
            textSize=mResources.getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_32);
            /**
             * 人物、wifi、信号宽度
             */
            singalAndPersionAndWifiWidth=mResources.getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_64);
        }

        /**
         * 时间、天气、名字高度
         */
        signalAndPersionAndWifiHeight = singalAndPersionAndWifiWidth;

        // Weather is the only icon guarded by mPlaceVisibility here, because its ImageView is only
        // looked up when the place block is enabled.
        setImageIconParams(mSignalIcon, isFocus);
        setImageIconParams(mPersonIcon,isFocus);
        setImageIconParams(mWifiIcon,isFocus);
        if(mPlaceVisibility) {
            setImageIconParams(mWeatherIcon,isFocus);
        }
        /**
         * focus 改写后，字体等尺寸的切换还是在java中各自控制，以等于focus
         * 在java中控制
         */
        final int childCount = mLinear.getChildCount();
        // Each child of the root row is cast to LinearLayout, so the layout must contain only
        // LinearLayout children. Every item gets the same right margin and height.
        for(int index=0; index<childCount;++index) {
            final LinearLayout view = (LinearLayout) mLinear.getChildAt(index);
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            params.rightMargin = space;
            /** 人物、信号、Wifi、时间，非focus高度与focus宽度相等 */

            params.height=signalAndPersionAndWifiHeight;
            // Only the first three children of the root row get a width. The focused one wraps its
            // content so its label fits, and the others take the fixed icon width; later children
            // keep the width set in the layout.
            if(index<3) {
                if(view.hasFocus()) {
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                }else {
                    params.width=singalAndPersionAndWifiWidth;
                }
            }
            view.setLayoutParams(params);
        }
    }

    /**
     * Makes the icon square, 72 when the header is focused and 64 when not (as dimen resources). A
     * null icon is skipped, which covers the weather icon when place display is off.
     */
    private void setImageIconParams(ImageView icon, boolean isFocus) {
        if(icon!=null) {
            final int imageWidth;
            if(isFocus){
                imageWidth=mResources.getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_72);
            }else{
                imageWidth=mResources.getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_64);
            }
            final LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) icon.getLayoutParams();
            layoutParams.width=imageWidth;
            layoutParams.height=imageWidth;
            icon.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only ACTION_DOWN events are inspected. Every case except the consumed ones ends by passing
     * the event to the normal dispatch, so focus still moves as usual.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    View view = getFocusView();
                    // Pressing LEFT on the first visible item leaves the header. The focus flag is
                    // cleared and this item is remembered for when focus returns.
                    if(view==getFirstVisibleView()){
                        isFocus = false;
                        mTruView=view;
                    }
                    // When the person item has focus, the host listener is also told about LEFT,
                    // independent of the first-visible check above.
                    if(mPerson.hasFocus()){
                        if(mLeftKeyListener !=null) {
                            mLeftKeyListener.onLeftKeyHandle();
                        }
                    }

                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // RIGHT on the last visible item is consumed with a horizontal shake, so focus
                    // never leaves the header on the right.
                    if (getFocusView() == getLastVisibleView()) {
                        /**
                         * 左右移动焦点 震动效果
                         */
                        Utils.beginShakeHorAnimaiton(getFocusView());
                        return true;
                    }
                    break;
                // UP is always consumed with a vertical shake, so the header never passes focus
                // upward.
                case KeyEvent.KEYCODE_DPAD_UP:
                    Utils.beginShakeVerAnimation(getFocusView());
                    return true;
                // DOWN and BACK both leave the header. They clear the focus flag and remember the
                // current item so that requestChildFocus can restore it later.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    isFocus=false;
                    mTruView=getFocusView();
                    break;

                case KeyEvent.KEYCODE_BACK:
                    isFocus=false;
                    mTruView = getFocusView();
                    break;

                default:
                    break;
            }
        }
        // The bookkeeping above runs before the focus change itself. The onFocusChange that
        // follows therefore already sees isFocus false.
        return super.dispatchKeyEvent(event);
    }

    /**
     * 获取当前焦点View，没有时返回第一个
     */
    private View getFocusView(){
        View view;
        // Checks isFocused on the item containers themselves. If no item is focused, it falls back
        // to the first list entry, the person item.
        for(View mView: mViews){
            if(mView.isFocused()){
                view = mView;
                return view;
            }
        }
        view = mViews.get(0);
        return view;
    }

    /**
     * Scans mViews from the end for the first VISIBLE item. For example, with place display off
     * and all four items visible it returns the time item; if none is visible it returns index 0.
     */
    private View getLastVisibleView(){
        View view;
        int lastIndex = mViews.size()-1;
        for(int i=lastIndex;i>=0;i--){
            if(mViews.get(i).getVisibility() == View.VISIBLE){
                view = mViews.get(i);
                return view;
            }
        }
        view = mViews.get(0);
        return view;
    }

    /**
     * Scans mViews from the start for the first VISIBLE item, so a hidden person item makes wifi
     * the first item.
     */
    private View getFirstVisibleView(){
        View view;
        for(View mView: mViews){
            if(mView.getVisibility() == View.VISIBLE){
                view = mView;
                return view;
            }
        }
        view = mViews.get(mViews.size());
        return view;
    }

    /**
     * Counts the items in mViews whose visibility is VISIBLE.
     */
    private int getShowViewSize(){
        int count = 0;
        for(View mView : mViews){
            if(mView.getVisibility() == View.VISIBLE){
                count++;
            }
        }
        return count;
    }

    /**
     * 头部无焦点时，将焦点移到记忆的View上
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        // Redirection applies only until setHasFocus is called, and only when focus is entering
        // from outside (nothing focused inside yet) and is landing on an item other than the
        // remembered one. The restore is posted so that the current request completes first.
        if(!mHasFocus){
            View view = findFocus();
            if(view == null){
                if(!mTruView.equals(child)){
                    mHandler.sendEmptyMessage(MSG_REQUEST_FOCUS);
                }
            }
        }
        super.requestChildFocus(child, focused);
    }

    /**
     * Dispatches on view id. Only the person click goes to the host listener; the others go to
     * HeaderUtils actions. Any exception is logged and swallowed.
     */
    @Override
    public void onClick(View view) {
        try{
            final int id = view.getId();
            if (id == R.id.ll_common_head_person) {//个人中心
                if (null != mListener) {
                    mListener.onPersonIconClick(view);
                }
            }else if(id == R.id.ll_common_head_wifi){//wifi
                HeaderUtils.clickNetIcon(mContext);
            }else if(id == R.id.ll_common_head_signal){//信号
                HeaderUtils.clickSignal(mContext);
            }else if(id == R.id.ll_common_head_time){//时间
                HeaderUtils.clickTimeIcon(mContext);
            }else if(id == R.id.ll_common_head_weather){//天气
                HeaderUtils.clickWeather(mContext);
            }else if(id == R.id.ll_common_head_place){//定位
                // The place action gets the header's handler, so it can post messages that this
                // handler processes.
                HeaderUtils.clickPlace(mContext, mHandler);
            }
        }catch(Exception e){
            Log.e(TAG,"CommonHeader is ERROR.--->"+e.toString());
        }
    }

    /**
     * Updates the label, icon and background of the item whose focus changed. It then applies
     * header-wide effects: the focus flag, the background clearing and the resizing.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        boolean truView = hasFocus;
        int id = view.getId();
        if(id == R.id.ll_common_head_person){
            if(hasFocus){
                mPersonText.setVisibility(VISIBLE);
                if(!isLogin){
                    mPersonIcon.setImageResource(R.drawable.ic_home_top_membercenter_focused);
                }
                mPerson.setBackgroundResource(R.drawable.ic_home_top_bg_focused9);
            }else{
                mPersonText.setVisibility(GONE);
                mPerson.setBackgroundResource(R.drawable.ic_home_top_bg_normal);
            }
        }else if(id == R.id.ll_common_head_wifi){
            // The icon gets a 10px left margin while its item is focused and 0 otherwise.
            setLeftMargin(mWifiIcon,10, truView);
            if(hasFocus){
                // The wifi label and background only switch on when the header already had focus,
                // or when wifi is the remembered item that focus is returning to.
                if(isFocus||mTruView.equals(mWifi)) {
                    mWifiText.setVisibility(VISIBLE);
                    mWifi.setBackgroundResource(R.drawable.ic_home_top_bg_focused9);
                }
            }else{
                mWifiText.setVisibility(GONE);
                mWifi.setBackgroundResource(R.drawable.ic_home_top_bg_normal);
            }
        }else if(id == R.id.ll_common_head_signal){
            setLeftMargin(mSignalIcon,10,truView);
            if(hasFocus){
                mSignalText.setVisibility(VISIBLE);
                mSignalIcon.setBackgroundResource(R.drawable.ic_signal_allinput_focused);
                mSignal.setBackgroundResource(R.drawable.ic_home_top_bg_focused9);
            }else{
                mSignalIcon.setBackgroundResource(R.drawable.ic_signal_allinput_normal);
                mSignalText.setVisibility(GONE);
                mSignal.setBackgroundResource(R.drawable.ic_home_top_bg_normal);
            }
        }else if(id == R.id.ll_common_head_time){
            handleTime();
            if(hasFocus){
                // The time text format depends on focus: getFormatTime(false) when focused and
                // true when not, the same rule handleTime applies.
                mTimeText.setText(mDataManager.getFormatTime(false));
                mTime.setBackgroundResource(R.drawable.ic_home_top_bg_focused9);
            }else {
                mTimeText.setText(mDataManager.getFormatTime(true));
                mTime.setBackgroundResource(R.drawable.ic_home_top_bg_normal9);
            }
        }else if(id == R.id.ll_common_head_place){
            if(hasFocus){
                if(!TextUtils.isEmpty(mPlaceInfo)) {
                    if (mDataManager != null) {
                        // If the place info equals the default-place string, the province name is
                        // shown instead. The focused background is only set when place info is
                        // non-empty.
                        if (!mPlaceInfo.equals(mResources.getString(R.string.header_string_default_place))) {
                            mPlaceName.setText(mPlaceInfo);
                        } else {
                            mPlaceName.setText(mDataManager.getProvinceName());
                        }
                        mPlace.setBackgroundResource(R.drawable.ic_home_top_bg_focused9);
                    }
                }
            }else{
                // An unfocused place shows the cached city, or reads the city name from the data
                // manager when no city is cached yet.
                if(!TextUtils.isEmpty(mCity)) {
                    mPlaceName.setText(mCity);
                }else{
                    mPlaceName.setText(mDataManager.getCityName());
                }

                mPlace.setBackgroundResource(R.drawable.ic_home_top_bg_normal9);
            }
        }else if(id == R.id.ll_common_head_weather){
            if(hasFocus){
                // Focused weather shows the name plus the temperature; for example, a name of
                // Sunny and 25 gives "Sunny 25℃". Unfocused, it shows only "25℃".
                mWeatherText.setText(weatherName+" "+temperature);
                mWeather.setBackgroundResource(R.drawable.ic_home_top_bg_focused9);
            }else{
                mWeatherText.setText(temperature);
                mWeather.setBackgroundResource(R.drawable.ic_home_top_bg_normal9);
            }
        }

        // The flag is set before the helpers below run, so gaining focus never clears backgrounds
        // and always applies the focused sizes.
        if(hasFocus){
            isFocus=true;
        }
        // This only has an effect after focus was lost while the flag was false (after LEFT, DOWN
        // or BACK). In that case every item loses its background and the default avatar is
        // restored.
        setNoBackground();
        setSpace();

        Log.d(TAG, "onFocusChange: " + view +","+ hasFocus);
    }

    /**
     * Rewrites the icon's existing layout params instead of creating new ones, so its other
     * margins and size are kept.
     */
    private void setLeftMargin(ImageView view, int margin_left, boolean hasFocus) {
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) view.getLayoutParams();
        if(!hasFocus){
            layoutParams.leftMargin = 0;
        }else{
            layoutParams.leftMargin = margin_left;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * One-way switch. Once called, requestChildFocus stops redirecting incoming focus to the
     * remembered item.
     */
    public void setHasFocus(){
        mHasFocus = true;
    }

    /**
     * Runs only when the header no longer holds focus. Background resource 0 removes each item's
     * background.
     */
    private void setNoBackground(){
        if(!isFocus){
            for(View view : mViews){
                view.setBackgroundResource(0);
            }

            if(mPersonIcon != null){
                mPersonIcon.setImageResource(R.drawable.ic_home_top_membercenter_focused);
            }

        }
    }

    /**
     * 首页时间信息
     */
    private void handleTime() {
        try {
            final String timeInfo;
            // The format argument is the inverse of time focus, so the tick keeps the focused or
            // unfocused style. Removing the pending tick before scheduling a new one keeps exactly
            // one 50-second tick queued, even when this is called from onFocusChange.
            timeInfo = mDataManager.getFormatTime(!mTime.hasFocus());
            mTimeText.setText(timeInfo);
            mHandler.removeMessages(Config.HEADER_MSG_TYPE_TIME);
            mHandler.sendEmptyMessageDelayed(Config.HEADER_MSG_TYPE_TIME, 50000L);
        }catch (Exception e){
            Log.e(TAG,"handleTime"+ e.toString());
        }
    }

    /**
     * 设置个人中心点击事件监听
     */
    public void setCommonHeadListener(OnCommonHeadClickListener listener) {
        // Only the person item click is forwarded; passing null stops the callbacks.
        mListener = listener;
    }

    /**
     * Callback from the data manager. Any exception while updating icons is logged, not rethrown.
     */
    @Override
    public void refreshNetworkStatus() {
        try {
            setNetStatusIcon();
        }catch(Exception e){
            Log.e(TAG,  e.toString());
        }
    }


    /**
     * Static class holding the header weakly, so the service manager's reference does not keep a
     * released header alive. Updates stop once the header has been collected.
     */
    private static class HeaderWeatherInfoListener  implements HiCloudListener.WeatherInfoListener{

        private WeakReference<CommonHeader> reference ;
        public HeaderWeatherInfoListener(CommonHeader header){
            reference = new WeakReference<>(header);
        }
        @Override
        public void notifyWeatherInfoChanged(final HiCloudWeatherInfo weatherInfo) {
            if (weatherInfo == null) {
                Log.e(TAG, "null weather info received from provider");
            } else {
                final CommonHeader header = reference.get();
                if(header!= null){
                    // The cached info is stored right away. The view update is posted to the
                    // header's handler rather than run on the thread that delivered the callback.
                    header.mHiCloudWeatherInfo = weatherInfo;
                    if(header.mHandler != null) {
                        header.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                header.setWeatherInfo(weatherInfo);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 从云端获取天气信息后 然后更新UI
     *
     */
    private void setWeatherInfo(HiCloudWeatherInfo weatherInfo) {
        // Applied only for reply code 1, and only when the weather item exists. Icon lookup
        // failures are logged, but the temperature and name are still set and the item made
        // visible.
        if (weatherInfo != null && mWeather != null && weatherInfo.mReplyCode == 1) {
            try {
                Log.d(TAG, "WeatherCode: " +weatherInfo.mWeatherCode);
                if(mWeatherIcon != null){
                    mWeatherIcon.setImageResource(HeaderUtils.getWeatherIconId(mContext, weatherInfo.mWeatherCode));
                }
            } catch (Exception e) {
                Log.e(TAG, "setWeatherInfo: ERROR   " + e.toString());
            }
            // Cached for onFocusChange. For example, an mTemperature of 18 is stored as "18℃".
            temperature= weatherInfo.mTemperature+"℃";
            weatherName = weatherInfo.mWeatherName;
            if(mWeatherText != null) {
                mWeatherText.setText(temperature);
            }
            mWeather.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置定位信息，有焦点时显示位置信息，否则显示城市名
     */
    private void setPlaceInfo(){
        // Fills city and place info only when they are empty, so values already set by
        // refreshPlace are kept. A focused header shows the detailed place and an unfocused one
        // shows the city.
        if(mDataManager != null){
            if(TextUtils.isEmpty(mCity)) {
                mCity=mDataManager.getCityName();
            }
            if(TextUtils.isEmpty(mPlaceInfo)){
                mPlaceInfo = mDataManager.getPlaceInfo();
            }
            Log.d(TAG,"SLOVEN setPlaceInfo place---city::"+mPlaceInfo+"---"+mCity);
            if(mPlace != null) {
                if(isFocus){
                    mPlaceName.setText(mPlaceInfo);
                }else{
                    mPlaceName.setText(mCity);
                }
                mPlace.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 设置Wifi图标和信号的图标
     */
    private void setNetStatusIcon(){
        // Skipped when the data manager is missing; mWifi exists whenever initView ran.
        if(mWifi != null && mDataManager !=null) {
            // A net type of 0 makes the manager refresh its network status first. The switch then
            // reads the type again, and an unmatched type leaves the icons as they were.
            if(mDataManager.getNetType() == 0) {
                mDataManager.refreshNetStatus();
            }
            Log.e(TAG, "setNetStatusIcon: "+mDataManager.getNetType() );
            switch (mDataManager.getNetType()) {
                case Config.Net_TYPE_WIFI:  //无线网络
                    mWifiIcon.setBackgroundResource(R.drawable.ic_home_top_wifi_4);
                    // Shows the Wi-Fi name, or the fallback string resource when the name is
                    // empty.
                    mWifiText.setText(TextUtils.isEmpty(mDataManager.getWifiName())? mResources.getString(R.string.header_hisense):mDataManager.getWifiName());
                    if(mOffline!=null) {
                        mOffline.setVisibility(GONE);
                    }
                    break;

                case Config.Net_TYPE_LAN:  //有线网络
                    mWifiIcon.setBackgroundResource(R.drawable.ic_signal_network_focused);
                    mWifiText.setText(mResources.getString(R.string.header_hisense));
                    if(mOffline!=null) {
                        mOffline.setVisibility(GONE);
                    }
                    break;

                case Config.Net_TYPE_DISCONNECT:  //网络断开
                    mWifiIcon.setBackgroundResource(R.drawable.ic_home_top_wifi_disable);
                    mWifiText.setText(mResources.getString(R.string.header_disconnect));
                    if(mOffline!=null){
                        // On disconnect the offline badge is only shown, never hidden, and only
                        // when the app-wide offline flag is set. Connected states always hide it.
                        if(BaseApplication.sIsOffLine) {
                            mOffline.setVisibility(VISIBLE);
                        }
                    }
                    break;
            }

        }
    }

    /**
     * The json argument is only checked for null in the log. The person item is redrawn only after
     * initView has created it.
     */
    @Override
    public void loginResult(boolean isLogin, String json) {
        try {
            Log.d(TAG, "loginResult: " + isLogin + ",url:" + (json == null));
            this.isLogin = isLogin;
            if (mPerson != null) {
                setPerson();
            }
        }catch(Exception e){
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Tab切换后调整logo边距
     */
    @Override
    public void onTabStatusChanged(int tabStatus) {
        try {
            // Does nothing if the status is unchanged or the logo picture is missing. When the
            // logo is hidden, lastTabStatus is not updated, so the same status is applied once the
            // logo shows again.
            if(lastTabStatus != tabStatus && mLogoPicture != null) {
                if(mLogo.getVisibility() == View.VISIBLE) {
                    Log.d(TAG, "onTabStatusChanged tabstatus===>:" + tabStatus);
                    lastTabStatus = tabStatus;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLogo.getLayoutParams();
                    // Each tab state maps to a right margin (dimen_100, dimen_235 or dimen_420).
                    // Any other status keeps the previous margin.
                    switch (tabStatus) {
                        case Config.TAB_STATUS_NOT_OPEN:
                            layoutParams.rightMargin = mResources.getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_100);
                            break;

                        case Config.TAB_STATUS_ONE_OPEN:
                            layoutParams.rightMargin = mResources.getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_235);
                            break;

                        case Config.TAB_STATUS_TWO_OPEN:
                            layoutParams.rightMargin = mResources.getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_420);
                            break;
                    }
                    mLogo.setLayoutParams(layoutParams);
                }
            }
        }catch(Exception e){
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Reloads place and city from the data manager and redraws them.
     */
    @Override
    public void refreshPlace() {
        try {
            mPlaceInfo = mDataManager.getPlaceInfo();
            mCity = mDataManager.getCityName();
            setPlaceInfo();
            // The weather item is hidden after a place change. setWeatherInfo makes it visible
            // again when a new weather reply with code 1 arrives.
            mWeather.setVisibility(GONE);
        }catch(Exception e){
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Sets the badge to whatever the data manager asks for, overriding the logic in
     * setNetStatusIcon until the next network refresh.
     */
    @Override
    public void setOfflineVisibility(int visibility) {
        if(mOffline!=null){
            mOffline.setVisibility(visibility);
        }
    }

    /**
     * Reloads the logo with head_logo as the local fallback, which also re-checks whether rotation
     * applies.
     */
    @Override
    public void refreshLogoPicture() {
        try {
            setLogoDrawable(R.drawable.head_logo);
        }catch(Exception e){
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Starts the logo rotation only when rotation was enabled by the rotate message and the logo
     * picture is not GONE. For example, setLogoTextInfo hides the picture and so stops later
     * rotations.
     */
    @Override
    public void refreshTimer() {
        Log.d(TAG, "app logo :refreshTimer: isRotate"+isRotate);
        try {
            if(isRotate&&mDataManager!=null&&mLogoPicture!=null&&animation!=null) {
                if(mLogoPicture.getVisibility()!=GONE) {
                    mLogoPicture.startAnimation(animation);
                }
            }
        }catch(Exception e){
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 设置个人中心头像信息
     *
     */
    public CommonHeader setPersonInfo(Drawable drawable){
        // A null drawable is ignored. The current icon can still be replaced later by setPerson or
        // setUserIcon. Returns this so the setters can be chained.
        if(mPerson != null) {
            if(drawable != null) {
                mPersonIcon.setImageDrawable(drawable);
            }
        }
        return this;
    }

    /**
     * 设置个人中心的可见性
     */
    public CommonHeader setPersonVisibility(int visibility){
        // Changing visibility here also changes which item the first- and last-visible lookups
        // return.
        if(mPerson != null){
            mPerson.setVisibility(visibility);
        }
        return this;
    }

    /**
     * 设置EDCA底部MIX logo
     */
    public void setLogoDrawable(int pictureOne){
        try{
            // With one or more URLs the first one is loaded, otherwise the given resource; both
            // use head_logo on error. For example, two URLs also queue the rotate message, while
            // zero or one URL turns rotation off.
            if(mDataManager != null){
                List<String> url = mDataManager.getAppLogo();
                if(mLogoPicture != null) {
                    if (url!=null&&url.size()>0) {
                        Glide.with(mContext).load(url.get(0)).error(R.drawable.head_logo).into(mLogoPicture);
                    }else {
                        Glide.with(mContext).load(Integer.valueOf(pictureOne)).error(R.drawable.head_logo).into(mLogoPicture);
                    }
                }
                if(url!=null&&url.size()>=2) {
                    mHandler.sendEmptyMessage(Config.HEADER_MSG_TYPE_ROTATE);
                }else {
                    isRotate =false;
                }
            }
        }catch(Exception e){
            Log.e(TAG,"setLogoDrawable: ERROR" + e.toString());
        }
    }

    /**
     * 设置EDCA左下角logo的可见性设置
     */
    public CommonHeader setLogoVisibility(int visibility){
        if(mLogo != null){
            mLogo.setVisibility(visibility);
        }
        return this;
    }

    /**
     * 设置EDCA底部LogoText
     */
    public CommonHeader setLogoTextInfo(String text){
        // Text and picture share the logo area: showing the text hides the picture. Returns this
        // for chaining.
        if(mLogoText != null){
            mLogoText.setText(text);
            mLogoText.setVisibility(VISIBLE);
        }
        if(mLogoPicture != null){
            mLogoPicture.setVisibility(GONE);
        }
        return this;
    }

    /**
     * Replaces any previous listener; null disables the LEFT callback.
     */
    public void setOnLeftHandler(OnLeftKeyListener onLeftKeyListener){
        mLeftKeyListener = onLeftKeyListener;
    }

    /**
     * 释放资源
     */
    public void release(){
        // Drops the click listener, removes pending messages of all three types this handler uses,
        // and unregisters from both singletons. The header should not be reused after this, since
        // neither the clock nor the callbacks will resume.
        if(mListener != null){
            mListener = null;
        }
        if(mHandler != null){
            mHandler.removeMessages(Config.HEADER_MSG_TYPE_TIME);
            mHandler.removeMessages(MSG_REQUEST_FOCUS);
            mHandler.removeMessages(Config.HEADER_MSG_TYPE_ROTATE);
        }
        if(mDataManager != null){
            mDataManager.removeOnHeaderChangeListener(this);
        }
        if(mServiceManager != null){
            mServiceManager.removeWeatherListener(mWeatherInfoListener);
        }
    }
}

/*
 * Shows either a loading spinner or an error panel with an image, a tip text and a button that
 * opens system settings. showProgress and showError switch between the two. showError picks the
 * image from the error code and the text mainly from connectivity, and shifts the panel by whether
 * tabs are present. The button's key listener opens settings on center, moves focus to the
 * activity's left panel on left and shakes on the other directions. clickNetIcon is static and
 * takes its Context as a parameter.
 */
package com.ju.unifiedsearch.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ju.lib.utils.network.NetworkUtil;
import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.SearchActivity;

import java.util.List;
import com.ju.unifiedsearch.business.common.Constants;

public class SearchTipView extends RelativeLayout {

    private static final String TAG = SearchTipView.class.getSimpleName();

    public SearchTipView(Context context) {
        super(context);
        init();
    }

    public SearchTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private SearchActivity activity;
    private ProgressBar progressBar;
    private LinearLayout errorTipView;
    private TextView tipView;
    private TextView setView;
    private ImageView emptyImageView;
    private ImageView failImageView;


    /**
     * Casts the context to SearchActivity, so the view must be created with that activity as its
     * context.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.unifiedsearch_search_tip, this);
        activity = (SearchActivity) getContext();
        setClipToPadding(false);
        setClipChildren(false);
    }

    /**
     * The child fields are bound only here, and this runs when the view is inflated from XML;
     * every other method uses them and needs it to have run.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressBar = (ProgressBar) findViewById(R.id.progress_layout);
        errorTipView = (LinearLayout) findViewById(R.id.error_tip_view);
        tipView = (TextView) findViewById(R.id.tip_view);
        setView = (TextView) findViewById(R.id.set_button);
        failImageView = (ImageView) findViewById(R.id.load_failed_image);
        emptyImageView = (ImageView) findViewById(R.id.empty_result_image);
        setView.setOnFocusChangeListener(focusChangeListener);
        setView.setOnKeyListener(keyListener);
    }

    /**
     * Hides the error panel, but leaves the images, tip and button as they were.
     */
    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
        errorTipView.setVisibility(GONE);
    }

    /**
     * The image follows the error code, but the tip text checks connectivity first. When offline,
     * the network text wins even for DATA_ERROR_NO_DATA. The settings button shows only when offline.
     */
    public void showError(int error, boolean hasTab) {
        // The spinner is hidden and the panel shown before anything else, so an early exit still
        // leaves the panel visible.
        progressBar.setVisibility(GONE);
        errorTipView.setVisibility(VISIBLE);
        // empty result
        if(error == Constants.ErrorCode.DATA_ERROR_NO_DATA){
            // Images load only while the activity is alive; when it is finishing, both images keep
            // their previous visibility.
            if(activity != null && !activity.isFinishing()){
                Glide.with(activity).load(R.drawable.ic_empty_result).into(emptyImageView);
                emptyImageView.setVisibility(VISIBLE);
                failImageView.setVisibility(GONE);
            }
        }else{
            if(activity != null && !activity.isFinishing()){
                Glide.with(activity).load(R.drawable.ic_nonetwork).into(failImageView);
                failImageView.setVisibility(VISIBLE);
                emptyImageView.setVisibility(GONE);
            }
        }
        // The tip text checks conditions in order: offline first, then code 903001, then the
        // generic failure text.
        boolean isNetError = !NetworkUtil.isNetConnect(getContext());
        String tip;
        if (isNetError) {
            tip = "网络连接异常，请设置网络后重试";
        } else if(error == 903001){
            tip = "啊哦，内容跑到火星去了~";
        }else{
            tip = "加载失败，请稍后重试";
        }

        tipView.setText(tip);
        setView.setVisibility(isNetError ? VISIBLE : GONE);
        // Without tabs, the settings button is asked to take focus after 100 ms.
        if (!hasTab) postDelayed(new Runnable() {
            @Override
            public void run() {
                setView.requestFocus();
            }
        }, 100);
        // The left margin is dimen_370 with tabs and dimen_435 without, and it is applied only
        // when the panel already has layout params.
        int marginLeft = (int) (getResources().getDimension(hasTab ? R.dimen.dimen_370 : R.dimen.dimen_435));
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) errorTipView.getLayoutParams();
        if(layoutParams!=null){
            layoutParams.leftMargin = marginLeft;
            errorTipView.setLayoutParams(layoutParams);
        }
    }

    /**
     * True only when this view and its spinner are both visible.
     */
    public boolean isShowProgress(){
        return getVisibility() == VISIBLE && progressBar.getVisibility() == VISIBLE;
    }

    /**
     * Takes focus only through the settings button, so it returns false whenever the view or the
     * button is hidden.
     */
    public boolean dispatchFocus() {
        if (getVisibility() == VISIBLE && setView.getVisibility() == VISIBLE) {
            setView.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Consumes every D-pad key-down. Center opens settings, left moves to the activity's left
     * panel, and up, down and right shake the button. Key-ups and other keys pass through.
     */
    private OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    clickNetIcon(getContext());
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    activity.focusToLeft(SearchTipView.this);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_y);
                    v.startAnimation(shake);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_x);
                    v.startAnimation(shake);
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Grows the button to 110% while it has focus and returns it to normal size when focus leaves.
     */
    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            v.setScaleX(hasFocus ? 1.1f : 1f);
            v.setScaleY(hasFocus ? 1.1f : 1f);
        }
    };

    /**
     * Tries the general settings screen first, then Wi-Fi settings if nothing resolves. If neither
     * resolves, it still starts the general screen with isSlient set. A failed start is retried
     * once with general settings, unless isSlient was set. Errors are only printed.
     */
    public static void clickNetIcon(Context mContext) {
        Log.d(TAG, "click netIcon.");
        Intent mIntent = new Intent();
        boolean isSlient = false;
        try {
            // NEW_TASK lets the start work from a Context that is not an activity.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

            mIntent.setAction("android.settings.SETTINGS");
            PackageManager pm = mContext.getPackageManager();
            List<ResolveInfo> infos = pm.queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if ((infos == null || infos.size() <= 0)) {
                mIntent.setAction("android.settings.WIFI_SETTINGS");
                infos = pm.queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (null == infos || infos.size() <= 0) {
                    isSlient = true;
                    mIntent.setAction("android.settings.SETTINGS");
                }
            }
            mContext.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
            if (!isSlient) {
                try {
                    mIntent.setAction("android.settings.SETTINGS");
                    mContext.startActivity(mIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

}

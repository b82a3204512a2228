/*
 * A RelativeLayout overlay that shows a network-state message and a button that opens network
 * settings, sized for either full or small screen. It first inflates the layout for its starting
 * mode into itself. On each mode change it inflates the matching layout detached, only to copy
 * that layout's text and button layout params and text sizes onto its own views. The button is
 * shown and focused only in full-screen mode, and the center key opens settings only while the
 * button has focus. The settings intent is chosen by platform checks in Config, tested in order,
 * with a chain of fallbacks on one branch.
 */
package com.zalmevik.hitv.carouselwidgit.view.videoview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.webcastSDK.utils.Config;

import java.util.List;

public class NetStateLayoutModule extends RelativeLayout implements ILayoutModule {
    private static final String TAG = "Carousel-" + NetStateLayoutModule.class.getSimpleName();
    private Context mContext;
    private TextView mTextView;
    /**
     * True means full-screen. setInvalidUrlViewsLayoutParams reads this field, not its argument,
     * to decide the button's visibility, so the field must be set before resizeLayoutParam is
     * called.
     */
    private boolean mIsFull;

    public NetStateLayoutModule(Context context, boolean isFull) {
        super(context);
        init(context, isFull);
    }

    private void init(Context context, boolean isFull) {
        mContext = context;
        mIsFull = isFull;
        LayoutInflater inflater = null;
        if (mIsFull) {
            inflater = LayoutInflater.from(context).from(
                    context);
            inflater.inflate(R.layout.carousel_module_text_button_layout_full, this);
        } else {
            inflater = LayoutInflater.from(context).from(
                    context);
            inflater.inflate(R.layout.carousel_module_text_button_layout_small, this);
        }
        // Both layouts must contain the textview id, or setText fails with a NullPointerException.
        mTextView = (TextView) findViewById(R.id.textview);
        // The views were just inflated from the same layout, so this mainly applies the button's
        // visibility and focus for the starting mode.
        resizeLayoutParam(isFull);
    }

    @Override
    public void onFullScreen() {
        mIsFull = true;
        Log.d(TAG, "onFullScreen!");
        resizeLayoutParam(mIsFull);
    }

    @Override
    public void onSmallScreen() {
        mIsFull = false;
        resizeLayoutParam(mIsFull);
    }

    @Override
    public void setText(String s) {
        mTextView.setText(s);
    }

    /**
     * Inflates with a null parent, so the template is never attached and its views serve only as a
     * source of layout params and text sizes.
     */
    private void resizeLayoutParam(boolean isFull){
        int id;
        if(isFull){
            id = R.layout.carousel_module_text_button_layout_full;
        }else{
            id = R.layout.carousel_module_text_button_layout_small;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(id, null);

        setInvalidUrlViewsLayoutParams(layout, this);
    }

    /**
     * Both views must contain textview and error_network_gosetting, or this throws a
     * NullPointerException. getTextSize returns pixels, so setting it with COMPLEX_UNIT_PX carries
     * the size over without scaling it a second time.
     */
    private void setInvalidUrlViewsLayoutParams(View from, View to) {
        TextView fromText = (TextView) from.findViewById(R.id.textview);
        TextView toText = (TextView) to.findViewById(R.id.textview);
        toText.setLayoutParams(fromText.getLayoutParams());
        toText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fromText.getTextSize());
        Button fromButton = (Button) from.findViewById(R.id.error_network_gosetting);
        Button toButton = (Button) to.findViewById(R.id.error_network_gosetting);
        toButton.setLayoutParams(fromButton.getLayoutParams());
        toButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fromButton.getTextSize());
        Log.d(TAG, "mIsFull=" + mIsFull);
        if (mIsFull) {
            toButton.setVisibility(VISIBLE);
            // Taking focus here lets the center key act on the button at once through
            // doKeyCenterAction.
            toButton.requestFocus();
            Log.d(TAG, "setOnClickListener");
        } else {
            toButton.setVisibility(GONE);
        }
    }

    @Override
    public boolean doKeyCenterAction() {
        if(findViewById(R.id.error_network_gosetting).hasFocus()){
            jumpToSetting();
        }
        return true;
    }

    /**
     * The platform checks are tried in order and only the first match runs. FLAG_ACTIVITY_NEW_TASK
     * is needed because mContext may not be an Activity.
     */
    protected void jumpToSetting() {
        Log.d(TAG, "jumpToSetting!");
        if (Config.isVidaa4()) {
            ComponentName cn = new ComponentName("com.android.tv.settings",
                    "com.zalmevik.systemsettings.ConnectitySettingsActivity");
            Intent tmpintent = new Intent();
            tmpintent.setComponent(cn);
            tmpintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(tmpintent);
        } else if (Config.isVidaa5()) {
            Intent tmpintent = new Intent("android.settings.NETWORK_SETTINGS");
            tmpintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(tmpintent);
        } else if (Config.isVISION()) {
            Intent tmpintent = new Intent();
            tmpintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            tmpintent.setAction("com.zalmevik.settings.action.TV_SETTINGS");
            // Check whether the intent can be resolved
            PackageManager packageManager = mContext.getPackageManager();
            // MATCH_DEFAULT_ONLY matches the way startActivity resolves implicit intents, so a
            // non-empty result means the start will find a target. The chain tries the custom
            // action, then ACTION_SETTINGS, then ACTION_WIFI_SETTINGS; if none resolves, nothing
            // is started.
            List<ResolveInfo> resolveInfo = packageManager
                    .queryIntentActivities(tmpintent,
                            PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo == null || resolveInfo.size() <= 0) {
                tmpintent.setAction(Settings.ACTION_SETTINGS);
                resolveInfo = packageManager.queryIntentActivities(tmpintent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo != null && resolveInfo.size() > 0) {
                    mContext.startActivity(tmpintent);
                } else { // K610
                    tmpintent.setAction(Settings.ACTION_WIFI_SETTINGS);
                    resolveInfo = packageManager.queryIntentActivities(
                            tmpintent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (resolveInfo != null && resolveInfo.size() > 0) {
                        Log.d(TAG, "K610 start settings by the ACTION_WIFI_SETTINGS");
                        mContext.startActivity(tmpintent);
                    }
                }
            } else {
                mContext.startActivity(tmpintent);
            }
        } else {
            // Used when no platform check matches: it opens the general settings screen without
            // first checking that it resolves.
            Intent tmpintent = new Intent();
            tmpintent.setAction(Settings.ACTION_SETTINGS);
            tmpintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(tmpintent);
        }
    }
}

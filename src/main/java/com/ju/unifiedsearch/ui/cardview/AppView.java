/*
 * Binds one app search result to a focusable card. updateView loads the icon and corner label with
 * Glide and fills in the title, the joined categories and the download count. handleFocus switches
 * the texts between end truncation and marquee. Child views are looked up in onFinishInflate, so
 * both calls must come after it. The card also listens on the shared InstallReceiver, and events
 * for the package stored by updateView swap or clear the corner label.
 */
package com.ju.unifiedsearch.ui.cardview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ju.uilib.focus.FocusRelativeLayout;
import com.ju.unifiedsearch.business.common.Constants;
import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.SearchActivity;
import com.ju.unifiedsearch.ui.bean.AppBean;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.logic.InstallReceiver;
import com.ju.unifiedsearch.ui.logic.Utils;

import java.util.List;

public class AppView extends FocusRelativeLayout {

    private AppBean appBean;

    private ImageView appIcon;//app应用icon
    private TextView titleView;
    private TextView typeView;//app应用描述
    private TextView countView;//下载数量
    private ImageView labelView;//左上角标签图
    private View backgroundView;//icon背景
    /**
     * Glide target of the current icon request, kept so that the next updateView can cancel it
     * before starting a new one.
     */
    private SimpleTarget<GlideDrawable> iconTarget;

    public AppView(Context context) {
        super(context);
        init();
    }

    public AppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Adds the card layout as children of this view and sets the card background; every
     * constructor calls it.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.unifiedsearch_app_item, this);
        setBackgroundResource(R.drawable.unifiedsearch_app_card_bg);
    }

    /**
     * Runs once XML inflation of this card is done, and until then every child field is null. Each
     * inflated card adds one listener to the shared receiver here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        appIcon = (ImageView) findViewById(R.id.easy_use_image);
        labelView = (ImageView) findViewById(R.id.left_top_icon);
        titleView = (TextView) findViewById(R.id.easy_use_app_name);
        typeView = (TextView) findViewById(R.id.easy_use_app_type);
        countView = (TextView) findViewById(R.id.easy_use_load_count);
        backgroundView = findViewById(R.id.easy_icon_background);
        receiver.addListener(installListener);
    }

    /**
     * A null bean leaves the card unchanged, and a non-null bean must be an AppBean or the cast
     * throws ClassCastException.
     */
    public void updateView(BaseBean baseBean) {
        if (baseBean != null) {
            appBean = (AppBean) baseBean;
            packageName = appBean.getAppName();
            // Clearing the old bitmap keeps a reused card from showing the previous app's icon
            // while the new one loads.
            appIcon.setImageBitmap(null);
            // Cancelling the earlier request stops a slow load for a previous bean from landing on
            // this card after it is rebound.
            if (iconTarget != null) {
                Glide.clear(iconTarget);
            }
            // A custom target lets the card react to the outcome: on success the icon replaces the
            // placeholder background, and on failure the background is shown.
            iconTarget = Glide.with(getContext()).load(appBean.getAppIcon()).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    appIcon.setImageDrawable(resource);
                    backgroundView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    backgroundView.setVisibility(View.VISIBLE);
                }
            });
            labelView.setImageBitmap(null);
            Glide.with(getContext()).load(appBean.getmLeftTopIconUrl()).into(labelView);
            titleView.setText(Utils.highlightTitle(appBean.getmTitle()));
            List<String> mCategoryNameList = appBean.getCategoryNameList();
            String mCategoryName = getCategoryName(mCategoryNameList);
            typeView.setText(mCategoryName);
            countView.setText(appBean.getLoadCount());
        }

    }

    /**
     * Joins the non-empty entries with commas, so ["Tools", "", null, "Video"] gives
     * "Tools,Video". A null or empty list gives an empty string.
     */
    private String getCategoryName(List<String> mCategoryList) {
        String tag = "";
        if (mCategoryList != null && mCategoryList.size() != 0) {
            StringBuilder builder = new StringBuilder();
            if (mCategoryList != null && mCategoryList.size() > 0) {
                for (int i = 0; i < mCategoryList.size(); i++) {
                    if (!TextUtils.isEmpty(mCategoryList.get(i))) {
                        if (builder.length() > 0) {
                            builder.append(",");
                        }
                        builder.append(mCategoryList.get(i));
                    }
                }
            }
            tag = builder.toString();
        }
        return tag;
    }

    /**
     * A TextView marquee only runs while the view is selected, so each text view's selected state
     * follows the focus along with the ellipsize mode.
     */
    public void handleFocus(boolean gainFocus) {
        setSelected(gainFocus);
        titleView.setEllipsize(gainFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        typeView.setEllipsize(gainFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        if (gainFocus){
            titleView.setMarqueeRepeatLimit(Constants.MARQUEE_FOREVER);
            typeView.setMarqueeRepeatLimit(Constants.MARQUEE_FOREVER);
        }
        titleView.setSelected(gainFocus);
        typeView.setSelected(gainFocus);
        countView.setSelected(gainFocus);
    }

    /**
     * Key matched against install events; it is set from the bean's app name in updateView and is
     * null until then, so no event matches an unbound card.
     */
    private String packageName;
    private InstallReceiver receiver = InstallReceiver.getInstance();
    private InstallReceiver.InstallListener installListener =
            new InstallReceiver.InstallListener() {

                @Override
                public void notifyInstalled(String pkgName) {
                    if (labelView != null && pkgName != null && pkgName.equals(packageName)) {
                        // The context is cast to SearchActivity, so the card must live in that
                        // activity, and the load is skipped while the activity is finishing.
                        if (getContext() != null && !((SearchActivity)getContext()).isFinishing()) {
                            labelView.setImageBitmap(null);
                            // The installed badge from assets replaces whatever corner label the
                            // bean supplied.
                            Glide.with(getContext()).load("file:///android_asset/label_installed_cn.png").into(labelView);
                        }

                    }
                }

                @Override
                public void notifyRemoved(String pkgName) {
                    if (labelView != null && pkgName != null && pkgName.equals(packageName)) {
                        labelView.setImageBitmap(null);
                    }
                }
            };
}

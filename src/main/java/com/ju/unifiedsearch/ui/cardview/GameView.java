/*
 * Binds a game search result to a focusable card whose texts change with focus. Unfocused, it
 * shows the slogan; focused, it shows the joined categories and the download count instead.
 * updateView loads the icon and corner label with Glide and fills every text, and handleFocus
 * swaps which texts are visible and whether the gradient mask is drawn. In onFinishInflate the
 * card looks up its children and registers on the shared InstallReceiver, so events for the bound
 * package update the corner label.
 */
package com.ju.unifiedsearch.ui.cardview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ju.uilib.focus.FocusRelativeLayout;
import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.SearchActivity;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.bean.GameBean;
import com.ju.unifiedsearch.ui.logic.InstallReceiver;

import java.util.List;

public class GameView extends FocusRelativeLayout {
    private GameBean gameBean;

    private ImageView posterView;//主图
    private ImageView labelView;//左上角标签
    private TextView subTitle;
    private TextView typeView;
    private TextView loadCount;
    /**
     * Holds the gradient mask background, which is set or removed depending on the slogan and the
     * focus.
     */
    private RelativeLayout mBgLayout;

    public GameView(Context context) {
        super(context);
        init();
    }

    public GameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.unifiedsearch_game_item, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        posterView = (ImageView) findViewById(R.id.easy_use_image);
        labelView = (ImageView) findViewById(R.id.left_top_icon);
        subTitle = (TextView) findViewById(R.id.sub_title);
        loadCount = (TextView) findViewById(R.id.load_count);
        typeView = (TextView) findViewById(R.id.game_type);
        mBgLayout = (RelativeLayout) findViewById(R.id.bg_rlayout);
        // Each inflated card adds one listener to the shared receiver here.
        receiver.addListener(installListener);
    }

    /**
     * A null bean leaves the card unchanged, and a non-null one must be a GameBean or the cast
     * throws. The texts are set here, but their visibility is left to handleFocus.
     */
    public void updateView(BaseBean baseBean) {
        if (baseBean != null) {
            gameBean = (GameBean) baseBean;
            // The app name is the key compared with package names in installListener.
            packageName = gameBean.getAppName();
            posterView.setImageBitmap(null);
            Glide.with(getContext()).load(gameBean.getAppIcon()).into(posterView);
            labelView.setImageBitmap(null);
            Glide.with(getContext()).load(gameBean.getLeftTopIconUrl()).into(labelView);
            loadCount.setText(gameBean.getLoadCount());
            List<String> mCategoryList = gameBean.getCategoryName();
            String category = getCategoryName(mCategoryList);
            typeView.setText(category);
            subTitle.setText(gameBean.getSlogan());
            // No slogan means no mask; any non-empty slogan gets the gradient.
            if (TextUtils.isEmpty(gameBean.getSlogan())) {
                mBgLayout.setBackgroundDrawable(null);
            } else {
                mBgLayout.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.mask_gradient));
            }
        }
    }

    /**
     * Joins the non-empty entries with commas, so ["Puzzle", "", "Racing"] gives "Puzzle,Racing".
     * A null or empty list gives an empty string.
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
     * Reads gameBean when focus is lost, so the card must be bound by updateView first. Focused,
     * the mask is always drawn; unfocused, the same slogan rule as in updateView applies.
     */
    public void handleFocus(boolean gainFocus) {
        setSelected(gainFocus);
        if (gainFocus){
            mBgLayout.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.mask_gradient));
        } else{
            if (TextUtils.isEmpty(gameBean.getSlogan())) {
                mBgLayout.setBackgroundDrawable(null);
            } else {
                mBgLayout.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.mask_gradient));
            }
        }
        // The slogan and the category and count pair take turns: the slogan shows only when
        // unfocused, and the other two only when focused.
        subTitle.setVisibility(gainFocus ? GONE : VISIBLE);
        typeView.setVisibility(gainFocus ? VISIBLE : GONE);
        loadCount.setVisibility(gainFocus ? VISIBLE : GONE);
    }

    /**
     * Null until the first updateView, so install events match no card before it is bound.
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
                            Glide.with(getContext()).load("file:///android_asset/label_installed_cn.png").into(labelView);
                        }

                    }
                }

                @Override
                public void notifyRemoved(String pkgName) {
                    // Removal only clears the label; the bean's own corner icon is not reloaded.
                    if (labelView != null && pkgName != null && pkgName.equals(packageName)) {
                        labelView.setImageBitmap(null);
                    }
                }
            };
}

/*
 * Shows one video search result as a focusable card with resting, focused and loading looks.
 * updateView copies a VideoBean into the child views and keeps it in cardBean, which showNormal
 * and showFocus need before they do anything. showFocus then shows the subtitle or, given a
 * download task, the progress panel via showProgress. The needJump flag is set by startLoad and by
 * a downloading, installing or installed task, cleared by updateView, showNormal and finishJump,
 * and passed to the OnLoadFinishListener on install.
 */
package com.ju.unifiedsearch.ui.cardview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ju.uilib.focus.FocusRelativeLayout;
import com.ju.unifiedsearch.business.download.AppTaskManager;
import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.bean.VideoBean;
import com.ju.unifiedsearch.ui.logic.Utils;

public class VideoView extends FocusRelativeLayout {
    private ImageView posterView;
    private TextView chapterView;
    private ImageView leftIcon;
    private TextView scoreText;
    private TextView subTitle;
    private ImageView liveIcon;
    private ProgressBar loadProgress;
    private TextView loadTip;
    private ViewGroup loadLayout;
    private VideoBean cardBean;
    private ImageView appIcon;

    private boolean needJump = false;
    private OnLoadFinishListener finshListener;
    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.unifiedsearch_video_item, this);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        posterView = (ImageView) findViewById(R.id.item_poster);
        leftIcon = (ImageView) findViewById(R.id.left_top_icon);
        scoreText = (TextView) findViewById(R.id.normal_score);
        loadLayout = (ViewGroup) findViewById(R.id.third_video_info);
        appIcon = (ImageView) findViewById(R.id.third_logo);
        loadProgress = (ProgressBar) findViewById(R.id.poster_video_prepare_progress);
        loadTip = (TextView) findViewById(R.id.third_play_prepare_status);
        chapterView = (TextView) findViewById(R.id.tx_item_update);
        liveIcon = (ImageView) findViewById(R.id.right_play_icon);
        subTitle = (TextView) findViewById(R.id.poster_sub_title);
    }

    /**
     * 更新卡片内容
     */
    public void updateView(VideoBean bean) {
        if (bean != null) {
            cardBean = bean;
            needJump = false;
            posterView.setImageBitmap(null);
            Glide.with(getContext()).load(bean.getmPosterUrl()).into(posterView);
            leftIcon.setImageBitmap(null);
            Glide.with(getContext()).load(bean.getmLeftTopIconUrl()).into(leftIcon);
            scoreText.setVisibility(View.GONE);
            liveIcon.setVisibility(View.GONE);
            // Badge order: category -1 shows only the live icon, else a positive Douban rating,
            // else a positive plain rating, else none, since both badges were hidden just above.
            // Example: Douban "0" with rate "7.5" shows 7.5.
            if (bean.getCategoryId() == -1) {
                liveIcon.setVisibility(View.VISIBLE);
            } else if (isPositiveRate(bean.getmDoubanRate())) {
                scoreText.setVisibility(View.VISIBLE);
                scoreText.setText(getContext().getResources().getString(R.string.score, bean.getmDoubanRate()));
            } else if (isPositiveRate(bean.getmRate())) {
                scoreText.setVisibility(View.VISIBLE);
                scoreText.setText(getContext().getResources().getString(R.string.score, bean.getmRate()));
            }
            boolean showEpisode = !TextUtils.isEmpty(cardBean.getmEpisodeUpdated());

            // Example: updated "12" with total "24" shows the current text, "24" with "24"
            // switches to the total text, and a non-numeric value is logged and keeps the current
            // text.
            if (showEpisode) {
                chapterView.setText(getContext().getResources().getString(R.string.video_current, cardBean.getmEpisodeUpdated()));
                try {
                	//集数全了的时候显示总集数
					if(!TextUtils.isEmpty(cardBean.getmEpisodeTotal()) && Integer.parseInt(cardBean.getmEpisodeTotal()) == Integer.parseInt(cardBean.getmEpisodeUpdated())){
						chapterView.setText(getContext().getResources().getString(R.string.video_total, cardBean.getmEpisodeTotal()));
					}
                } catch (NumberFormatException e) {
                	Log.i("VideoView", "NumberFormatException:" + cardBean);
                }
                chapterView.setVisibility(View.VISIBLE);
            } else {
                chapterView.setVisibility(View.GONE);
            }

            // The icon is hidden when there is nothing to load, and shown otherwise.
            Glide.with(getContext()).load(cardBean.getmAppName()).error((Drawable) null).into(appIcon);
            appIcon.setVisibility(TextUtils.isEmpty(cardBean.getmAppName()) ? View.GONE : View.VISIBLE);
        }
    }

    /** Whether a rating is a number above 0; an empty or non-numeric one is not. */
    static boolean isPositiveRate(String rate) {
        try {
            // "7.5" gives true; "0", "-2", "NaN", "" and null give false, and "abc" throws and is
            // caught below.
            return !TextUtils.isEmpty(rate) && Float.parseFloat(rate) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Restores the resting look and clears the pending jump. The episode line is recomputed
     * because showNormalFocus may have hidden it; without a bean nothing changes.
     */
    public void showNormal() {
        if (cardBean != null) {
            setSelected(false);
            loadLayout.setVisibility(View.GONE);
            subTitle.setSelected(false);
            subTitle.setVisibility(View.GONE);
            needJump = false;
            chapterView.setVisibility(!TextUtils.isEmpty(cardBean.getmEpisodeUpdated()) ? VISIBLE : GONE);
        }
    }

    public void showFocus(AppTaskManager.AppTask task) {
        if (cardBean != null) {
            setSelected(true);
            if (task != null) {
                showProgress(task);
            } else {
                showNormalFocus();
            }
        }
    }

    /**
     * A null task counts as failed, and any status outside the three groups leaves only the panel
     * shown. Failure hides the spinner, shows the third_play_prepare_complete text and leaves
     * needJump as it was; only INSTALLED calls the listener, always with needJump true. Unlike
     * showFocus, this does not check cardBean.
     */
    public void showProgress(AppTaskManager.AppTask task) {
        loadLayout.setVisibility(View.VISIBLE);
        boolean isLoading = false;
        boolean isFailed = false;
        boolean isFinished = false;
        if (task == null) {
            isFailed = true;
        } else {
            isLoading = task.getmStatus() == AppTaskManager.Status.DOWNLOADING || task.getmStatus() == AppTaskManager.Status.INSTALLING;
            isFailed = task.getmStatus() == AppTaskManager.Status.DOWNLOAD_FAILED || task.getmStatus() == AppTaskManager.Status.INSTALL_FAILED;
            isFinished = task.getmStatus() == AppTaskManager.Status.INSTALLED;
        }
        if (isLoading) {
            needJump = true;
            loadProgress.setVisibility(View.VISIBLE);
            // Example: a percentage of 45 gives "45" followed by the preparing text.
            String progress = task.getmPercentage() + getResources().getString(R.string.third_play_preparing);
            loadTip.setText(progress);
        } else if (isFailed) {
            loadProgress.setVisibility(View.GONE);
            loadTip.setText(R.string.third_play_prepare_complete);
        } else if (isFinished) {
            needJump = true;
            loadProgress.setVisibility(View.GONE);
            loadTip.setText(R.string.third_play_prepare_finsh);
            if (finshListener != null) {
                finshListener.onFinish(this, needJump);
            }
        }
    }

    /**
     * With an empty subtitle it stays hidden and the episode line keeps showing; otherwise the
     * episode line is hidden while the subtitle shows, until showNormal restores it.
     */
    private void showNormalFocus() {
        subTitle.setSelected(true);
        subTitle.setText(Utils.highlightTitle(cardBean.getmSubTitle()));
        if (TextUtils.isEmpty(cardBean.getmSubTitle())) {
            subTitle.setVisibility(View.GONE);
        } else {
            chapterView.setVisibility(View.GONE);
            subTitle.setVisibility(View.VISIBLE);
        }
    }



    public void startLoad() {
        needJump = true;
        setSelected(true);
        loadLayout.setVisibility(View.VISIBLE);
        loadProgress.setVisibility(View.VISIBLE);
        loadTip.setText(R.string.preparing_video);
    }

    /**
     * Clears what startLoad set on the flag and the panel, but leaves the spinner visibility and
     * the selected state as they were.
     */
    public void finishJump() {
        needJump = false;
        loadLayout.setVisibility(View.GONE);
    }

    public void setFinshListener(OnLoadFinishListener finshListener) {
        this.finshListener = finshListener;
    }

    public interface OnLoadFinishListener {
        void onFinish(VideoView v, boolean needJump);
    }
}

/*
 * Binds an education search result to a focusable card. updateView loads the poster and corner
 * icon, shows the subtitle when there is one, and picks an episode tip and a score line.
 * handleFocus switches the subtitle between end truncation and marquee. Child views are looked up
 * in onFinishInflate, so updateView must come after it.
 */
package com.ju.unifiedsearch.ui.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ju.uilib.focus.FocusRelativeLayout;
import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.bean.EduBean;
import com.ju.unifiedsearch.ui.logic.Utils;

public class EduView extends FocusRelativeLayout {
    private EduBean eduBean;

    private ImageView posterView;//主图
    private ImageView leftTopIcon;//左上角图标
    private TextView subTitle;//副标题
    private TextView updateTip;//右下角文字：更新/共集
    private TextView scoreText;//评分显示

    public EduView(Context context) {
        super(context);
        init();
    }

    public EduView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EduView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the card layout into this view; every constructor calls it.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.unifiedsearch_edu_item, this);
    }

    /**
     * Runs once XML inflation of this card is done; before that the child fields are null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        posterView = (ImageView)findViewById(R.id.shop_main_image);
        leftTopIcon = (ImageView)findViewById(R.id.left_top_icon);
        subTitle = (TextView)findViewById(R.id.edu_sub_title);
        updateTip = (TextView)findViewById(R.id.edu_right_bttm_txt);
        scoreText = (TextView) findViewById(R.id.normal_score);
    }

    /**
     * A null bean leaves the card unchanged, and a non-null one must be an EduBean or the cast
     * throws.
     */
    public void updateView(BaseBean baseBean){
        if (baseBean != null){
            eduBean = (EduBean) baseBean;
            // Each image is cleared before its load so a reused card does not show the previous
            // item's picture while the new one loads.
            posterView.setImageBitmap(null);
            Glide.with(getContext()).load(eduBean.getmPosterUrl()).into(posterView);
            leftTopIcon.setImageBitmap(null);
            Glide.with(getContext()).load(eduBean.getmLeftTopIconUrl()).into(leftTopIcon);
            // An empty or null subtitle hides the view, and the same test later decides whether
            // the episode tip may show.
            boolean hasSubTitle = !TextUtils.isEmpty(eduBean.getmSubTitle());
            subTitle.setVisibility(hasSubTitle ? VISIBLE : GONE);
            subTitle.setText(Utils.highlightTitle(eduBean.getmSubTitle()));
            // Resets truncation so a card rebound while focused does not keep the marquee setting.
            subTitle.setEllipsize(TextUtils.TruncateAt.END);
            // The episode tip shows only for list items without a subtitle. For example, current
            // "3" of total "10" uses edu_current. Current "10" of "10", an empty current, or a
            // current or total that is not an integer, uses edu_total.
            if (!eduBean.isList() || hasSubTitle){
                updateTip.setVisibility(GONE);
            } else {
                updateTip.setVisibility(VISIBLE);

                try {
                    if (!TextUtils.isEmpty(eduBean.getCurrent()) && Integer.parseInt(eduBean.getCurrent()) < Integer.parseInt(eduBean.getTotal())) {
                        updateTip.setText(getContext().getResources().getString(R.string.edu_current, eduBean.getCurrent()));
                    } else {
                        updateTip.setText(getContext().getResources().getString(R.string.edu_total, eduBean.getTotal()));
                    }
                } catch (NumberFormatException e) {
                    updateTip.setText(getContext().getResources().getString(R.string.edu_total, eduBean.getTotal()));
                }
            }
            // The Douban rate wins over the plain rate. A rate is shown only if it parses above 0,
            // so "0" or a non-numeric value falls through.
            if (VideoView.isPositiveRate(eduBean.getDoubanRate())){
                scoreText.setVisibility(VISIBLE);
                scoreText.setText(getContext().getResources().getString(R.string.score, eduBean.getDoubanRate()));
            } else if (VideoView.isPositiveRate(eduBean.getRate())){
                scoreText.setVisibility(VISIBLE);
                scoreText.setText(getContext().getResources().getString(R.string.score, eduBean.getRate()));
            } else {
                scoreText.setVisibility(GONE);
            }
        }
    }

    /**
     * Only the card's selected state and the subtitle's truncation follow focus; the other texts
     * keep the setup from updateView.
     */
    public void handleFocus(boolean gainFocus) {
        setSelected(gainFocus);
        subTitle.setEllipsize(gainFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
    }
}

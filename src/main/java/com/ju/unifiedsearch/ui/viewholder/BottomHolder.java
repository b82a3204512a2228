/*
 * Shows the feedback QR code at the end of the search results and handles its focus, click and
 * remote keys. updateView builds the feedback URL from the bean's code plus the current search key
 * and renders it as a 580×580 QR bitmap. A click renders the same URL again into a dialog supplied
 * by the SearchActivity. The key listener keeps focus from leaving to the right or downward and
 * shakes the view instead.
 */
package com.ju.unifiedsearch.ui.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ju.uilib.focus.FocusImageView;
import com.ju.unifiedsearch.business.qrcode.QrUtil;
import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.SearchActivity;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.bean.BttmBean;
import com.ju.unifiedsearch.ui.logic.ReportGlobalValue;
import com.ju.unifiedsearch.ui.widget.CodeDialog;
import com.ju.unifiedsearch.ui.widget.SearchResultView;

/**
 * description: bottom holder
 */


public class BottomHolder extends RecyclerView.ViewHolder {
    private BttmBean bttmBean;
    private FocusImageView codeView;
    private TextView tipView;
    private String mFeedbackUrl;
    private SearchResultView resultView;
    private SearchActivity activity;

    /**
     * Besides scaling and selecting the code view, it tells the result view which view now holds
     * focus.
     */
    private View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
        v.setScaleY(hasFocus ? 1.1f : 1.0f);
        v.setScaleX(hasFocus ? 1.1f : 1.0f);
        v.setSelected(hasFocus);
        resultView.setFocusedView(v);
    };

    /**
     * Uses whatever mFeedbackUrl holds; updateView sets that field only when the bean carries a
     * non-empty feedback code.
     */
    private View.OnClickListener clickListener = v -> {
        // feedback code image bitmap
        CodeDialog codeDialog = activity.getFeedbackQrCode(QrUtil.createQRImage(mFeedbackUrl, 580, 580));
        codeDialog.showCode();
    };

    private View.OnKeyListener keyListener = (v, keyCode, event) -> {
        // Only key-down events are handled, so each press acts once. Left moves focus through the
        // activity. Right and down play a shake and return true so focus stays here. Any other key
        // returns false and gets the normal handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                activity.focusToLeft(new SearchResultView(activity));
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_x);
                v.startAnimation(animation);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_y);
                v.startAnimation(animation);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back asks the activity to move focus, passing the code view, and consumes the
                // key.
                activity.focusToLeft(codeView);
                return true;
            }
        }

        return false;
    };

    public BottomHolder(View itemView, SearchResultView resultView) {
        super(itemView);
        codeView = (FocusImageView) itemView.findViewById(R.id.feedback_code_view);
        tipView = (TextView) itemView.findViewById(R.id.feedback_tip_view);
        activity = (SearchActivity) itemView.getContext();
        this.resultView = resultView;
        codeView.useAdjustForegroudShape();
        codeView.setOnKeyListener(keyListener);
        codeView.setOnClickListener(clickListener);
        codeView.setOnFocusChangeListener(focusChangeListener);
    }

    public void updateView(BaseBean baseBean) {
        if (baseBean != null) {
            bttmBean = (BttmBean) baseBean;
            // An empty feedback code leaves the earlier URL and QR image untouched.
            if (bttmBean != null && !TextUtils.isEmpty(bttmBean.getFeedBackCode())) {
                mFeedbackUrl = generateFeedbackLogUrl(bttmBean.getFeedBackCode());
                codeView.setImageBitmap(QrUtil.createQRImage(mFeedbackUrl, 580, 580));
            }
        }
    }

    /**
     * Generate feedback-log url
     */
    private String generateFeedbackLogUrl(String baseFeedbackUrl) {
        String url = baseFeedbackUrl;
        if (!TextUtils.isEmpty(baseFeedbackUrl)) {
            // Appends srcsearchkey=<encoded key> with no separator, so the base must already end
            // in '?' or '&'. For example, base "fb?id=7&" with search key "tv show" gives
            // "fb?id=7&srcsearchkey=tv%20show". An empty base is returned unchanged.
            StringBuilder stringBuilder = new StringBuilder(baseFeedbackUrl);
            stringBuilder.append("srcsearchkey").append("=").append(Uri.encode(ReportGlobalValue.searchKey));
            url = stringBuilder.toString();
        }

        return url;
    }
}

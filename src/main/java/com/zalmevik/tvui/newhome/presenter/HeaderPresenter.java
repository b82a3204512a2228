/*
 * Binds and styles the header label above each list row and makes the label a voice-command
 * target. On bind to a ListRow, a row with no header name has its header hidden; otherwise the
 * name is registered as a voice tag with this presenter as listener. Text size, padding and color
 * are then applied. Unbinding clears the tag. When a voice message matches a tag,
 * onTagViewVoiceMessage finds that row's horizontal grid from the header view, focuses it and
 * selects its first item.
 */
package com.zalmevik.tvui.newhome.presenter;

import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.leanback.widget.GridLayoutManager;
import com.zalmevik.leanback.widget.HorizontalGridView;
import com.zalmevik.leanback.widget.ListRow;
import com.zalmevik.leanback.widget.Presenter;
import com.zalmevik.leanback.widget.RowHeaderPresenter;
import com.zalmevik.leanback.widget.RowHeaderView;
import com.ju.lib.voiceinteraction.logic.VoiceAction;
import com.ju.lib.voiceinteraction.logic.VoiceMessage;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;
import com.ju.uilib.R;

public class HeaderPresenter extends RowHeaderPresenter implements
        VoiceAction.TagViewVoiceMessageListener {
    /**
     * Opaque white in ARGB form.
     */
    private static final int COLOR_SELECT = 0xffffffff;
    /**
     * Holds the most recently bound header view and is overwritten on every bind, so it never
     * refers to earlier rows.
     */
    private RowHeaderView mHeadView;

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        super.onBindViewHolder(viewHolder, item);
        Log.i("head", "item=" + item);
        if (item instanceof ListRow) {
            ListRow listRow = (ListRow) item;
            // A missing header item or an empty name hides the header with GONE so it takes no
            // space, and returns before voice tagging and styling.
            if (listRow.getHeaderItem() == null || TextUtils.isEmpty(listRow.getHeaderItem().getName())) {
                viewHolder.view.setVisibility(View.GONE);
                return;
            } else {
                // Visible is set explicitly because a recycled header view may still be GONE from
                // a nameless row it showed before.
                viewHolder.view.setVisibility(View.VISIBLE);
            }
            if (viewHolder.view != null) {
                VoiceUtils.setVoiceTag(viewHolder.view, listRow.getHeaderItem().getName(), this);
            }

        }
        mHeadView = ((RowHeaderView) viewHolder.view);
        // The dimension is resolved to pixels and rounded, and it is applied with COMPLEX_UNIT_PX
        // so it is not scaled a second time.
        int textsize = Math.round(BaseApplication.mContext.getResources()
                .getDimension(R.dimen.dimen_40));
        mHeadView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
        mHeadView.setPadding(10, 22, 0, 0);
        mHeadView.setTextColor(0xffffffff);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        super.onUnbindViewHolder(viewHolder);
        // Clearing the tag stops a recycled view from answering voice commands for a row it no
        // longer shows.
        VoiceUtils.clearVoiceTag(viewHolder.view);
    }

    @Override
    public void onTagViewVoiceMessage(View view, VoiceMessage voiceMessage) {
        try {
            // Assumes the header's grandparent holds the row content at child index 1, whose first
            // child is the HorizontalGridView; setSelection(0, 0) then selects position 0 with no
            // extra scroll.
            HorizontalGridView hgv = (HorizontalGridView) ((ViewGroup) ((ViewGroup) (view
                    .getParent().getParent())).getChildAt(1))
                    .getChildAt(0);
            hgv.requestFocus();
            ((GridLayoutManager) hgv.getLayoutManager()).setSelection(0, 0);
        } catch (Exception e) {
            android.util.Log.e("MyHeadderPresenter", "layout changed!", e);
        }
    }
}

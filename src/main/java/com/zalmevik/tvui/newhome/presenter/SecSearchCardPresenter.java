/*
 * Creates and binds the cards in a horizontal grid of secondary-category search results. Each card
 * shows a title and a poster loaded with Glide, plus an optional mark badge. Binding attaches
 * three listeners: a click listener that opens the target screen through GetInItDataUtil with the
 * item's facets and position, a focus listener that enlarges and highlights the card, and a key
 * listener for the row edges. Left at the left edge passes control to the OnLeftKeyListener. Right
 * at the right edge plays a shake animation and consumes the key. In NORMAL_TWO layouts the first
 * two and last two indexes count as edges.
 */
package com.zalmevik.tvui.newhome.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.leanback.widget.HorizontalGridView;
import com.zalmevik.leanback.widget.Presenter;
import com.zalmevik.sdk.domain.FacetNew;
import com.zalmevik.tvui.newhome.bean.HomeItemBean;
import com.zalmevik.tvui.newhome.bean.LineType;
import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.newhome.view.SecSearchCardItemView;
import com.zalmevik.tvui.utils.Utils;

public class SecSearchCardPresenter extends Presenter {

    private final static String TAG = SecSearchCardPresenter.class.getSimpleName();

    /**
     * Taken from the parent in onCreateViewHolder and used by binding and by every listener, so a
     * view holder must be created before any bind.
     */
    private Context mContext;
    /**
     * May be null; in that case a left press at the edge still clears focus but the event is not
     * consumed.
     */
    private final OnLeftKeyListener mOnLeftKeyHandler;


    public SecSearchCardPresenter(OnLeftKeyListener mOnLeftKeyHandler) {
        this.mOnLeftKeyHandler = mOnLeftKeyHandler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {

        this.mContext = viewGroup.getContext();
        // The parent must be a HorizontalGridView, or the cast fails; its spacing is set again on
        // every view-holder creation.
        HorizontalGridView parentView = (HorizontalGridView) viewGroup;
        parentView.setHorizontalMargin(-10);
        parentView.setVerticalMargin(30);
        SecSearchCardItemView cardItemView = new SecSearchCardItemView(mContext);
        cardItemView.setFocusable(true);
        cardItemView.setPadding(0, 10, 0, 0);
        return new ViewHolder(cardItemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final Object objectItem) {
        final HomeItemBean item = (HomeItemBean) objectItem;
        final String title = item.getTitle();
        final String id = item.getId();
        item.getTypeCode();
        String imgUrl = item.getImgUrl();
        final int rowId = item.getRowId();
        final int columnId = item.getColumnId();
        final String groupId = String.valueOf(item.getGroupId());
        final FacetNew facets = item.getFacets();
        final String algid = item.getAlgid();
        // The shared item's facets are marked as a secondary-category search before they are
        // captured for the click handler.
        if (facets != null) {
            facets.setSecCategorySearch(true);
        }
        final int index = item.getIndex();
        final int indexCount = item.getIndexCount();
        final LineType lineType = item.getLineType();

        final SecSearchCardItemView cardItemView = (SecSearchCardItemView) viewHolder.view;
        cardItemView.mTitleTx.setText(title);
        // The default_carousel drawable is shown while the poster loads and also if loading fails.
        Glide.with(mContext).load(imgUrl)
                .placeholder(R.drawable.default_carousel)
                .error(R.drawable.default_carousel)
                .into(cardItemView.mPostImg);

        // The badge is shown only for a non-empty mark URL, and it is hidden in every other case,
        // so a recycled card never keeps a badge from an earlier item.
        if (facets != null && !TextUtils.isEmpty(facets.getMark())) {
            Log.d(TAG, "onBindViewHolder sec url===>:" + facets.getMark());
            cardItemView.mMarkImg.setVisibility(View.VISIBLE);

            Glide.with(mContext).load(facets.getMark()).into(cardItemView.mMarkImg);
        } else {
            cardItemView.mMarkImg.setVisibility(View.GONE);
        }

        cardItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the values captured at bind time, so a click always opens the item this
                // card was last bound to.
                GetInItDataUtil.targetNewUIActivityByTypeCode(mContext, facets, index, rowId, columnId, id, algid,
                        groupId, "0");
            }
        });
        cardItemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Selecting the title is needed for the marquee to scroll, and a repeat limit of
                // -1 makes it scroll forever. Losing focus restores the dimmer color, the normal
                // background and an end ellipsis, and shrinks the card back.
                if (hasFocus) {
                    Utils.setViewBigger(view);
                    cardItemView.mTitleTx.setTextColor(mContext.getResources().getColor(R.color.color_ffffffff));
                    cardItemView.mTitleTx.setSelected(true);
                    cardItemView.mTitleTx.setSingleLine(true);
                    cardItemView.mTitleTx.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    cardItemView.mTitleTx.setMarqueeRepeatLimit(-1);
                    cardItemView.mImgContainer.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.focus_back_new));
                } else {
                    cardItemView.mTitleTx.setTextColor(mContext.getResources().getColor(R.color.color_e6ffffff));
                    cardItemView.mImgContainer.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.normal_back_new));
                    cardItemView.mTitleTx.setSingleLine(true);
                    cardItemView.mTitleTx.setEllipsize(TextUtils.TruncateAt.END);
                    cardItemView.mTitleTx.setSelected(false);
                    Utils.setViewSmall(view);
                }
            }
        });
        cardItemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only key-down events are handled; key-up events fall through to the default
                // handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Index 0 is always the left edge; in NORMAL_TWO layouts index 1 is
                        // treated as the left edge too.
                        if (index == 0 || (lineType == LineType.NORMAL_TWO && index == 1)) {
                            // Focus is cleared before the handler runs, and the key is consumed
                            // only when a handler exists.
                            cardItemView.clearFocus();
                            if (mOnLeftKeyHandler != null) {
                                mOnLeftKeyHandler.onLeftKeyHandle();
                                return true;
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // For example, with indexCount 7 the shake plays at index 6, and in a
                        // NORMAL_TWO layout it also plays at index 5.
                        if (index  == indexCount - 1) {
                            Utils.beginShakeHorAnimaiton(cardItemView);
                            return true;
                        } else if (lineType == LineType.NORMAL_TWO && index == indexCount - 2) {
                            Utils.beginShakeHorAnimaiton(cardItemView);
                            return true;
                        }
                    }
                }
                // Unhandled keys return false so the grid's normal focus movement applies.
                return false;
            }
        });
    }

    /**
     * Nothing is released here; the listeners stay on the view until the next bind replaces them.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}

/*
 * Binds HomeItemBean tiles into SearchCardItemView cards inside a HorizontalGridView. Creating a
 * holder sets the grid spacing and the card padding. Binding fills the title and poster, shows or
 * hides a mark image, and attaches click, focus and key listeners that capture the bean's fields
 * at bind time. D-pad presses at the row's edges either hand focus to the left-key listener or
 * play a shake animation. mContext is set in onCreateViewHolder and read later by binding and by
 * the listeners, so binding depends on an earlier holder creation.
 */
package com.zalmevik.tvui.newhome.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.leanback.widget.HorizontalGridView;
import com.zalmevik.leanback.widget.Presenter;
import com.zalmevik.sdk.domain.FacetNew;
import com.zalmevik.tvui.newhome.bean.HomeItemBean;
import com.zalmevik.tvui.newhome.bean.LineType;
import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.newhome.view.SearchCardItemView;
import com.zalmevik.tvui.utils.Utils;

/**
 * application card presenter
 *
 */
public class CardPresenter extends Presenter {

    private static final String TAG = CardPresenter.class.getSimpleName();

    /**
     * Called when Left is pressed on a first-column card; may be null, in which case the key is
     * not consumed.
     */
    private final OnLeftKeyListener mOnLeftKeyHandler;

    /**
     * Taken from the parent on each holder creation and shared by every later bind and listener.
     */
    private Context mContext;

    public CardPresenter(OnLeftKeyListener leftKeyListener) {
        mOnLeftKeyHandler = leftKeyListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        mContext = parent.getContext();
        // The parent must be a HorizontalGridView or the cast throws; the spacing is set again on
        // every holder creation.
        HorizontalGridView gridView = (HorizontalGridView) parent;
        // A negative horizontal spacing pulls neighbouring cards together instead of apart.
        gridView.setHorizontalMargin(-10);
        gridView.setVerticalMargin(30);

        final SearchCardItemView cardItemView = new SearchCardItemView(mContext);
        cardItemView.setFocusable(true);
        cardItemView.setPadding(0, 10, 0, 0);

        return new ViewHolder(cardItemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        final HomeItemBean itemBean = (HomeItemBean) item;
        final String title = itemBean.getTitle();
        final String id = itemBean.getId();
        itemBean.getTypeCode();
        final String url = itemBean.getImgUrl();
        final int index = itemBean.getIndex();
        final int indexCount = itemBean.getIndexCount();
        final int rowId = itemBean.getRowId();
        final int columnId = itemBean.getColumnId();
        final String algid = itemBean.getAlgid();
        final boolean isLastLine = itemBean.isLastLine();
        // Converted to a String because the click target takes every id as text.
        final String groupId = String.valueOf(itemBean.getGroupId());
        final FacetNew tileFacet = itemBean.getFacets();
        final LineType lineType = itemBean.getLineType();

        // The listeners below are replaced on every bind, so a recycled view always acts on the
        // bean it currently shows.
        final SearchCardItemView cardItemView = (SearchCardItemView) viewHolder.view;
        cardItemView.mTitleTx.setText(title);
		BaseApplication.loadImage(mContext, cardItemView.mPostImg,
                url, R.drawable.poster_load, R.drawable.poster_load);

        //ad mark display
        if (tileFacet != null && !TextUtils.isEmpty(tileFacet.getMark())) {
            Log.d(TAG, "onBindViewHolder home url===>:" + tileFacet.getMark());
            cardItemView.mMarkImg.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(tileFacet.getMark()).into(cardItemView.mMarkImg);
        } else {
            // Hiding the mark here stops a recycled view from keeping the mark of the item it
            // showed before.
            cardItemView.mMarkImg.setVisibility(View.GONE);
        }

        cardItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the facet and grid position captured when this card was bound.
                GetInItDataUtil.targetNewUIActivityByTypeCode(mContext, tileFacet, index, rowId, columnId, id,
                        algid, groupId, "0");
            }
        });

        cardItemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus enlarges the card, sets the title to marquee, and swaps the text colour
                // and frame; a TextView scrolls its marquee only while selected, and a repeat
                // limit of -1 repeats without end.
                if (hasFocus) {
                    Utils.setViewBigger(v);
                    cardItemView.mTitleTx.setSelected(true);
                    cardItemView.mTitleTx.setSingleLine(true);
                    cardItemView.mTitleTx.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    cardItemView.mTitleTx.setMarqueeRepeatLimit(-1);
                    cardItemView.mTitleTx.setTextColor(mContext.getResources().getColor(R.color.color_ffffffff));
                    cardItemView.mImgContainer.setBackgroundDrawable(mContext.getResources()
                            .getDrawable(R.drawable.focus_back_new));
                } else {
                    cardItemView.mTitleTx.setTextColor(mContext.getResources().getColor(R.color.color_e6ffffff));
                    cardItemView.mImgContainer.setBackgroundDrawable(mContext.getResources()
                            .getDrawable(R.drawable.normal_back_new));
                    // Losing focus restores end truncation and deselects the title, which stops
                    // the marquee.
                    cardItemView.mTitleTx.setEllipsize(TextUtils.TruncateAt.END);
                    cardItemView.mTitleTx.setSingleLine(true);
                    cardItemView.mTitleTx.setSelected(false);
                    Utils.setViewSmall(v);
                }
            }
        });

        cardItemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // In a NORMAL_TWO line both index 0 and index 1 count as the first column.
                    // Focus is cleared first; the key is consumed only if a handler exists,
                    // otherwise it falls through to false.
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && (index == 0 ||
                            (lineType == LineType.NORMAL_TWO && index == 1))) {
                        cardItemView.clearFocus();
                        if (null != mOnLeftKeyHandler) {
                            mOnLeftKeyHandler.onLeftKeyHandle();
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Right on the last card shakes it and consumes the key so focus stays
                        // put. With NORMAL_TWO, the last two cards do this: for indexCount 6,
                        // indexes 4 and 5.
                        if (index == indexCount - 1) {
                            cardItemView.startAnimation(Utils.getShakeAnimation(mContext));
                            return true;
                        } else if ((lineType == LineType.NORMAL_TWO && index == indexCount - 2)) {
                            cardItemView.startAnimation(Utils.getShakeAnimation(mContext));
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && isLastLine) {
                        // Down on the last line shakes every NORMAL_ONE card, but only odd indexes
                        // (1, 3, 5 …) in a NORMAL_TWO line; other line types fall through.
                        if (lineType == LineType.NORMAL_ONE || (lineType == LineType.NORMAL_TWO
                                && index % 2 == 1)) {
                            Utils.beginShakeVerAnimation(v);
                            return true;
                        }
                    }
                }

                // Key-up events and every other key are left to the default focus navigation.
                return false;
            }
        });
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        if (viewHolder.view instanceof SearchCardItemView) {
            SearchCardItemView itemView = (SearchCardItemView) viewHolder.view;
            if (null != itemView.mPostImg) {
                // Clearing the Glide request first stops a load that is still pending from landing
                // in the view after it is recycled.
                Glide.clear(itemView.mPostImg);
                Utils.recycleImageView(itemView.mPostImg);
            }
        }
    }
}

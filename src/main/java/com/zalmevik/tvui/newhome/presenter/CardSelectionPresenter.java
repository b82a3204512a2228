/*
 * Shows TileBean tiles as CardItemView cards. Each card shows either the tile's own image or ad
 * content fetched from AdHelper. The click, focus and key listeners are built once per view in
 * onCreateViewHolder, so binding only swaps the data. It sets the tile, resets the card, shows a
 * placeholder and clears any earlier ad info. A tile with an empty object id goes straight to
 * normal mode: its image plus voice commands. Any other tile requests ad content asynchronously.
 * Success loads the ad image and reports the ad; failure falls back to normal mode.
 */
package com.zalmevik.tvui.newhome.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.leanback.widget.Presenter;
import com.zalmevik.tvui.newhome.bean.TileBean;
import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.newhome.view.CardItemView;
import com.ju.lib.adhelper.admanager.AdHelper;
import com.ju.lib.adhelper.admanager.IAdHelper;
import com.ju.lib.adhelper.admanager.bean.AdContentInfo;
import com.ju.lib.adhelper.admanager.bean.AdContentRequestParam;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;

import java.util.ArrayList;

public class CardSelectionPresenter extends Presenter {

    private static final String TAG = CardSelectionPresenter.class.getSimpleName();

    private final OnLeftKeyListener mOnLeftKeyHandler;
    /**
     * Glide requests are tied to this fragment and are skipped while it has no activity.
     */
    private final Fragment mFragment;
    private Context mContext;
    /**
     * Both set on holder creation and used by the binding and voice-command helpers.
     */
    private Resources mResources;

    public CardSelectionPresenter(Fragment fragment, OnLeftKeyListener leftKeyListener) {
        this.mOnLeftKeyHandler = leftKeyListener;
        this.mFragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent) {
        mContext = parent.getContext();
        mResources = mContext.getResources();
        Log.i(TAG, "onCreateViewHolder" + parent);

        final CardItemView cardItemView = new CardItemView(mContext);
        cardItemView.setPadding(0, mResources.getDimensionPixelOffset(R.dimen.dimen_10), 0, 0);
        cardItemView.setFocusable(true);

        //card item click event
        cardItemView.setOnClickListener(new CardItemView.CardClickListener(cardItemView));

        // These listeners are built from the card view itself, not from a tile, so they are
        // attached once and not replaced on rebind.
        cardItemView.setOnFocusChangeListener(new CardItemView.CardFocusChangeListener(cardItemView));

        cardItemView.setOnKeyListener(new CardItemView.CardKeyListener(cardItemView, mOnLeftKeyHandler));

        return new ViewHolder(cardItemView);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, Object item) {

        Log.i(TAG, "onBindViewHolder");
        final TileBean tileBean = (TileBean) item;
        // For a null item the view keeps whatever it showed before.
        if (tileBean != null) {
            final CardItemView cardItemView = (CardItemView) holder.view;
            String adcode = tileBean.getObjectId();
            Log.i(TAG, "method ==onBindViewHolder:" + tileBean.getIndex() +
                    "     adcode:" + adcode);
            cardItemView.setTileBean(tileBean);
            // Resets layout and view state from the new tile before either branch runs, so nothing
            // left over from a recycled tile survives.
            cardItemView.initLayoutParams();
            cardItemView.setAdAttr();
            // 占位图
            Glide.with(mFragment).load(R.drawable.poster_load).into(cardItemView.mPostImg);
            // Clears ad info from the previous binding so it cannot linger while the new request
            // is pending.
            cardItemView.setmInfo(null);

            // TextUtils.isEmpty treats both null and "" as "no ad", giving the plain tile path.
            if (TextUtils.isEmpty(adcode)) {
                cardItemView.setNormalAttr();
                setPicLayout(tileBean, cardItemView);
                addVoiceTag(tileBean, cardItemView);
            } else {
                AdContentRequestParam param = new AdContentRequestParam();
                param.setAdCode("ad_recmd");
                // Aspect ratio is sent as "width:height", for example a 400×225 tile gives
                // "400:225".
                param.setAspectratio(cardItemView.mTileBean.getWidth() + ":"
                        + cardItemView.mTileBean.getHeight());
                param.setObjectId(adcode);
                param.setCodeType(4);
                try {
                    AdHelper.getInstance(mContext).getAdContent(param,
                            new IAdHelper.OnLoadingListener() {
                                @Override
                                public void onResourceReady(AdContentInfo info) {
                                    Log.d(TAG, "getadcontent onResourceReady ===>:" + info.getAdUrl());
                                    // The callback arrives later; if the card has been rebound to
                                    // another tile in the meantime, the result is dropped.
                                    if (cardItemView.mTileBean != tileBean) {
                                        return;
                                    }
                                    cardItemView.setAdAttr();
                                    cardItemView.setmInfo(info);
                                    if (null != mFragment && null != mFragment.getActivity()) {
                                        Glide.with(mFragment)
                                                .load(info.getAdUrl())
                                                .placeholder(R.drawable.poster_load)
                                                .error(R.drawable.poster_load)
                                                .into(cardItemView.mPostImg);
                                    }
                                    // Reports the ad view only after its ad info has been set on
                                    // the card.
                                    Log.d("CardItemView", "--------report111111111111111111");
                                    cardItemView.adLogReport();
                                }
                                @Override
                                public void onLoadFailed() {
                                    Log.d(TAG, "getadcontent onLoadFailed()");
                                    // The same staleness check as the success path. Falling back
                                    // sets up the card exactly as the empty-object-id branch does.
                                    if (cardItemView.mTileBean != tileBean) {
                                        return;
                                    }
                                    cardItemView.setNormalAttr();
                                    setPicLayout(tileBean, cardItemView);
                                    addVoiceTag(tileBean, cardItemView);
                                    cardItemView.setmInfo(null);
                                }
                            });
                } catch (Exception e) {
                    // When the request throws, only a warning is logged; the card keeps the
                    // placeholder and no fallback runs.
                    Log.w(TAG, "get adcontent catch Exception,:" + (e == null ? "" : e.getMessage()));
                }
            }
        }
    }

    /**
     * Collects the voice commands for a card from the tile's voice word and its title. The voice
     * word is split on the full-width comma "，", so "a，b" becomes two entries, and the title is
     * appended after them. Duplicates are kept, and if both fields are empty nothing is
     * registered.
     */
    private void addVoiceTag(final TileBean tileBean, CardItemView cardItemView) {
        ArrayList<String> local = new ArrayList<String>();
        if (!TextUtils.isEmpty(tileBean.getVoiceWord())) {
            String word = tileBean.getVoiceWord();
            if (word.contains("，")) {
                String words[] = word.split("，");
                for (String s : words) {
                    local.add(s);
                }
            } else {
                local.add(word);
            }
        }
        if(!TextUtils.isEmpty(tileBean.getTitle())){
            local.add(tileBean.getTitle());
        }
        if (local.size() > 0) {
            VoiceUtils.addLocalCmd(cardItemView, local, mContext);
        }
    }

    /**
     * Loads the tile's own image, using the placeholder both while loading and on error; does
     * nothing if the fragment has no activity.
     */
    private void setPicLayout(TileBean tileBean, CardItemView cardItemView) {
        if (null != mFragment && null != mFragment.getActivity()) {
            Glide.with(mFragment)
                    .load(tileBean.getImgUrl())
                    .placeholder(R.drawable.poster_load)
                    .error(R.drawable.poster_load)
                    .into(cardItemView.mPostImg);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        if (viewHolder.view instanceof CardItemView) {
            CardItemView cardItemView = (CardItemView) viewHolder.view;
            Log.i(TAG, "onUnbindViewHolder mTitleTx = " + cardItemView.mTileBean.getTitle());
            cardItemView.releaseImg();
            // Removes the voice commands that addVoiceTag registered for this card.
            VoiceUtils.removeLocalCmd(cardItemView, mContext);
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder vh) {
        super.onViewDetachedFromWindow(vh);
        if (vh.view instanceof CardItemView) {
            CardItemView cardItemView = (CardItemView) vh.view;
            Log.i(TAG, "onViewDetachedFromWindow mTitleTx = " + cardItemView.mTileBean.getTitle());
        }
    }
}

/*
 * Feeds the first horizontal row of a TV home screen into a RecyclerView: a few fixed entry slots
 * (last watch record, VIP purchase, download QR code, per-channel VIP), an optional trailer
 * carousel, then the tiles of a SelectionItemBean. getItemCount and getItemViewType split the
 * positions into those parts using mViewType.getValue() and canShowTrailer(), and each holder's
 * setData maps its position back to its content. The holders share adapter state: the bound
 * RecyclerView, whose descendant focusability they block when D-pad focus leaves the row;
 * mLastSelectPos; and one CurrentCarouselView reused by every carousel holder. Focus and key
 * callbacks rely on onAttachedToRecyclerView having already stored mRecyclerView.
 */
package com.zalmevik.tvui.newhome.view;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.JniUtils;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hitv.carouselwidgit.api.ICarouselInternal;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselLogBaseInfo;
import com.zalmevik.sdk.domain.FacetNew;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.VipInfo;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.newhome.bean.CarouselControlBean;
import com.zalmevik.tvui.newhome.bean.SelectionItemBean;
import com.zalmevik.tvui.newhome.bean.TileBean;
import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.utils.Utils;
import com.ju.lib.adhelper.admanager.AdHelper;
import com.ju.lib.adhelper.admanager.AdUtils;
import com.ju.lib.adhelper.admanager.IAdHelper;
import com.ju.lib.adhelper.admanager.bean.AdContentInfo;
import com.ju.lib.adhelper.admanager.bean.AdContentRequestParam;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * First Line Adapter
 */
public class FirstLineAdapter extends RecyclerView.Adapter {
    private static final String TAG = FirstLineAdapter.class.getSimpleName();
    /**
     * Type codes. For ViewType.TypeThree, getItemViewType also compares these codes with the
     * adapter position, so history, VIP, download and carousel sit at positions 0 to 3 in that
     * order.
     */
    private static final int TYPE_HISTORY = 0;
    private static final int TYPE_VIP = 1;
    private static final int TYPE_DOWNLOAD = 2;
    private static final int TYPE_CAROUSEL = 3;
    private static final int TYPE_NORMAL = 4;
    /**
     * TYPE_ROLE_VIP is only produced by the TypeTwo layout, at position 1. TYPE_NORMAL is the
     * fallback for every other position.
     */
    private static final int TYPE_ROLE_VIP = 5;
    private static final int ITEM_PADDING_LEFT = 55;
    /**
     * Tiles shown after the fixed slots and the carousel. They are taken from the
     * SelectionItemBean once, in the constructor.
     */
    private final List<TileBean> mTileList;
    private final SelectionItemBean mSelectionItemBean;
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Stored by onAttachedToRecyclerView. The holders invalidate it on focus and switch it to
     * FOCUS_BLOCK_DESCENDANTS when focus leaves the row, so it has to be set before any holder
     * callback runs.
     */
    private RecyclerView mRecyclerView;
    private OnLeftKeyListener mOnLeftKeyListener;
    private int mChannelId;
    /**
     * Set to true by getItemViewType for TypeThree and TypeTwo. The right-key handler of normal
     * tiles then also treats the second-to-last item as the end of the row.
     */
    private boolean isTwoLine = false;
    private Fragment mFragment;
    /**
     * Its getValue() is the number of leading slots reserved ahead of the carousel and tiles, as
     * used by getItemCount, setData, the key handlers and the carousel log.
     */
    private ViewType mViewType = ViewType.TypeThree;
    private boolean mHasRecord = true;
    /**
     * Position of the item that held focus when focus left the row, written by the focus and key
     * handlers. It is set to -1 when the carousel passes an up or down key out, and read through
     * getLastSelectPos.
     */
    private int mLastSelectPos;
    /**
     * One carousel view, created by the first TYPE_CAROUSEL onCreateViewHolder and reused by any
     * later one. Scrolling, recycling, release() and pause() all act on this same instance.
     */
    private CurrentCarouselView mCarouseView;
    /**
     * Kept so that onDetachedFromRecyclerView can remove the same listener instance it added.
     */
    private RecyclerView.OnScrollListener mScrollListener;


    /**
     * selectionItemBean and its tile list are both dereferenced here, so neither may be null at
     * construction.
     */
    public FirstLineAdapter(Context cxt, ViewType mViewType, SelectionItemBean selectionItemBean, int mChannelId) {
        this.mContext = cxt;
        this.mViewType = mViewType;
        this.mChannelId = mChannelId;
        mSelectionItemBean = selectionItemBean;
        mTileList = selectionItemBean.getTiles();
        mInflater = LayoutInflater.from(cxt);
        Log.d(TAG, "tiles个数" + mTileList.size());
    }

    /**
     * Whether the carousel item is shown: online and trailers are available.
     */
    public boolean canShowTrailer() {
        Log.i(TAG, "canShowTrailer,isOffline=" + BaseApplication.sIsOffLine);
        // Re-read on every call, so the result follows BaseApplication.sIsOffLine. getItemCount
        // and getItemViewType both call it. If the flag changes between layouts, the carousel slot
        // appears or disappears and every tile index shifts by one.
        return !BaseApplication.sIsOffLine && mSelectionItemBean != null
                && mSelectionItemBean.getTrailers() != null && mSelectionItemBean.getTrailers().size() > 0;
    }

    public CurrentCarouselView getCarouseView() {
        return mCarouseView;
    }

    public int getLastSelectPos() {
        return mLastSelectPos;
    }

    /**
     * Inflates a layout per type. TYPE_VIP, TYPE_DOWNLOAD and TYPE_ROLE_VIP share VipViewHolder,
     * which picks its views from the type passed in. An unknown type leaves the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.i(TAG, "onCreateViewHolder viewtype=" + viewType);
        RecyclerView.ViewHolder itemHolder = null;
        if (viewType == TYPE_HISTORY) {//History
            View view = mInflater.inflate(R.layout.item_firstline_history, viewGroup, false);
            itemHolder = new HistoryViewHolder(view);

        } else if (viewType == TYPE_VIP) {///VIP
            View view = mInflater.inflate(R.layout.item_first_vip, viewGroup, false);
            itemHolder = new VipViewHolder(view, viewType);

        } else if (viewType == TYPE_DOWNLOAD) {
            View view = mInflater.inflate(R.layout.item_firstline_download, viewGroup, false);
            itemHolder = new VipViewHolder(view, viewType);

        } else if (viewType == TYPE_CAROUSEL) { //Carousel
            // The carousel is not inflated per holder. The one shared view is created once and
            // reset with setInitStatus each time a carousel holder is made.
            if (mCarouseView == null) {
                mCarouseView = new CurrentCarouselView(mContext);
            }
            mCarouseView.setInitStatus();
            itemHolder = new CarouselViewHolder(mCarouseView);

        } else if (viewType == TYPE_ROLE_VIP) {
            View view = mInflater.inflate(R.layout.item_firstline_role_vip, viewGroup, false);
            itemHolder = new VipViewHolder(view, viewType);

        } else if (viewType == TYPE_NORMAL) {//normal
            // Normal tiles use a CardItemView built in code rather than an inflated layout;
            // NormalViewHolder casts itemView back to it.
            CardItemView cardItemView = new CardItemView(mContext);
            itemHolder = new NormalViewHolder(cardItemView);

        }

        return itemHolder;

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Log.i(TAG, "onAttachedToRecyclerView ");
        mRecyclerView = recyclerView;
        // Every scroll of the row is forwarded to performScroll on the shared carousel, when one
        // exists.
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mCarouseView != null) {
                    mCarouseView.performScroll();
                }
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes the listener added in onAttachedToRecyclerView and clears the field, so a second
        // detach does nothing.
        if (mScrollListener != null) {
            recyclerView.removeOnScrollListener(mScrollListener);
            mScrollListener = null;
        }
    }


    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        Log.i(TAG, "onViewDetachedFromWindow ");


        // A view leaving the window is treated as recycled. A carousel scrolled off screen is
        // therefore released at once, not only when RecyclerView recycles its holder.
        onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder type extends BaseViewHolder, so setData runs first and records the
        // position; NormalViewHolder overrides it to bind its tile. The type-specific fill-in
        // steps follow.
        Log.i(TAG, "onBindViewHolder " + position);
        ((BaseViewHolder) holder).setData(position);
        if (holder instanceof VipViewHolder) {
            VipViewHolder itemHolder = (VipViewHolder) holder;
            itemHolder.setPoster();

        } else if (holder instanceof HistoryViewHolder) {
            HistoryViewHolder histViewHolder = (HistoryViewHolder) holder;
            histViewHolder.setHistoryData();

        } else if (holder instanceof CarouselViewHolder) {
            CarouselViewHolder carouselHolder = (CarouselViewHolder) holder;
            carouselHolder.setTrailData();

        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        Log.i(TAG, "onViewRecycled" + holder);
        if (holder instanceof BaseViewHolder) {
        }
        if (holder instanceof NormalViewHolder) {
            Log.i(TAG, "release NormalViewHolder");
            NormalViewHolder normalHolder = (NormalViewHolder) holder;
            if (normalHolder.mCardItemView != null) {
            }
        } else if (holder instanceof CarouselViewHolder) {
            Log.i(TAG, "release CarouselViewHolder");

            // The holder's itemView is the shared mCarouseView. Releasing it here stops the same
            // carousel that release() and pause() act on.
            CarouselViewHolder carouselHolder = (CarouselViewHolder) holder;
            final CurrentCarouselView carouselView = (CurrentCarouselView) carouselHolder.itemView;
            carouselView.clearAnimation();
            carouselView.release();

        }
    }


    private void setRoleVipPoster(VipViewHolder holder) {
        VipInfo.ChannelVipInfo vipInfo = VipInfo.getVipInfoByChannelId(mChannelId);
        Log.d(TAG, "CurrentChannel: " + mChannelId);
        if (null != vipInfo) {
            Log.d("sloven", "vipInfoChannel:" + vipInfo.getChannelId());

            Long endTime = vipInfo.getEndTime();
            Long currentTimeLong = vipInfo.getCurrentTime();
            if (null != endTime && null != currentTimeLong) {

                double day = (endTime - currentTimeLong) / (24 * 3600.0);
                if (day < 1.0) {
                    day = 1;
                } else {
                    day = Math.ceil(day);
                }
                Spanned innerSpanned = Html.fromHtml("<font color='#730000'>" + "剩余" + "</font>" +
                        "<font color='#730000'><big><big>" + (int) day + "</big></big></font>" +
                        "<font color='#730000'>" + "天" + "</font>");
                holder.mRoleVipTitle.setText(innerSpanned);
                Log.d("sloven", "endtime:" + endTime + "------title:" + innerSpanned);
            }

            BaseApplication.loadImage(mContext, holder.mRoleVipPoster, vipInfo.getIcon(),
                    R.drawable.vip_continue);

        }
    }

    @Override
    public int getItemCount() {
        // Count is fixed slots, plus tiles, plus 1 when the carousel is shown. Example: if
        // getValue() returned 3, 10 tiles with trailers online give 3 + 10 + 1 = 14, and going
        // offline drops the count to 13.
        int firstLineSize = mViewType.getValue();

        //if carousel shows
        int trailerCnt = canShowTrailer() ? 1 : 0;
        int total = (mTileList != null) ? (firstLineSize + mTileList.size() + trailerCnt) : (firstLineSize + trailerCnt);

        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the fixed slots fall through to TYPE_NORMAL. The carousel type is only
        // given while trailers can show; otherwise its position becomes an ordinary tile. For
        // TypeTwo, position 2 is TYPE_CAROUSEL with trailers and TYPE_NORMAL without.
        int type = TYPE_NORMAL;
        if (mViewType == ViewType.TypeThree) {//History, Vip, Cautousel
            // Laying out also marks the row as two-line, which the right-key handler of normal
            // tiles reads.
            isTwoLine = true;
            if (position == TYPE_HISTORY) {
                type = TYPE_HISTORY;
            } else if (position == TYPE_VIP) {
                type = TYPE_VIP;
            } else if (position == TYPE_DOWNLOAD) {
                type = TYPE_DOWNLOAD;
            } else {
                if (position == TYPE_CAROUSEL && canShowTrailer()) {
                    type = TYPE_CAROUSEL;
                } else {
                    type = TYPE_NORMAL;
                }
            }
        } else if (mViewType == ViewType.TypeTwo) {//Vip, Carousel
            isTwoLine = true;
            if (position == 0) {
                // TypeTwo keeps the history slot at 0 but puts the channel VIP item at 1, and has
                // no general VIP or download item.
                type = TYPE_HISTORY;
            } else if (position == 1) {
                type = TYPE_ROLE_VIP;
            } else {
                if (position == 2 && canShowTrailer()) {
                    type = TYPE_CAROUSEL;
                } else {
                    type = TYPE_NORMAL;
                }
            }

        } else if (mViewType == ViewType.TypeZero) {//normal
            // TypeZero has no fixed items and no carousel slot: every position is a tile.
            type = TYPE_NORMAL;
        }
        return type;
    }

    public void setLeftKeyListener(OnLeftKeyListener listener) {
        mOnLeftKeyListener = listener;
    }

    /**
     * Changing the type changes getItemCount and every position mapping, so the adapter has to be
     * notified afterwards for RecyclerView to pick up the new layout.
     */
    public void setViewType(ViewType itemType) {
        this.mViewType = itemType;
    }

    /**
     * NormalViewHolder passes this fragment to Glide. Until it is set, normal tiles without an ad
     * skip their image load.
     */
    public void setFragment(Fragment containerFramgnet) {
        this.mFragment = containerFramgnet;
    }

    /**
     * Builds the voice command words for a tile: the voice word split on full-width commas, then
     * the title appended. Example: voice word "a，b" and title "T" give [a, b, T]. Nothing is
     * registered when both are empty.
     */
    private void addVoiceTag(TileBean tileBean, CardItemView itemview) {

        ArrayList<String> tagAry = new ArrayList<>();
        if (!TextUtils.isEmpty(tileBean.getVoiceWord())) {
            String voiceWord = tileBean.getVoiceWord();
            if (voiceWord.contains("，")) {
                String[] arr = voiceWord.split("，");
                for (String item : arr) {
                    tagAry.add(item);
                }
            } else {
                tagAry.add(voiceWord);
            }
        }
        if (!TextUtils.isEmpty(tileBean.getTitle())) {
            tagAry.add(tileBean.getTitle());
        }

        if (tagAry.size() > 0) {
            VoiceUtils.addLocalCmd(itemview, tagAry, mContext);
        }
    }

    /**
     * Reports the history click with row 0, column 0 and this row's navigation id, then opens the
     * history screen.
     */
    private void gotoRecordView() {
        Map<String, String> map = new HashMap<>();
        map.put("srctabid", "" + BaseApplication.currentChannelID);
        map.put("srcrowid", "0");
        map.put("srccolumnid", "0");
        map.put("srcgroupid", mSelectionItemBean.getNavigationId());
        HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("232000", "206000", map);
        GetInItDataUtil.gotoHistory(mContext);
    }

    private void playRecordVideo(MediaInfo media) {
        if (null != media) {
            Intent intent = new Intent(mContext, DetailPlayActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mediaId", media.getProgram_id());
            intent.putExtra("typeCode", media.getType_code());
            Log.d(TAG, media.getProgram_id() + ":id====typeCode" + media.getType_code());
            mContext.startActivity(intent);

        }
    }

    /**
     * Always releases the shared carousel. The fragment used for Glide loads is dropped only when
     * all is true.
     */
    public void release(boolean all) {
        if (all) {
            mFragment = null;
        }
        if (null != mCarouseView) {
            mCarouseView.release();
        }
    }

    /**
     * Only stops carousel playback; the carousel stays bound and can be played again.
     */
    public void pause() {
        if (null != mCarouseView) {
            mCarouseView.stopPlay();
        }
    }

    /**
     * Base for all holders. It makes the item focusable so the D-pad can reach it, and gives the
     * optional layout_img_container the unfocused background that the focus handlers later swap.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        protected int mHolderPos;
        protected final RelativeLayout mImgLayout;

        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setFocusable(true);
            this.mImgLayout = (RelativeLayout) itemView.findViewById(R.id.layout_img_container);
            if (this.mImgLayout != null) {
                this.mImgLayout.setBackgroundResource(R.drawable.normal_back_new);
            }
        }

        /**
         * Called from onBindViewHolder. Most focus, key and click handlers read this stored
         * position rather than asking for the adapter position.
         */
        public void setData(int position) {
            mHolderPos = position;
        }


    }

    /**
     * Last-watched entry. It shows the latest history record or a placeholder image, and opens the
     * history screen on click.
     */
    public class HistoryViewHolder extends BaseViewHolder {
        private ImageView mLastRecordPoster;
        private RelativeLayout mTwoPartLayout;
        private ImageView mRecordWholeImg;
        private ImageView mRecordBottomImg;
        private TextView mRecordTitleTx;

        private MediaInfo mMedia;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            initRecordView(itemView);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View view, boolean b) {
                    // On focus it remembers its position, enlarges the item and switches to the
                    // focused background. Losing focus shrinks it and restores the normal
                    // background.
                    if (b) {
                        mLastSelectPos = mHolderPos;
                        mRecyclerView.invalidate();
                        Utils.setViewSecondBigger(view);
                        mImgLayout.setBackgroundResource(R.drawable.focus_back_new);
                    } else {
                        Utils.setViewSmall(view);
                        mImgLayout.setBackgroundResource(R.drawable.normal_back_new);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoRecordView();
                }
            });
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    boolean consumed = false;
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (i == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (mOnLeftKeyListener != null) {
                                view.clearFocus();
                                mOnLeftKeyListener.onLeftKeyHandle();
                                mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                consumed = true;
                            }
                        }
                    }

                    return consumed;
                }
            });
        }

        private void initRecordView(View recordView) {
            mTwoPartLayout = (RelativeLayout) recordView.findViewById(R.id.layout_record);
            mLastRecordPoster = (ImageView) recordView.findViewById(R.id.img_record_poster);
            mRecordTitleTx = (TextView) recordView.findViewById(R.id.tx_record_title);
            mRecordBottomImg = (ImageView) recordView.findViewById(R.id.img_leanrecord_bottom);
            mRecordWholeImg = (ImageView) recordView.findViewById(R.id.img_leanrecord_whole);


        }

        /**
         * Reads the latest record from the database on every bind. With a record, the two-part
         * layout shows its poster and a title formatted from getCurrent(), where 0 is shown as 1.
         * With none, only the whole placeholder image is visible.
         */
        public void setHistoryData() {
            //set Last History View
            MediaInfo media = BaseApplication.mDbManager.getLastHistory();
            mMedia = media;
            if (null != media) {
                this.mTwoPartLayout.setVisibility(View.VISIBLE);
                mRecordWholeImg.setVisibility(View.GONE);
                mRecordBottomImg.setImageResource(R.drawable.firstline_leanrecord_btn);
                BaseApplication.loadImage(mContext, mLastRecordPoster, media.getImage_icon_url(),
                        R.drawable.default_carousel, R.drawable.default_carousel);

                int currentRecord = (media.getCurrent() == 0) ? 1 : media.getCurrent();
                String title = String.format(mContext.getString(R.string.home_history_title), currentRecord + "");

                mRecordTitleTx.setBackgroundColor(mContext.getResources().getColor(R.color.color_90000000));
                mRecordTitleTx.setText(title);

            } else {

                mRecordWholeImg.setImageResource(R.drawable.firstline_leanrecord_whole);
                mRecordWholeImg.setVisibility(View.VISIBLE);
                mTwoPartLayout.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Shared holder for the VIP, download and channel VIP slots. itemViewType, fixed at creation,
     * decides which views are looked up, what setPoster fills in and what a click does. Views
     * belonging to the other types stay null.
     */
    public class VipViewHolder extends BaseViewHolder {
        private final int itemViewType;
        private ImageView mRoleVipPoster;
        private TextView mRoleVipTitle;
        private ImageView mPostImg;
        private TextView mTitleTx;
        private RelativeLayout mRecordPostLayout;
        private ImageView mRecordPostImg;
        private ImageView mRecordWholeImg;
        private ImageView mRecordBottomImg;
        private TextView mRecordTitleTx;
        private ImageView mDownloadImg;

        public VipViewHolder(View view, int i) {
            super(view);
            itemViewType = i;
            if (itemViewType == TYPE_ROLE_VIP) {
                initRoleVipView(view);
            } else if (itemViewType == TYPE_VIP) {
                initVipView(view);
            } else if (itemViewType == TYPE_DOWNLOAD) {
                initDownloadView(view);
            }
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View view, boolean b) {
                    if (b) {
                        mRecyclerView.invalidate();
                        Utils.setViewSecondBigger(view);
                        mImgLayout.setBackgroundResource(R.drawable.focus_back_new);
                    } else {
                        Utils.setViewSmall(view);
                        mImgLayout.setBackgroundResource(R.drawable.normal_back_new);
                    }

                }
            });
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    boolean consumed = false;
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        Log.i(TAG, "onKey " + i + "listener=" + mOnLeftKeyListener);
                        if (i == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // Same left-key handling as the history item, except that the position
                            // is also saved before the listener is called.
                            if (mOnLeftKeyListener != null) {
                                itemView.clearFocus();
                                mLastSelectPos = mHolderPos;
                                mOnLeftKeyListener.onLeftKeyHandle();
                                mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                consumed = true;
                            }
                        } else if (i == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // For the channel VIP and download items, a down press blocks the
                            // row's descendants and remembers the position. The key is not
                            // consumed, so focus search continues outside this row.
                            if (itemViewType == TYPE_ROLE_VIP || itemViewType == TYPE_DOWNLOAD) {
                                mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                mLastSelectPos = mHolderPos;
                            }
                        }
                    }
                    return consumed;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // VIP and channel VIP clicks go to the offline handler when offline. Otherwise
                    // a click log is sent before the purchase page opens. The download item
                    // reports its click and shows a QR code over the root view.
                    switch (itemViewType) {
                        case TYPE_VIP:

                            if (BaseApplication.sIsOffLine) {
                                Utils.handleOfflineClick(mContext);
                            } else {
                                uploadClickVipLog();
                                GetInItDataUtil.gotoBuyAllVip(mContext, "232000", "209001", "" + BaseApplication.currentChannelID, "-1", "1", "2");

                            }

                            break;

                        case TYPE_DOWNLOAD:
                            Map<String, String> map = new HashMap<>();
                            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("", "230001", map);
                            GetInItDataUtil.showQrCode(mContext, itemView.getRootView());
                            break;
                        case TYPE_ROLE_VIP:
                            if (BaseApplication.sIsOffLine) {
                                Utils.handleOfflineClick(mContext);
                            } else {
                                uploadClickVipLog();
                                GetInItDataUtil.gotoBuySingleVip(mContext, mChannelId);
                            }
                            break;
                    }
                }
            });
        }

        private void initDownloadView(View downloadText) {
            mDownloadImg = (ImageView) downloadText.findViewById(R.id.img_post_download);

        }

        /**
         * Same source fields as the history report but with column 1, plus the channel id as
         * membervipid.
         */
        private void uploadClickVipLog() {
            Map<String, String> map = new HashMap<>();
            map.put("srctabid", "" + BaseApplication.currentChannelID);
            map.put("srcrowid", "0");
            map.put("srccolumnid", "1");
            map.put("srcgroupid", mSelectionItemBean.getNavigationId());
            map.put("membervipid", "" + mChannelId);
            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("232000",
                    "209005", map);
        }

        private void initRoleVipView(View vipView) {
            mRoleVipPoster = (ImageView) vipView.findViewById(R.id.role_vip_poster);
            mRoleVipTitle = (TextView) vipView.findViewById(R.id.role_vip_title);
        }

        private void initVipView(View vipView) {
            mPostImg = (ImageView) vipView.findViewById(R.id.img_vip_item);
            mTitleTx = (TextView) vipView.findViewById(R.id.tx_vip_title);

        }

        /**
         * Dispatches on the type fixed at construction. Each branch only touches the views its
         * init method looked up.
         */
        public void setPoster() {
            if (itemViewType == TYPE_VIP) {
                setVipPoster();
            } else if (itemViewType == TYPE_ROLE_VIP) {
                setRoleVipPoster();
            } else if (itemViewType == TYPE_DOWNLOAD) {
                if (null != mDownloadImg) {
                    mDownloadImg.setImageResource(R.drawable.firstline_download);
                }

            }

        }

        /**
         * Reads the poster URL and voice words from default shared preferences on every bind.
         * Voice words that split into more than one part on full-width commas are registered as a
         * list; otherwise the whole string is registered.
         */
        private void setVipPoster() {
            String posterURl = PreferenceManager.getDefaultSharedPreferences(mContext)
                    .getString("init_home_vip_poster", "");
            String voice_vip = PreferenceManager.getDefaultSharedPreferences(mContext)
                    .getString("voice_home_vip_default", "");
            Log.d(TAG, "setVipPoster ===>url :" + posterURl + "----voice_vip----" + voice_vip);

            Utils.setImage(mFragment, posterURl, mPostImg, R.drawable.firstline_vip, R.drawable.firstline_vip);
            if (!TextUtils.isEmpty(voice_vip)) {
                if (voice_vip.split("，").length > 1) {
                    ArrayList<String> mShopList = new ArrayList<>(Arrays.asList(voice_vip.split("，")));
                    VoiceUtils.addLocalCmd(itemView, mShopList, mContext);
                } else {
                    VoiceUtils.addLocalCmd(itemView, voice_vip, mContext);
                }

            }
        }

        /**
         * Builds the channel VIP item from the VipInfo for mChannelId. The fallback image stays
         * vip_buy unless an end time exists, in which case it becomes vip_continue and the title
         * shows the days left. With no VipInfo at all, vip_buy is shown directly.
         */
        private void setRoleVipPoster() {
            VipInfo.ChannelVipInfo vipInfo = VipInfo.getVipInfoByChannelId(mChannelId);
            Log.d(TAG, "CurrentChannel: " + mChannelId);
            int defaultID = R.drawable.vip_buy;
            if (null != vipInfo) {
                Long endTime = vipInfo.getEndTime();
                String voice = vipInfo.getIcon_voice();
                Log.d("sloven", "vipInfoChannel:" + vipInfo.getChannelId() + "------voice====>" + voice);
                if (!TextUtils.isEmpty(voice)) {
                    if (voice.split("，").length > 1) {
                        ArrayList<String> mShopList = new ArrayList<>(Arrays.asList(voice.split("，")));
                        VoiceUtils.addLocalCmd(itemView, mShopList, mContext);
                    } else {
                        VoiceUtils.addLocalCmd(itemView, voice, mContext);
                    }
                }

                if (null != endTime) {

                    long nowTime = JniUtils.getNetNowMillSecondTime();
                    // The network time is in milliseconds and is divided by 1000, so endTime is
                    // compared in seconds. Days left are rounded up, with a floor of 1. Example:
                    // 100000 s left is about 1.16 days and shows 2; 3600 s left, or an end time
                    // already passed, shows 1.
                    double day = ((double) (endTime - nowTime / 1000.0)) / (24 * 3600.0);
                    if (day < 1.0) {
                        day = 1;
                    } else {
                        day = Math.ceil(day);
                    }
                    // The label is built from HTML so that the day count can be enlarged with
                    // nested big tags between the two text parts.
                    Spanned innerSpanned = Html.fromHtml("<font color='#730000'>" + "剩余" + "</font>" +
                            "<font color='#730000'><big><big>" + (int) day + "</big></big></font>" +
                            "<font color='#730000'>" + "天" + "</font>");
                    mRoleVipTitle.setText(innerSpanned);
                    Log.d("sloven", "endtime:" + endTime + "------title:" + innerSpanned);
                    defaultID = R.drawable.vip_continue;

                }

                // Receives defaultID as its last argument: vip_continue when an end time exists,
                // vip_buy otherwise.
                BaseApplication.loadImage(mContext, mRoleVipPoster, vipInfo.getIcon(),
                        R.drawable.default_carousel, defaultID);

            } else {
                mRoleVipPoster.setImageResource(defaultID);
            }

        }


    }

    /**
     * Tile holder built on a CardItemView. It binds one TileBean, optionally replaced by an ad,
     * and handles focus styling, clicks, the even/odd up-down rules and the keys around the
     * carousel.
     */
    public class NormalViewHolder extends BaseViewHolder {
        private final CardItemView mCardItemView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            this.mCardItemView = (CardItemView) itemView;
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View view, boolean b) {
                    if (b) {
                        mRecyclerView.invalidate();
                        // On focus, the subtitle replaces the update text if a subtitle exists. On
                        // blur, the update text comes back if it has content, and the subtitle is
                        // always hidden.
                        if (!TextUtils.isEmpty(mCardItemView.mSubTitleTX.getText())) {
                            mCardItemView.mSubTitleTX.setVisibility(View.VISIBLE);
                            mCardItemView.mUpdateTx.setVisibility(View.GONE);

                        }
                        // The holder at position getValue() uses the same setViewSecondBigger
                        // enlargement as the fixed items; every other tile uses setViewBigger.
                        if (mHolderPos - mViewType.getValue() == 0) {
                            Utils.setViewSecondBigger(view);
                        } else {
                            Utils.setViewBigger(view);
                        }
                        mImgLayout.setBackgroundResource(R.drawable.focus_back_new);
                    } else {
                        if (!TextUtils.isEmpty(mCardItemView.mUpdateTx.getText())) {
                            mCardItemView.mUpdateTx.setVisibility(View.VISIBLE);

                        }
                        mCardItemView.mSubTitleTX.setVisibility(View.GONE);
                        mImgLayout.setBackgroundResource(R.drawable.normal_back_new);
                        Utils.setViewSmall(view);
                    }

                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An ad bound by setData takes priority. If performAdClick reports the click
                    // handled, nothing else runs. A false result or an exception falls through to
                    // the tile's own target. The ad click log is only sent when performAdClick
                    // returns without throwing.
                    Object adObj = v.getTag(AdUtils.VIEW_AD_BEAN_TAG);
                    if (adObj != null && (adObj instanceof AdContentInfo)) {
                        AdContentInfo adBean = (AdContentInfo) adObj;
                        boolean adClickHandled = false;
                        try {
                            adClickHandled = AdHelper.getInstance(mContext).performAdClick(adBean);
                            GetInItDataUtil.uploadAdClickLog(adBean);

                        } catch (Exception e) {
                            Log.w(TAG, "performAdClick,catch exception," + (e == null ? "" : e.getMessage()));
                        }
                        if (adClickHandled) {
                            return;
                        }
                    }
                    // Offline clicks go to the offline handler. Online, a tile with a facet opens
                    // its target, passing the tile index, this holder's position and the row's
                    // navigation id. A tile without a facet does nothing.
                    TileBean tileBean = (TileBean) v.getTag();
                    if (BaseApplication.sIsOffLine) {
                        Utils.handleOfflineClick(mContext);
                    } else if (tileBean != null && tileBean.getFacet() != null) {
                        FacetNew facetEntity = tileBean.getFacet();
                        GetInItDataUtil.targetNewUIActivityByTypeCode(mContext, facetEntity,
                                tileBean.getIndex(), 0, mHolderPos, facetEntity.getId(), "",
                                mSelectionItemBean.getNavigationId(), "0");
                    }

                }
            });
            itemView.setOnKeyListener(new View.OnKeyListener() {


                @Override
                public boolean onKey(View view1, int i, KeyEvent keyEvent) {
                    Log.i(TAG, "onKey" + keyEvent + ",pos=" + mHolderPos);

                    boolean consumer = false;
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        // Right on the last item, or on the second-to-last in a two-line row,
                        // shakes the card and consumes the key, so no focus search runs past the
                        // end.
                        if (i == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (getAdapterPosition() == getItemCount() - 1) {
                                Utils.beginShakeHorAnimaiton(itemView);
                                consumer = true;
                                return consumer;
                            } else if (isTwoLine && getAdapterPosition() == getItemCount() - 2) {
                                Utils.beginShakeHorAnimaiton(itemView);
                                consumer = true;
                                return consumer;
                            }

                        }
                        // pos counts from the first slot after the fixed items. Up from an odd pos
                        // or from 0, and down from an even pos, block the row's descendants and
                        // remember the position without consuming the key. Example: mHolderPos =
                        // getValue() + 3 gives pos 3, so up leaves the row and down is left to
                        // normal focus search.
                        int pos = mHolderPos - mViewType.getValue();
                        if (i == KeyEvent.KEYCODE_DPAD_UP) {
                            if (pos % 2 == 1 || pos == 0) {
                                mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                mLastSelectPos = mHolderPos;
                            }
                        } else if (i == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (pos % 2 == 0) {
                                mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                mLastSelectPos = mHolderPos;
                            }
                        }
                    }

                    // Applies only to the two holders just after position getValue(), and only
                    // while trailers show. Left posts an In event for this channel, calls
                    // setCenterFocus on the shared carousel and consumes the key. Right posts an
                    // Out event only when there are more than getValue() + 3 items, and lets the
                    // key continue.
                    if (canShowTrailer() && (mHolderPos == mViewType.getValue() + 1 || mHolderPos == mViewType.getValue() + 2)) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_DPAD_LEFT) {
                            CarouselControlBean event = new CarouselControlBean();
                            event.setChannelId(mChannelId);
                            event.setHoriPosStatus(CarouselControlBean.PositionStatus.In);
                            BusProvider.getInstance().post(event);
                            if (null != mCarouseView) {
                                mCarouseView.setCenterFocus();
                            }
                            consumer = true;
                            return consumer;
                        } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (getItemCount() > (mViewType.getValue() + 3)) {
                                CarouselControlBean event = new CarouselControlBean();
                                event.setChannelId(mChannelId);
                                event.setHoriPosStatus(CarouselControlBean.PositionStatus.Out);
                                BusProvider.getInstance().post(event);
                            }
                        }
                    }
                    return consumer;
                }
            });
        }

        /**
         * Maps the adapter position to a tile index by removing the fixed slots and, when shown,
         * the carousel slot. Example: position 5, getValue() 3 and trailers shown read tile 5 - 3
         * - 1 = 1.
         */
        @Override
        public void setData(int position) {
            super.setData(position);
            int firstItemSize = mViewType.getValue();
            int curPodPos = position - firstItemSize;//check has carousel
            if (canShowTrailer()) {
                curPodPos -= 1;
                Log.i(TAG, "canShowTrailer modify");
            }
            Log.i(TAG, "setMasterData" + position);

            TileBean bean = mTileList.get(curPodPos);
            if (bean != null) {
                String adObjId = bean.getObjectId();
                Log.i(TAG, "set current pos = " + curPodPos + "  ad objectid:" + adObjId);
                mCardItemView.setTileBean(bean);

                // onClick reads the bean set as the plain tag. The ad callbacks compare against it
                // to detect that the holder was rebound to another tile.
                itemView.setTag(bean);

                addVoiceTag(bean, mCardItemView);
                mCardItemView.mTitleTx.setVisibility(View.GONE);

                // The carousel slot is added back before the size choice. With the carousel shown,
                // no tile reaches 0, so all get the dimen_390 by dimen_220 poster size. Without
                // the carousel, tile 0 gets dimen_818 by dimen_460, shared by poster and subtitle.
                if (canShowTrailer()) {
                    curPodPos += 1;
                }
                if (curPodPos == 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCardItemView.mPostImg.getLayoutParams();
                    int width = mContext.getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_818);
                    int height = mContext.getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_460);
                    params.width = width;
                    params.height = height;

                    mCardItemView.mPostImg.setLayoutParams(params);
                    mCardItemView.mSubTitleTX.setLayoutParams(params);

                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_390),
                            mContext.getResources().getDimensionPixelOffset(com.ju.uilib.R.dimen.dimen_220));

                    mCardItemView.mPostImg.setLayoutParams(layoutParams);
                }

                mCardItemView.setAdAttr();
                // An empty object id means no ad. The ad tag is cleared so a click cannot act on
                // an ad from an earlier bind, and the tile image loads only while the fragment is
                // attached to an activity.
                if (TextUtils.isEmpty(adObjId)) {
                    //Normal ui show
                    mCardItemView.setNormalAttr();
                    mCardItemView.setTag(AdUtils.VIEW_AD_BEAN_TAG, null);
                    if (mFragment != null && mFragment.getActivity() != null) {
                        Glide.with(mFragment).load(bean.getImgUrl()).placeholder(R.drawable.poster_load).error(R.drawable.poster_load).into(mCardItemView.mPostImg);
                    }

                } else {
                    //1. setup adui.
                    //2. fetch data from ad server
                    AdContentRequestParam requestParam = new AdContentRequestParam();
                    // Requests an ad for this tile's object id. The card shows the loading
                    // placeholder until a result arrives.
                    requestParam.setAdCode("ad_recmd");
                    requestParam.setAspectratio("390:220");
                    requestParam.setObjectId(bean.getObjectId());
                    requestParam.setCodeType(4);
                    // The ad tag is cleared before the request, so a click before the response
                    // goes to the tile and not to an earlier ad.
                    mCardItemView.setTag(AdUtils.VIEW_AD_BEAN_TAG, null);

                    Glide.with(mFragment).load(R.drawable.poster_load).into(mCardItemView.mPostImg);
                    try {

                        AdHelper.getInstance(mContext).getAdContent(requestParam, new IAdHelper.OnLoadingListener() {
                            @Override
                            public void onResourceReady(AdContentInfo adBean) {
                                Log.d(TAG, "getAdContent====================>getAdUrl=" + adBean.getAdUrl());
                                // Drops a response that arrives after the holder was rebound,
                                // because the itemView tag no longer matches this bean.
                                if (itemView.getTag() != bean) {
                                    return;
                                }
                                // Storing the ad bean on the view is what lets onClick route later
                                // clicks to the ad.
                                mCardItemView.setTag(AdUtils.VIEW_AD_BEAN_TAG, adBean);
                                if (mFragment != null && mFragment.getActivity() != null) {
                                    Glide.with(mFragment).load(adBean.getAdUrl()).error(R.drawable.poster_load).into(mCardItemView.mPostImg);
                                }
                            }

                            @Override
                            public void onLoadFailed() {
                                Log.d(TAG, "getAdContent====================>onLoadFailed");
                                if (itemView.getTag() != bean) {
                                    return;
                                }
                                // On failure the card falls back to the normal style and the
                                // tile's own image, with the ad tag cleared.
                                mCardItemView.setNormalAttr();
                                mCardItemView.setTag(AdUtils.VIEW_AD_BEAN_TAG, null);
                                if (mFragment != null && mFragment.getActivity() != null) {
                                    Glide.with(mFragment).load(bean.getImgUrl()).error(R.drawable.poster_load).into(mCardItemView.mPostImg);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // If the request itself throws, the card keeps the loading placeholder and
                        // its ad tag stays null.
                        Log.w(TAG, "AdHelper.getInstance(mContext).getAdContent catch exception" + (e == null ? "" : e.getMessage()));

                    }
                }
            }


        }
    }

    /**
     * Holder wrapping the shared carousel view. It gives the carousel its log fields and reacts to
     * key events the carousel reports back to the row.
     */
    public class CarouselViewHolder extends BaseViewHolder {
        private final CurrentCarouselView mCarouselView;

        public CarouselViewHolder(View itemUViews) {
            super(itemUViews);
            mCarouselView = (CurrentCarouselView) itemUViews;
            mCarouselView.setLogBean(getCarouselLog());
            mCarouselView.setCarouselKeyListener(new ICarouselInternal.OnCarouselKeyDownListener() {
                @Override
                public boolean onCarouselKeyDown(View v, boolean vBottomOuput, int keyCode, KeyEvent event) {
                    Log.i(TAG, "onCarouselKeyDown: output=" + vBottomOuput + ",event=" + event);
                    // When vBottomOuput is true and an up or down key goes down, the last position
                    // is reset to -1 and the row blocks its descendants. Returning false leaves
                    // the event to the carousel.
                    if (vBottomOuput) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                mLastSelectPos = -1;
                                mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            }
                        }
                    }
                    return false;
                }
            });
        }

        /**
         * Refreshes the log fields on every bind, then hands over this row's trailers and channel
         * id. mCarouselView and mCarouseView are the same shared view here.
         */
        public void setTrailData() {
            Log.i(TAG, "setTrailData");
            if (mCarouselView != null) {
                mCarouselView.setLogBean(getCarouselLog());
                mCarouselView.setTrailData(mSelectionItemBean.getTrailers());
                mCarouseView.setChannelId(mChannelId);

            }
        }

        /**
         * Log fields: column from getValue(), tab from the channel id, row 0, group from the
         * navigation id, plus device details and the session id, both read at call time.
         */
        private CarouselLogBaseInfo getCarouselLog() {
            CarouselLogBaseInfo baseInfo = new CarouselLogBaseInfo();
            baseInfo.setSrcColumnId(String.valueOf(mViewType.getValue()));
            baseInfo.setSrcGroupId(mSelectionItemBean.getNavigationId());
            baseInfo.setSrcRowId("0");
            baseInfo.setSrcTabId(String.valueOf(mChannelId));
            baseInfo.setDeviceMsg(EduHttpDnsUtils.getInstance().getOperationDetail());
            baseInfo.setLicense("hisense");
            baseInfo.setSessionId(BaseApplication.mSessionId);
            return baseInfo;
        }
    }

}

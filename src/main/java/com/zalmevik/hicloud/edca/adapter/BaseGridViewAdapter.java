/*
 * Binds a list of MediaInfo items to poster grid cells and reuses cell views through a holder kept
 * in each view's tag. Each bind first hides the badge icons, then sets the title (optionally with
 * a yellow search highlight), the poster, a rank number, a subhead chosen by the displaySubhead
 * mode and a paid corner badge chosen by isTopicPaid. Favorite and chase badges are found by
 * matching ids against two lists read from DbManager. Those lists are loaded in the constructor
 * for the user id current at that time and are reloaded only by refreshCollectAndHistory. The
 * display flags are plain fields read on the next bind, so set them before setDataInfo or follow
 * them with notifyDataSetChanged.
 */
package com.zalmevik.hicloud.edca.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.RefreshPaidListUits;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.utils.DbManager;

import java.util.ArrayList;
import java.util.List;

public class BaseGridViewAdapter extends BaseAdapter {
    private static final String TAG = "BaseGridViewAdapter";
    private static final int MESSAGE_UPDATE_SHOT = 0X111;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds the caller's list directly; setDataInfo replaces the reference rather than copying the
     * list.
     */
    private List<MediaInfo> mMediaInfoList;
    private static Handler mHandler = new Handler() {
    };
    private boolean hightLightFlag = false;// 判断是否需要高亮显示，默认为false
    private boolean isDisplayRank = false;// 判断是否需要显示排名 ，默认为false，true，show,false，hide
    private int isDisplaySubhead = 0;// 节目副标题显示方式 ，默认为0，hide，为1时显示观看次数，为2时显示节目更新信息
    private DbManager mDbManager;
    /**
     * Read once at construction, so both collection reloads keep using this same user id.
     */
    private int mUserId;
    int mCum = 0;
    /**
     * Both lists are replaced in the constructor, so these empty lists only exist until then.
     */
    private List<MediaInfo> mCollectList = new ArrayList<MediaInfo>();
    private List<MediaInfo> mChaseList = new ArrayList<MediaInfo>();
    /**
     * With 0 or 2, paid items get the paid corner badge, and with 1 the corner is always hidden;
     * see displayLeftTop.
     */
    private int isTopicPaid;

    public void setIsTopicPaid(int isTopicPaid) {
        this.isTopicPaid = isTopicPaid;
    }

    /**
     * Queries both collection lists from the database during construction: type 0 drives the
     * favorite badge and type 1 the chase badge.
     */
    public BaseGridViewAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mMediaInfoList = new ArrayList<MediaInfo>();
        mDbManager = BaseApplication.mDbManager;
        mUserId = BaseApplication.getInstace().getUserId();
        mCollectList = mDbManager.getUserCollection(mUserId, 0);
        mChaseList = mDbManager.getUserCollection(mUserId, 1);
        isTopicPaid = 0;
    }

    public int getCount() {
        return mMediaInfoList.size();
    }

    /**
     * Returns the position itself, not the item; use getMediaInfo to get the MediaInfo.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A cell is built from base_gridview_item once, and later binds reuse it through the holder
     * stored in its tag.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaViewHolder mHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.base_gridview_item, null);
            mHolder = new MediaViewHolder();
            mHolder.mMediaShot = (ImageView) convertView.findViewById(R.id.media_shot);
            mHolder.mMediaTypeIcon = (ImageView) convertView.findViewById(R.id.media_type_icon);
            mHolder.mMediaCollectIcon = (ImageView) convertView
                    .findViewById(R.id.media_collection_icon);
            mHolder.mMediaProcessIcon = (ImageView) convertView
                    .findViewById(R.id.media__process_icon);
            mHolder.mMediaNewIcon = (ImageView) convertView.findViewById(R.id.media_new_icon);
            mHolder.mMediaRank = (TextView) convertView.findViewById(R.id.media_rank_text);
            mHolder.mMediaName = (TextView) convertView.findViewById(R.id.media_name_text);
            mHolder.mMediaSubhead = (TextView) convertView.findViewById(R.id.media_subhead_text);
            mHolder.mMediaSubheadIcon = (ImageView) convertView
                    .findViewById(R.id.media_subhead_icon);
            mHolder.left_top_corner = (ImageView) convertView.findViewById(R.id.left_top_corner);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MediaViewHolder) convertView.getTag();
        }

        // A recycled cell may still show badges from an earlier item. These three are hidden first
        // because the code below only ever turns them on.
        mHolder.mMediaCollectIcon.setVisibility(View.GONE);
        mHolder.mMediaProcessIcon.setVisibility(View.GONE);
        mHolder.mMediaNewIcon.setVisibility(View.GONE);

        MediaInfo mediaInfo = mMediaInfoList.get(position);
        VodLog.i(TAG, "mMediaInfoListt=" + mMediaInfoList.size());
        // A null entry skips all the binding below and is only logged.
        if (mediaInfo != null) {
            displayLeftTop(mediaInfo, mHolder);

            VodLog.i(TAG, "mediaInfo != null");
            mHolder.mMediaName.setText(mediaInfo.getTitle());
            if (hightLightFlag) {
                try {
                    VodLog.i(
                            TAG,
                            "--medias.getStartHightLight=" + mediaInfo.getHl_start_index()
                                    + "--medias.getEndHightLight="
                                    + mediaInfo.getHl_end_index());
                    // Negative indices mean no match, so the title stays plain. The span covers
                    // start through end-1: for a title "Hello" with 1 and 3, "el" turns yellow.
                    // Out-of-range indices make setSpan throw; the catch below handles it and the
                    // title stays plain.
                    if (mediaInfo.getHl_start_index() >= 0 && mediaInfo.getHl_end_index() >= 0) {
                        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(
                                mHolder.mMediaName.getText().toString());
                        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(
                                Color.YELLOW);
                        mSpannableStringBuilder.setSpan(mForegroundColorSpan,
                                mediaInfo.getHl_start_index(), mediaInfo.getHl_end_index(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        mHolder.mMediaName.setText(mSpannableStringBuilder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            BaseApplication.loadImage(mContext, mHolder.mMediaShot, mediaInfo.getImage_icon_url(),
                    R.drawable.default_netwoeking, R.drawable.default_netwoeking);
            if (isDisplayRank) {
                // The rank is 1-based, so position 0 shows "1".
                mHolder.mMediaRank.setText("" + (position + 1));
                mHolder.mMediaRank.setVisibility(View.VISIBLE);
            } else {
                mHolder.mMediaRank.setVisibility(View.GONE);
            }
            // Only is_new == 1 shows the badge; any other value clears and hides it.
            if (mediaInfo.getIs_new() == 1) {
                mHolder.mMediaNewIcon.setBackgroundResource(R.drawable.ind_badge_new_medium);
                mHolder.mMediaNewIcon.setVisibility(View.VISIBLE);
            } else {
                mHolder.mMediaNewIcon.setImageBitmap(null);
                mHolder.mMediaNewIcon.setVisibility(View.GONE);
            }
            VodLog.i(TAG, "oncreate-test7-itemLayout.setOnFocusChangeListener--"
                    + isDisplaySubhead);
            if (isDisplaySubhead == 1) {

                int watchedCount = mediaInfo.getWatch_count();
                if (watchedCount > 0) {
                    // Counts from 1 to 9999 show the raw number through looking_count, and 10000
                    // and above go to the scaled form.
                    if (watchedCount <= 10000 && watchedCount != 10000) {
                        mHolder.mMediaSubhead.setText(mContext.getResources().getString(
                                R.string.looking_count, watchedCount));
                    } else {
                        // Counts are truncated to thousands first. 25000 gives 2.5, and
                        // 19999 gives 1.9.
                        double number = watchedCount / 1000 / 10.0;
                        // The cast applies to number before the multiply. For 25000, number is
                        // 2.5, caltempone is 20 and caltemptwo is 5, so the decimal form is used.
                        // For 30000, number is 3.0 and caltemptwo is 0, so the integer 3 is shown
                        // instead.
                        int caltempone = (int) number * 10;
                        double caltemptwo = number * 10 - caltempone;
                        if (caltemptwo == 0) {
                            mHolder.mMediaSubhead.setText(mContext.getResources().getString(
                                    R.string.looking_count_more, ((int) number)));
                        } else {
                            mHolder.mMediaSubhead.setText(mContext.getResources().getString(
                                    R.string.looking_count_more, number));
                        }
                    }
                    mHolder.mMediaSubhead.setVisibility(View.VISIBLE);
                    mHolder.mMediaSubheadIcon
                            .setBackgroundResource(R.drawable.play_icon_default);
                    mHolder.mMediaSubheadIcon.setVisibility(View.VISIBLE);
                } else {
                    // A zero or negative count hides both subhead views with INVISIBLE, so they
                    // keep their space and the cell height stays the same.
                    mHolder.mMediaSubhead.setVisibility(View.INVISIBLE);
                    mHolder.mMediaSubheadIcon.setImageBitmap(null);
                    mHolder.mMediaSubheadIcon.setVisibility(View.INVISIBLE);
                }
            } else if (isDisplaySubhead == 2) {

                String updateMark = mediaInfo.getUpdate_mark();
                VodLog.i(TAG, "oncreate-isDisplaySubhead--name==" + mediaInfo.getTitle()
                        + "--updatmark==" + updateMark);
                // Mode 2 shows the update mark as text with no icon; a null or empty mark leaves
                // the subhead space blank.
                if (!TextUtils.isEmpty(updateMark)) {
                    mHolder.mMediaSubhead.setVisibility(View.VISIBLE);
                    mHolder.mMediaSubheadIcon.setImageBitmap(null);
                    mHolder.mMediaSubheadIcon.setVisibility(View.GONE);
                    mHolder.mMediaSubhead.setText(updateMark);
                } else {
                    mHolder.mMediaSubhead.setVisibility(View.INVISIBLE);
                    mHolder.mMediaSubheadIcon.setImageBitmap(null);
                    mHolder.mMediaSubheadIcon.setVisibility(View.GONE);
                }
            } else {
                // Any mode other than 1 or 2 removes the subhead and its icon from the layout.
                mHolder.mMediaSubhead.setVisibility(View.GONE);
                mHolder.mMediaSubheadIcon.setImageBitmap(null);
                mHolder.mMediaSubheadIcon.setVisibility(View.GONE);
            }
            // Runs last, after the collect icon was hidden above, so that icon shows only when the
            // item is in one of the two lists.
            checkHistory(mediaInfo, mHolder.mMediaCollectIcon, mHolder.mMediaProcessIcon);
        } else {
            VodLog.i(TAG, "mediaInfo == null");
        }

        return convertView;
    }

    /**
     * Values of isTopicPaid other than 0, 1 and 2 leave the corner's visibility unchanged.
     */
    private void displayLeftTop(MediaInfo mediaInfo, MediaViewHolder mHolder) {
        if (mediaInfo == null || mHolder == null) {
            return;
        }

        switch (isTopicPaid) {
            case 0:
                // Paid status comes from RefreshPaidListUits.isPaid, and only paid items get the
                // lefttop_paid badge.
                if (RefreshPaidListUits.isPaid(mediaInfo)) {
                    mHolder.left_top_corner.setVisibility(View.VISIBLE);
                    mHolder.left_top_corner.setBackgroundResource(R.drawable.lefttop_paid);
                } else {
                    mHolder.left_top_corner.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                mHolder.left_top_corner.setVisibility(View.INVISIBLE);
                break;
            case 2:
                if (RefreshPaidListUits.isPaid(mediaInfo)) {
                    mHolder.left_top_corner.setVisibility(View.VISIBLE);
                    mHolder.left_top_corner.setBackgroundResource(R.drawable.lefttop_paid);
                } else {
                    mHolder.left_top_corner.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Compares ids as strings, with each list id turned into text by "" +, and a null item id
     * matches nothing. Both loops set the same collect icon and the chase loop runs second, so an
     * item in both lists ends up with the chase badge.
     */
    @SuppressLint("NewApi")
    private void checkHistory(MediaInfo mediaInfo, ImageView mMediaCollectIcon,
                              ImageView mMediaProcessIcon) {
        for (int i = 0; i < mCollectList.size(); i++) {
            if (mediaInfo.getId() != null && mCollectList.get(i) != null
                    && mediaInfo.getId().equals("" + mCollectList.get(i).getId())) {
                mMediaCollectIcon.setBackgroundResource(R.drawable.ind_badge_favorite_medium);
                mMediaCollectIcon.setVisibility(View.VISIBLE);
            }
        }
        for (int i = 0; i < mChaseList.size(); i++) {
            if (mediaInfo.getId() != null && mChaseList.get(i) != null
                    && mediaInfo.getId().equals("" + mChaseList.get(i).getId())) {
                mMediaCollectIcon.setBackgroundResource(R.drawable.chase50);
                mMediaCollectIcon.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Keeps a reference to this list rather than a copy, and asks the grid to redraw at once.
     */
    public void setDataInfo(List<MediaInfo> mMediaList) {
        mMediaInfoList = mMediaList;
        notifyDataSetChanged();
    }

    /**
     * Only the upper bound is checked: a position past the end returns null, and the position must
     * not be negative.
     */
    public MediaInfo getMediaInfo(int position) {
        if (position < mMediaInfoList.size()) {
            return mMediaInfoList.get(position);
        }
        return null;

    }

    /**
     * Returns null both for a position past the end and for a null entry.
     */
    public String getMediaName(int position) {
        if (position < mMediaInfoList.size()) {
            MediaInfo mediaInfo = mMediaInfoList.get(position);
            if (mediaInfo != null) {
                return mediaInfo.getTitle();
            }
        }
        return null;

    }

    /**
     * 刷新收藏和记录
     */
    public void refreshCollectAndHistory() {
        // Does not notify the grid, so call notifyDataSetChanged or setDataInfo afterwards for the
        // badges to change on screen.
        mCollectList = mDbManager.getUserCollection(mUserId, 0);
        mChaseList = mDbManager.getUserCollection(mUserId, 1);
    }

    /**
     * 设置是否需要搜索关键字高亮显示
     * 
     * @param　flag
     */
    public void searchHighLight(boolean flag) {
        // Takes effect on the next getView; the highlight range comes from each MediaInfo's hl
        // start and end indices.
        hightLightFlag = flag;
    }

    /**
     * 设置是否显示节目排名
     * 
     * @param　flag
     */
    public void displayRank(boolean flag) {
        isDisplayRank = flag;
    }

    /**
     * 设置节目副标题的显示方式
     * 
     */
    public void displaySubhead(int displayState) {
        // getView acts on 1 and 2; any other value hides the subhead.
        isDisplaySubhead = displayState;
    }

}

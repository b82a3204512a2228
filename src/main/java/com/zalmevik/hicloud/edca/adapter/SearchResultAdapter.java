/*
 * Fills a grid of search results, with each cell showing a MediaInfo title and a poster loaded
 * through BaseApplication.loadImage. R.drawable.default_carousel is passed for both fallback
 * images. setDataInfo replaces the list by reference and redraws. searchHighLight controls whether
 * getView colours the part of each title between the item's hl_start_index and hl_end_index. The
 * flag is read only when a cell is bound, so it must be set before the data is set or the grid is
 * redrawn. Cells are reused through a ViewHolder kept in the view tag.
 */
package com.zalmevik.hicloud.edca.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.utils.DbManager;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    private static final String TAG = "SearchResultAdapter";
    private Context mContext;
    private List<MediaInfo> mMediaInfoList;
    private LayoutInflater mInflater;
    private DbManager mDbManager;
    private int mUserId;
    /**
     * While false, titles are shown plain. Only searchHighLight changes it, and the change applies
     * from the next getView.
     */
    private boolean hightLightFlag = false;


    public SearchResultAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mMediaInfoList = new ArrayList<MediaInfo>();
        mDbManager = BaseApplication.mDbManager;
        mUserId = BaseApplication.getInstace().getUserId();
    }

    @Override
    public int getCount() {
        return mMediaInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMediaInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_gridview_item, null);
            mHolder = new ViewHolder();
            mHolder.postImageView = (ImageView) convertView.findViewById(R.id.iv_poster);
            mHolder.title = (TextView) convertView.findViewById(R.id.tv_desp);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        MediaInfo mediaInfo = mMediaInfoList.get(position);
        VodLog.i(TAG, "mMediaInfoListt=" + mMediaInfoList.size());
        if (mediaInfo != null) {
            displayLeftTop(mediaInfo, mHolder);
            // Alpha is reset to fully opaque on every bind, so any fade set on a recycled cell is
            // cleared.
            mHolder.title.setAlpha(1f);
            VodLog.i(TAG, "mediaInfo != null");
            mHolder.title.setText(mediaInfo.getTitle());
            if(hightLightFlag){

                try {
                    VodLog.i(TAG, "--medias.getStartHightLight=" + mediaInfo.getHl_start_index()+"--medias.getEndHightLight="+ mediaInfo.getHl_end_index());
                    // A negative index turns highlighting off for that item. An end beyond the
                    // title length, or an end before the start, makes setSpan throw; the catch
                    // below then leaves the plain title. For example, title "Avatar" with start 0
                    // and end 3 colours "Ava": the start is included and the end is excluded.
                    if(mediaInfo.getHl_start_index()>=0 && mediaInfo.getHl_end_index()>=0){

                        SpannableStringBuilder style = new SpannableStringBuilder(mHolder.title.getText().toString());
                        // The colour is parsed from the hex literal on every highlighted bind.
                        ForegroundColorSpan redSpan=new ForegroundColorSpan(Color.parseColor("#F0E80E"));
                        //确定颜色的开始和结束的位置
                        style.setSpan(redSpan, mediaInfo.getHl_start_index(),
                                mediaInfo.getHl_end_index(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        mHolder.title.setText(style);
                    }
                }catch(Exception ex) {
                    ex.printStackTrace();
                }




            }
            BaseApplication.loadImage(mContext, mHolder.postImageView, mediaInfo.getImage_icon_url_new(), R.drawable.default_carousel, R.drawable.default_carousel);
        } else {
            VodLog.i(TAG, "mediaInfo == null");
        }
        return convertView;
    }

    public void refreshCollectAndHistory() {
    }



    private void displayLeftTop(MediaInfo mediaInfo, ViewHolder mHolder) {


    }

    public MediaInfo getMediaInfo(int position) {
        MediaInfo medias = null;
        // A negative or out-of-range position, or a null list, gives null instead of an exception.
        if (position >= 0 && null != mMediaInfoList) {
            if (position < mMediaInfoList.size()) {
                medias = mMediaInfoList.get(position);
            }
        }
        return medias;
    }

    /**
     * The list is stored by reference. getCount reads its size directly, so a null list must not
     * be passed.
     */
    public void setDataInfo(List<MediaInfo> mMediaList) {
        this.mMediaInfoList = mMediaList;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView postImageView;
        TextView title;

    }

    public void searchHighLight(boolean flag) {
        hightLightFlag = flag;
    }


}

/*
 * Shows the media entries of a second-level category in a grid. Each cell has the entry title, a
 * poster loaded through BaseApplication.loadImage, and a voice command added for the title through
 * VoiceUtils.addLocalCmd. setDataInfo swaps in a new list by reference and redraws, and
 * getMediaInfo gives a bounds-checked lookup. Cells are reused through a private ViewHolder stored
 * in the view tag, which also holds the mark icon and poster frame views found when the cell is
 * inflated.
 */
package com.zalmevik.hicloud.edca.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.CategoryListInfo;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;

import java.util.ArrayList;
import java.util.List;

public class SecCategoryResultAdapter extends BaseAdapter {

    private static final String TAG = "SecCategoryResultAdapter";
    private Context mContext;
    private List<CategoryListInfo.MediasDetail> mMediaInfoList;
    private LayoutInflater mInflater;

    public SecCategoryResultAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mMediaInfoList = new ArrayList<CategoryListInfo.MediasDetail>();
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
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.category_gridview_item, null);
            mHolder.postImageView = (ImageView) convertView.findViewById(R.id.iv_poster);
            mHolder.markIconImageView = (ImageView) convertView.findViewById(R.id.iv_mark_card);
            mHolder.title = (TextView) convertView.findViewById(R.id.tv_desp);
            mHolder.imageFramelayout = (RelativeLayout) convertView.findViewById(R.id.iv_poster_frame);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        CategoryListInfo.MediasDetail mediaInfo = mMediaInfoList.get(position);
        Log.i(TAG, "mMediaInfoListt=" + mMediaInfoList.size());
        if (mediaInfo != null) {
            Log.i(TAG, "mediaInfo != null");
            mHolder.title.setText(mediaInfo.getTitle());
            BaseApplication.loadImage(mContext, mHolder.postImageView, mediaInfo.getImage_icon_url(), R.drawable.default_carousel, R.drawable.default_carousel);
            // Called on every bind, including for recycled cells, with the cell view and the title
            // that cell now shows.
            VoiceUtils.addLocalCmd(convertView, mediaInfo.getTitle(), mContext);
        } else {
            VodLog.i(TAG, "mediaInfo == null");
        }
        return convertView;
    }

    public CategoryListInfo.MediasDetail getMediaInfo(int position) {
        CategoryListInfo.MediasDetail medias = null;
        // A negative or too-large position, or a null list, returns null rather than throwing.
        if (position >= 0 && null != mMediaInfoList) {
            if (position < mMediaInfoList.size()) {
                medias = mMediaInfoList.get(position);
            }
        }
        return medias;
    }

    /**
     * The list is stored by reference. getCount reads its size directly, so it must not be null.
     */
    public void setDataInfo(List<CategoryListInfo.MediasDetail> mMediaList) {
        this.mMediaInfoList = mMediaList;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView postImageView;
        ImageView markIconImageView;
        TextView subtitle;
        TextView title;
        RelativeLayout imageFramelayout;

    }

}

/*
 * Supplies rows for a list or grid of topics. Each row shows a topic's name and, when the topic
 * has pictures, the first picture loaded through BaseApplication.loadImage; otherwise it shows a
 * fixed default drawable. setDataInfo swaps in the data and triggers a redraw. getView reads that
 * list by position, and getMediaId maps a position back to the topic id.
 */
package com.zalmevik.hicloud.edca.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.Topiclist;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class SpecialSubjectAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    private static final String TAG = "zyl";

    private static final String TAGCLASS = "--BaseGridViewAdapter--";

    /**
     * Starts empty so getCount returns 0 before setDataInfo runs. setDataInfo then replaces this
     * reference with the caller's list instead of copying it.
     */
    private List<Topiclist> mTopicInfoList;

    public SpecialSubjectAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mTopicInfoList = new ArrayList<Topiclist>();
    }

    @Override
    public int getCount() {
        return mTopicInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Topiclist; the topic id of a row comes from
        // getMediaId.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row and holder are built on every call; convertView is not reused.
        View view = mInflater.inflate(R.layout.special_subject_item, null);
        SpecialSubjectHolder mHolder = new SpecialSubjectHolder();
        mHolder.mMediaShot = (ImageView) view.findViewById(R.id.media_shot);
        mHolder.mMediaTypeIcon = (ImageView) view.findViewById(R.id.media_type_icon);
        mHolder.mMediaName = (TextView) view.findViewById(R.id.media_name_text);
        view.setTag(mHolder);

        Topiclist topicInfo = mTopicInfoList.get(position);
        mHolder.mMediaName.setText(topicInfo.getTopicName());
        // A null or empty picture array shows the default drawable and leaves the type icon at its
        // inflated visibility.
        if (topicInfo.getPics() == null || topicInfo.getPics().length == 0) {
            mHolder.mMediaShot.setImageResource(R.drawable.default_netwoeking);
        } else {
            String picUrl = topicInfo.getPics()[0].getUrl();
            VodLog.i(TAG, TAGCLASS + "screenshots======" + picUrl);
            mHolder.mMediaTypeIcon.setVisibility(View.VISIBLE);
            // An exception from image loading is printed, and the row is still returned with its
            // name set.
            try {
                loadImage(view, mHolder.mMediaShot, picUrl, mHolder.mMediaTypeIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return view;
    }

    private void loadImage(View convertView, final ImageView imageView, final String url, final ImageView switchImageView) throws SocketTimeoutException, EOFException, FileNotFoundException {
        // Passes default_netwoeking for both drawable arguments of BaseApplication.loadImage.
        BaseApplication.loadImage(mContext, imageView, url, R.drawable.default_netwoeking, R.drawable.default_netwoeking);
    }

    public void setDataInfo(List<Topiclist> list) {
        this.mTopicInfoList = list;
        notifyDataSetChanged();
    }

    /**
     * Returns 0 when the position is past the end or the entry there is null, e.g. position 5 on a
     * 5-item list gives 0.
     */
    public long getMediaId(int position) {
        long mediaid = 0;
        if (position < mTopicInfoList.size()) {
            Topiclist er = mTopicInfoList.get(position);
            if (er != null) {
                mediaid = er.getTopicId();
            }
        }
        return mediaid;
    }

}

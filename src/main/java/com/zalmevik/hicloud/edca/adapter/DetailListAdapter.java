/*
 * Lists the episodes (Videos) of one page of a media item in a ListView, reusing rows through a
 * ViewHolder kept in the view tag. setDataInfo replaces the list along with the media id and page
 * number, then triggers a redraw. getView combines the page number and row position into an
 * overall index and marks the row whose index equals BaseApplication.selsectPosition. It also
 * prefixes a title with a trial label when the first play way has a nonzero fee-seconds value and
 * the constructor's isPaid flag is false. getVideos and getTitle give bounds-checked lookups by
 * row.
 */
package com.zalmevik.hicloud.edca.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.Videos;
import com.zalmevik.sdk.utils.DbManager;

import java.util.ArrayList;
import java.util.List;

public class DetailListAdapter extends BaseAdapter {

    private String TAG = "DetailListAdapter";
    private Context mContext;
    private List<Videos> mVideosList;
    private LayoutInflater mInflater;
    private String mMediaId;
    private int mPageIndex;
    private DbManager mDbManager;
    /**
     * When true, no row gets the trial prefix. It is set once in the constructor.
     */
    private boolean isPaid = true;



    public DetailListAdapter(Context context,boolean  isPaid) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mVideosList = new ArrayList<Videos>();
        this.isPaid = isPaid;
        mDbManager = BaseApplication.mDbManager;
        VodLog.d("pay ","this.isPaid:: "+this.isPaid);
        VodLog.d("pay ", " isPaid:: "+isPaid);
    }

    @Override
    public int getCount() {
        return mVideosList != null && mVideosList.size() > 0 ? mVideosList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the Videos object; use getVideos to
        // get the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;//缓存的布局文件
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.detail_list_item, null); //根据获取到的项的布局文件生成
            holder = new ViewHolder();  //创建该类的一个对象
            holder.mSetHistory = (ImageView) convertView.findViewById(R.id.set_history_icon); //找到对应的控件
            holder.mSetTitle = (TextView) convertView.findViewById(R.id.set_text);
            convertView.setTag(holder);
        } else {
            //拿到与文件绑定过的viewholder
            holder = (ViewHolder) convertView.getTag();
        }

        Log.i(TAG,"pageIndex-->"+mPageIndex+"  position-->"+position+"  BaseApplicationP-->"+BaseApplication.selsectPosition);
        // Rows count as 7 per page, and the page number is 1-based. On page 2, row 3 has overall
        // index (2-1)*7+3 = 10. Only the row whose index equals selsectPosition shows the history
        // icon. INVISIBLE keeps the icon's space, so titles stay aligned.
        if ((mPageIndex - 1) * 7 + position == BaseApplication.selsectPosition) {
            holder.mSetHistory.setVisibility(View.VISIBLE);
        } else {
            holder.mSetHistory.setVisibility(View.INVISIBLE);
        }
        Videos videos = mVideosList.get(position);
        boolean isCanBePlay =false;
        // Only the first play way is checked. A nonzero fee-seconds value marks the episode as
        // trial-only.
        if(videos.getPlay_ways().length>=1) {
            if (videos.getPlay_ways()[0].getFeeSeconds()!=0) { // 是否试看
                isCanBePlay = true;
            } else {  // 整部可看
                isCanBePlay = false;
            }
        }
        if (videos != null) {
            // The "试看" (trial) prefix is added only to a trial episode when the user has not paid.
            if(isCanBePlay&&!isPaid) { // 试看 且 未付款
                holder.mSetTitle.setText("试看   "+videos.getTitle());
            }else {
                holder.mSetTitle.setText(videos.getTitle());
            }
        }
        // Clears the item's change flag each time its row is drawn.
        videos.setChange(false);
        return convertView;
    }


    /**
     * The list is held by reference. pageIndex must be the page this list belongs to, because
     * getView derives each row's overall index from it.
     */
    public void setDataInfo(List<Videos> videos, String mediaId,int pageIndex) {
        this.mVideosList = videos;
        this.mMediaId = mediaId;
        this.mPageIndex = pageIndex;
        notifyDataSetChanged();
    }

    public Videos getVideos(int position) {
        Videos mvideos = null;
        // A position at or beyond the list size returns null instead of throwing.
        if (null != mVideosList && position < mVideosList.size()) {
            mvideos = mVideosList.get(position);
            if (mvideos == null) {
                mvideos = null;
            }
        }
        return mvideos;
    }

    public String getTitle(int position) {
        String name = null;
        if (null != mVideosList && position < mVideosList.size()) {
            Videos videos = mVideosList.get(position);
            if (videos != null) {
                name = videos.getTitle();
            }
        }
        return name;
    }


    class ViewHolder {
        ImageView mSetHistory;
        TextView mSetTitle;
    }

}

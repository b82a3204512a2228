/*
 * Vertical four-column staggered grid of recommended search titles loaded from the network.
 * setData stores the request URL and starts the request at once. The callback creates the adapter
 * on the first non-empty result and swaps its list on later ones. Each cell is a Button showing
 * one media title.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.GetDeviceConfig;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.Initialize;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RecommendSearchRecycleView extends RecyclerView
{
    /**
     * Tag passed to every log call in this class.
     */
    private static final String TAG = "RecommendSearchRecycleView";

    private RecommendSearchAdapter adapter;

    private Context mContext;

    private final int COLUMN_NUM = 4;// 声明整型常量

    private List<MediaInfo> mediaList;

    /**
     * Request URL that setData stores before each download.
     */
    private String mHttp;

    public RecommendSearchRecycleView(Context context)
    {
        super(context);
        init(context);
    }

    public RecommendSearchRecycleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        mContext = context;
        StaggeredGridLayoutManager grid = new StaggeredGridLayoutManager(COLUMN_NUM,
                StaggeredGridLayoutManager.VERTICAL);// 创建一个垂直StaggeredGridLayoutManager对象
        this.setLayoutManager(grid);// 设置布局管理器
    }

    /**
     * Each call sends a new request; results arrive in the callback, not in this method.
     */
    public void setData(HashMap<String, String> params, String http)
    {
        mHttp = http;
        downloadInfo(params);
    }

    private void downloadInfo(HashMap<String, String> params)
    {
        EduHttpDnsUtils.getInstance().initializeSearch(
                String.valueOf(BaseApplication.getInstace().getUserId()),
                GetDeviceConfig.getCurrentTimeZone(),
                BaseApplication.decviceID,
                BaseApplication.macAddress,
                null,
                "0",
                mHttp, new IHttpCallback<Initialize>()
                {
                    @Override
                    public void onSuccess(Initialize response)
                    {
                        // A null response, null media array or empty array only logs, so the grid
                        // keeps showing any earlier results.
                        if (response != null && response.getMedias() != null && response.getMedias().length != 0)
                        {
                            VodLog.i(TAG, "downloadInfo--搜索首页--onResponse==" + response);
                            // Arrays.asList gives a fixed-size list backed by the response array.
                            mediaList = Arrays.asList(response.getMedias());
                            // The adapter is built once; later results replace its list and notify
                            // it instead of setting a new adapter.
                            if (adapter == null) {
                                adapter = new RecommendSearchAdapter(mediaList);
                                setAdapter(adapter);
                            } else {
                                adapter.mData = mediaList;
                                adapter.notifyDataSetChanged();
                            }
                        }
                        else {
                            VodLog.i(TAG, "downloadInfo--搜索首页--onResponse is null==" + response);
                        }
                    }

                    @Override
                    public void onFailed(NetworkError error)
                    {
                        // Failures are only logged and leave the current grid unchanged.
                        VodLog.e(TAG, "downloadInfo--搜索首页--onErrorResponse--error==" + error.toString());
                    }
                });
    }

    class RecommendSearchAdapter extends Adapter<RecommendSearchRecycleView.ViewHolder>
    {
        private List<MediaInfo> mData;

        public RecommendSearchAdapter(List<MediaInfo> data)
        {
            mData = data;
        }

        @Override
        public RecommendSearchRecycleView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            // Inflated with attachToRoot false, as RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.recommend_search_recycle_view, viewGroup,
                    false);
            RecommendSearchRecycleView.ViewHolder viewHolder = new RecommendSearchRecycleView.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecommendSearchRecycleView.ViewHolder viewHolder, int position)
        {
            // Binds only the title text; the null check mirrors getItemCount, which reports 0 for
            // a null list.
            if (mData != null) {
                viewHolder.mTitle.setText(mData.get(position).getTitle());
            }
        }

        @Override
        public int getItemCount()
        {
            return mData != null ? mData.size() : 0;
        }
    }

    /**
     * Holds the Button that shows one media title.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        private Button mTitle;

        public ViewHolder(View itemView)
        {
            super(itemView);
            mTitle = (Button)itemView.findViewById(R.id.recommend_search_btn);
        }
    }
}

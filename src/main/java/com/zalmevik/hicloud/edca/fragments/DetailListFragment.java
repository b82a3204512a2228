/*
 * Shows one page of a media item's video list in a GridView and reacts to item clicks and to
 * finished playback. setData must be called before the view is created, because onCreateView
 * builds the adapter from the stored list, id, paid flag and page index. A click turns the grid
 * position into a global index kept in BaseApplication and posts it as a SelectClassEvent.
 * Completion callbacks from PlayListenerManager refresh the grid only when the finished media id
 * matches this fragment's id.
 */
package com.zalmevik.hicloud.edca.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.adapter.DetailListAdapter;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.SelectClassEvent;
import com.zalmevik.hicloud.edca.util.HistoryUtil;
import com.zalmevik.sdk.domain.Videos;
import com.zalmevik.sdk.utils.PlayListenerManager;

import java.util.List;

public class DetailListFragment extends Fragment implements PlayListenerManager.EduPlayListener {

  private GridView mSetListView;
  private DetailListAdapter mSetAdapter;
  private List<Videos> mVideoList;
  private String mMediaId;
  private boolean isPaid;
  private Handler mHandler = new Handler();
  private int mPageIndex;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View mView = inflater.inflate(R.layout.detail_list_fragment, container, false);
    mSetListView = (GridView) mView.findViewById(R.id.set_list);
    initData();
    initListener();
    return mView;
  }

  private void initData() {
    mSetAdapter = new DetailListAdapter(getActivity(), isPaid);
    mSetAdapter.setDataInfo(mVideoList, mMediaId, mPageIndex);
    mSetListView.setAdapter(mSetAdapter);
    showFirstFocus(true);
  }

  private void initListener() {
    // The listener is registered here in onCreateView and removed in onDestroy.
    PlayListenerManager.registerListener(this);
    mSetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mPageIndex > 0) {
          // Turns the page-local position into a global one: page 3, position 2 gives (3-1)*7+2 =
          // 16. With a page index of 0 or less the stored value is left as it was, and that value
          // is posted unchanged.
          BaseApplication.selsectPosition = (mPageIndex - 1) * 7 + position;
        }
        BusProvider.getInstance().post(new SelectClassEvent(BaseApplication.selsectPosition));
      }
    });
  }

  public void showFirstFocus(final boolean isFirst) {
    int time = 0;
    // Posting, even with zero delay, runs the check on a later message instead of inside
    // onCreateView, and with no grid children yet it does nothing. On first show the selection
    // moves to the position HistoryUtil returns for this media id; any exception is swallowed.
    mHandler.postDelayed(new Runnable() {
      @Override public void run() {
        try {
          if (mSetListView == null || mSetListView.getChildCount() == 0) return;
          if (isFirst) {
            int position = HistoryUtil.getRecentHistory(mMediaId, mVideoList);
            mSetListView.setSelection(position);
          }
          mSetListView.setFocusable(true);
          mSetListView.requestFocus();
        } catch (Exception e) {
        }
      }
    }, time);
  }

  public void setData(String id, List<Videos> videoList, boolean isPaid, int pageIndex) {
    mVideoList = videoList;
    mMediaId = id;
    this.isPaid = isPaid;
    mPageIndex = pageIndex;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    PlayListenerManager.unregisterListener(this);
  }

  @Override public void onCompletePlay(String mediaId, int position) {
    // Both ids must be non-empty and equal; an empty id on either side ignores the callback.
    if (!TextUtils.isEmpty(mMediaId) && !TextUtils.isEmpty(mediaId)) {
      if (mMediaId.equals(mediaId)) {
        if (mSetAdapter == null) {
          return;
        }
        // The refresh goes through mHandler, which is bound to the thread that constructed the
        // fragment, so notifyDataSetChanged runs there whatever thread delivers the callback.
        mHandler.post(new Runnable() {
          @Override public void run() {
            mSetAdapter.notifyDataSetChanged();
          }
        });
      }
    }
  }
}

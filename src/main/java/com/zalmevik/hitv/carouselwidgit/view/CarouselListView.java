/*
 * Shows carousel entries in a framed list, keeps track of which entry is playing and which row is
 * highlighted, and hands plays to an outside click listener. Data comes in through setDataList or
 * updateDataList. Both first fill a null or empty list with three placeholder channel entries,
 * then loadListUi builds or refreshes the adapter. Item clicks, and focused selection of entries
 * that are not channels, go through startPlay, which moves the playing flag and notifies
 * mListItemClickListener. The selection and focus callbacks share mLastCarouselItemView to enlarge
 * the current row, and showArrows sets the arrows from the adapter count. Call setDataList or
 * updateDataList before setListSelection, because that method indexes mList and uses
 * mCarouselAdapter.
 */
package com.zalmevik.hitv.carouselwidgit.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.zalmevik.hitv.carouselwidgit.ConsCarousel;
import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.hitv.carouselwidgit.api.ICarouselInternal;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselChannelInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselInfo;
import com.zalmevik.hitv.carouselwidgit.bean.CarouselListInfo;
import com.zalmevik.hitv.carouselwidgit.utils.Utils;
import com.zalmevik.hitv.carouselwidgit.view.adapter.CarouselInfoListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click, selection and focus listener of its inner MyListView, so every
 * list event is routed through the methods below.
 */
public class CarouselListView extends FrameLayout implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener {

    /**
     * The up and down arrow frames, shown or hidden only by showArrows.
     */
    private FrameLayout mArrowUpfl;
    private FrameLayout mArrowDownfl;
    private Context mContext;
    private List<CarouselInfo> mList;

    private CarouselInfoListAdapter mCarouselAdapter;

    private MyListView mListView;

    /**
     * Row content last marked with setCurrentTv(true); startPlay clears it before marking the
     * newly selected row for entries that are not channels.
     */
    private CarouselChannelItemView mLastOnClicView;
    /**
     * Row last given the enlarged look through setAsCurrent; onFocusChange reapplies or clears
     * that look as the list gains or loses focus.
     */
    private View mLastCarouselItemView;


    /**
     * Serves both as the number of placeholder entries checkData adds and as the count at or below
     * which both arrows are hidden.
     */
    private static final int SHOW_MAX_CAROUSEL_SIZE = 3;
    private ICarouselInternal.OnCarouselKeyDownListener mOnCarouselKeyDownListener;
    private onCarouselListViewFocusChangeListener mListFocusChangeListener;
    private static final String TAG = "Carousel-" + CarouselListView.class.getSimpleName();
    /**
     * Used by initData to read the selected row in a later message on the thread that built this
     * view, after setSelection has been issued.
     */
    private Handler mHandler = new Handler();
    /**
     * Index of the playing entry, set from defIndex in loadListUi and updated by setListSelection
     * and startPlay.
     */
    private int lastClickPosition = 0;

    private List<String> mNames = new ArrayList<String>();
    private List<String> mNumbers = new ArrayList<String>();

    public CarouselListView(Context context) {
        super(context);
        // Because this view is passed as the root, the returned view is this frame, so initView
        // searches the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.carousel_listview_layout, this);
        mContext = context;
        initView(view, context);
    }

    public CarouselListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.carousel_listview_layout, this);
        mContext = context;
        initView(view, context);
    }

    public MyListView getLbListView() {
        return mListView;
    }

    private void initView(View view, Context context) {
        mArrowDownfl = (FrameLayout) view.findViewById(R.id.arraw_down_fl);
        mArrowUpfl = (FrameLayout) view.findViewById(R.id.arraw_up_fl);
        mListView = (MyListView) view.findViewById(R.id.carouse_listview);
        initListener();
    }


    /**
     * Full load: stores the list, pads it if empty, then lets initData build the UI and optionally
     * start playback.
     */
    public void setDataList(CarouselListInfo listInfo, boolean isPlay) {
        mList = listInfo.getList();
        checkData(listInfo);
        initData(listInfo, isPlay);
    }

    /**
     * Refresh path: it neither starts playback, nor updates the arrows, nor re-reads the selected
     * row as initData does.
     */
    public void updateDataList(CarouselListInfo listInfo) {
        mList = listInfo.getList();
        checkData(listInfo);
        loadListUi(listInfo);
    }


    /**
     * If listInfo held an empty list, mList is that same object, so the placeholders are added to
     * the caller's list too. If it held null, they go only into a new mList, and loadListUi falls
     * back to mList.
     */
    private void checkData(CarouselListInfo listInfo) {
        if (mList == null || mList.isEmpty()) {
            if (mList == null) {
                mList = new ArrayList<CarouselInfo>();
            }
            // 未获取到数据时显示添加图
            for (int i = 0; i < SHOW_MAX_CAROUSEL_SIZE; i++) {
                CarouselChannelInfo info = new CarouselChannelInfo();
                // The "-1" channel id is what hasInvalidCarouselData looks for to recognise this
                // placeholder set.
                info.setCategoryId("-1");
                info.setChannelId("-1");
                info.setFullScreenEnable(false);
                info.setNum("-1");
                info.setPlaying(false);
                info.setType(ConsCarousel.CarouselType.CHANNEL);
                mList.add(info);
            }
        }
    }

    /**
     * 设置当前播放列表的position
     *
     * @param posi      序列号
     * @param isPlaying 是否正在播放
     */
    public void setListSelection(int posi, boolean isPlaying) {

        // Clearing every flag first leaves at most one entry marked as playing.
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setPlaying(false);
        }

        // Throws if posi is outside mList.
        mList.get(posi).setPlaying(isPlaying);
        lastClickPosition = posi;
        mListView.setSelection(lastClickPosition);
        mCarouselAdapter.notifyDataSetChanged();
        Log.d(TAG, "=======Lastclick:" + posi + ",selected:" + mListView.getSelectedItemPosition());

    }


    public interface OnCarouselListViewItemClickListener {
        /**
         * 轮播片源列表点击监听
         *
         * @param parent   控件
         * @param view     当前view
         * @param position 位置
         * @param id       ID
         */
        void onListItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface onCarouselListViewFocusChangeListener {
        /**
         * 轮播片源使用的listview焦点变化的监听
         *
         * @param v        控件
         * @param hasFocus 是否存在焦点
         */
        void onCarouselListViewFocusChange(View v, boolean hasFocus);
    }

    private OnCarouselListViewItemClickListener mListItemClickListener;

    public void setListViewItemClickListener(OnCarouselListViewItemClickListener listener) {
        mListItemClickListener = listener;
    }


    public void setOnCarouselKeyDownListener(ICarouselInternal.OnCarouselKeyDownListener onCarouselKeyDownListener) {
        mOnCarouselKeyDownListener = onCarouselKeyDownListener;
        mListView.setOnCarouselKeyDownListener(mOnCarouselKeyDownListener);
    }

    public void setOnCarouselListViewFocusChangeListener(onCarouselListViewFocusChangeListener listFocusChangeListener) {
        mListFocusChangeListener = listFocusChangeListener;
    }


    /**
     * Moves the playing flag to the given position. Channel entries redraw through the adapter;
     * other types update only the old and new row views. The click listener is then told.
     */
    private void startPlay(AdapterView<?> parent, View view, int position, long id) {
        if (mList != null) {
            Log.d(TAG, "last play position:" + lastClickPosition + ",cur:" + position);
            for (int i = 0; i < mList.size(); i++) {
                CarouselInfo info = mList.get(i);

                info.setPlaying(false);
            }

            CarouselInfo info = mList.get(position);
            info.setPlaying(true);

            // For types that are not channels, only the previous and the currently selected rows
            // are redrawn, not the whole adapter.
            if (info instanceof CarouselChannelInfo) {
                mCarouselAdapter.notifyDataSetChanged();
            } else {
                if (mLastOnClicView != null) {
                    mLastOnClicView.setCurrentTv(false);
                }
                View currentItem = mListView.getSelectedView();
                if (currentItem != null) {
                    mLastOnClicView = (CarouselChannelItemView) currentItem.findViewById(R.id.carousel_content);
                    if (mLastOnClicView != null) {
                        mLastOnClicView.setCurrentTv(true);
                    }
                }
            }
            lastClickPosition = position;

            if (mListItemClickListener != null) {
                CarouselInfo cChanInfo = mList.get(lastClickPosition);
                // When Utils.isCarouselInfoValid rejects the entry, for example a placeholder, the
                // listener still gets the position and id but a null view.
                if (!Utils.isCarouselInfoValid(cChanInfo)) {
                    Log.d(TAG, "Invalid channel id.");
                    view = null;
                }
                mListItemClickListener.onListItemClick(parent, view, position, id);
            }

        }
    }

    private void initListener() {
        mListView.setOnItemClickListener(this);
        mListView.setOnItemSelectedListener(this);
        mListView.setOnFocusChangeListener(this);
    }

    /**
     * On the first call it creates the adapter and chooses the starting entry. Later calls only
     * swap the data and re-set the adapter, keeping lastClickPosition and any playing flags
     * already in the data.
     */
    private void loadListUi(CarouselListInfo listInfo) {
        List<CarouselInfo> data = listInfo.getList() != null ? listInfo.getList() : mList;
        if (mCarouselAdapter == null) {
            mCarouselAdapter = new CarouselInfoListAdapter(mContext, data);
            mListView.setAdapter(mCarouselAdapter);

            lastClickPosition = listInfo.getDefIndex();
            // An out-of-range default falls back to the first entry: with three entries, a
            // defIndex of 5 or of -1 becomes 0.
            if (lastClickPosition >= data.size() || lastClickPosition < 0) {
                lastClickPosition = 0;
            }
            data.get(lastClickPosition).setPlaying(true);

            mListView.setSelection(lastClickPosition);
            mCarouselAdapter.notifyDataSetChanged();

        } else {
            mCarouselAdapter.setData(data);
            mListView.setAdapter(mCarouselAdapter);
        }

    }


    public void initData(CarouselListInfo listInfo, boolean isPlay) {

        List<CarouselInfo> data = listInfo.getList() != null ? listInfo.getList() : mList;
        if (!data.isEmpty()) {
            loadListUi(listInfo);
            if (isPlay) {
                // With isPlay true, a click listener must already be set, since it is called
                // without a null check; the position is also passed as the id.
                mListItemClickListener.onListItemClick(null, mListView.getSelectedView(), lastClickPosition, lastClickPosition);
            }

            // Deferred so that the row picked by setSelection can be read and remembered as
            // mLastOnClicView.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    View view = mListView.getSelectedView();
                    if (view != null) {
                        View cView = view.findViewById(R.id.carousel_content);
                        if (cView != null) {
                            mLastOnClicView = (CarouselChannelItemView) cView;
                        }
                    }
                }
            });
            showArrows(data, lastClickPosition);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemClick position:" + position + ",view:" + view);

        startPlay(parent, view, position, id);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Indexes mList because loadListUi gives the adapter either that same list or the list
        // mList was taken from.
        CarouselInfo list = mList.get(position);

        int type = list.getType();
        Log.d(TAG, "onItemSelected position:" + position + ",type:" + type);
        // With focus, the enlarged look moves from the old row to the new one. Without focus, the
        // row is only remembered, so onFocusChange can enlarge it later.
        if (mListView.hasFocus()) {

            if (mLastCarouselItemView != null) {
                CarouselChannelItemView v = (CarouselChannelItemView) mLastCarouselItemView.findViewById(R.id.carousel_content);
                v.setAsCurrent(false);

            }
            mLastCarouselItemView = view;
            if (mLastCarouselItemView != null) {
                Log.d(TAG, "onItemSelected to set biger");
                CarouselChannelItemView v = (CarouselChannelItemView) mLastCarouselItemView.findViewById(R.id.carousel_content);
                v.setAsCurrent(true);

            }
            Log.d(TAG, "isPlaying:" + list.isPlaying());
            // 频道类型(2)只选中不自动播放
            if (type != ConsCarousel.CarouselType.CHANNEL && !list.isPlaying()) {
                startPlay(parent, view, position, 0);
            }

        } else {
            mLastCarouselItemView = view;
            if (view != null) {
                mLastOnClicView = (CarouselChannelItemView) view.findViewById(R.id.carousel_content);
            }
        }

        showArrows(mList, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Log.d(TAG, "list view onFocusChange hasFocus:" + hasFocus);
        // A focus-change listener must be set before the list can take focus, as it is called
        // without a null check.
        mListFocusChangeListener.onCarouselListViewFocusChange(view, hasFocus);
        if (hasFocus) {
            if (mLastCarouselItemView != null) {
                CarouselChannelItemView v = (CarouselChannelItemView) mLastCarouselItemView.findViewById(R.id.carousel_content);
                v.setAsCurrent(true);
            }
        } else {
            if (mLastCarouselItemView != null) {
                CarouselChannelItemView v = (CarouselChannelItemView) mLastCarouselItemView.findViewById(R.id.carousel_content);
                v.setAsCurrent(false);
            }
        }
    }


    /**
     * Returns true only for a list of exactly three entries in which a channel entry has the "-1"
     * id, which is the placeholder set from checkData. A list of four entries is never reported,
     * whatever its ids.
     */
    public boolean hasInvalidCarouselData() {
        boolean hasInvalidChannel = false;
        if (mList != null && mList.size() == SHOW_MAX_CAROUSEL_SIZE) {
            for (int i = 0; i < mList.size(); i++) {
                CarouselInfo info = mList.get(i);
                if (info.getType() == ConsCarousel.CarouselType.CHANNEL) {
                    // Assumes every entry of channel type is a CarouselChannelInfo.
                    CarouselChannelInfo ccInfo = (CarouselChannelInfo) info;
                    if ("-1".equals(ccInfo.getChannelId())) {
                        hasInvalidChannel = true;
                        break;
                    }
                }
            }
        }

        return hasInvalidChannel;
    }

    /**
     * 用于语音界面显示列表
     *
     * @return
     */
    public List<CarouselInfo> getCarouselList() {
        List<CarouselInfo> list = null;
        // Stays null until loadListUi has created the adapter.
        if (mCarouselAdapter != null) {
            list = mCarouselAdapter.getCarouselList();
        }
        return list;
    }

    /**
     * 用于软件盘显示
     *
     * @return
     */
    public List<String> getChannelNames() {
        return mNames;
    }

    /**
     * 用语直接调台
     *
     * @return
     */
    public List<String> getChannelNumbers() {
        return mNumbers;
    }

    private void showArrows(List<CarouselInfo> data, int position) {
        Log.d(TAG, "showArrows position:" + position + ",size:" + data.size());
        // Works from the adapter count; data is only logged. With five entries, position 0 shows
        // only the down arrow, 4 shows only the up arrow and 2 shows both. With three entries,
        // neither arrow shows.
        int count = mCarouselAdapter.getCount();
        if (count <= SHOW_MAX_CAROUSEL_SIZE) {
            mArrowUpfl.setVisibility(GONE);
            mArrowDownfl.setVisibility(GONE);
        } else {
            if (position == 0) {
                mArrowUpfl.setVisibility(GONE);
                mArrowDownfl.setVisibility(VISIBLE);
            } else if (position == (count - 1)) {
                mArrowUpfl.setVisibility(VISIBLE);
                mArrowDownfl.setVisibility(GONE);
            } else {
                mArrowUpfl.setVisibility(VISIBLE);
                mArrowDownfl.setVisibility(VISIBLE);
            }
        }

    }
}

/*
 * Builds a remote-control-driven menu with three side-by-side lists (categories, channels and the
 * selected channel's program schedule) and keeps them in step with WebcastManager's playing
 * category, channel and program numbers. The constructor runs initData, which registers
 * mCarouselListener and loads categories; initView must then bind the inflated layout before keys
 * or callbacks arrive, since the list views and tip layouts stay null until it runs. Key-downs
 * enter through handleKeyEvent, which moves the MenuState focus marker between columns and sets
 * each list's selection itself. Those selection changes reach the item-selected listeners, which
 * swap the channel list, fetch schedules and toggle the loading, no-program and arrow tips. The
 * three adapters colour their rows from the shared selection indices, MenuState and the manager's
 * playing numbers, and dismissView tears the menu down and unregisters the listener.
 */
package com.zalmevik.webcastSDK.views;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hitv.carouselwidgit.R;
import com.zalmevik.hitv.hicloud.util.StartAppUtil;
import com.zalmevik.webcastSDK.WebcastManager;
import com.zalmevik.webcastSDK.data.entity.CategoryInfo;
import com.zalmevik.webcastSDK.data.entity.ChannelInfo;
import com.zalmevik.webcastSDK.data.entity.LbLogInfo;
import com.zalmevik.webcastSDK.data.entity.ProductInfo;
import com.zalmevik.webcastSDK.data.entity.ProgramInfo;
import com.zalmevik.webcastSDK.data.entity.VideoInfo;
import com.zalmevik.webcastSDK.data.internal.HistoryDataManager;
import com.zalmevik.webcastSDK.data.internal.ProgramScheduleDataManager;
import com.zalmevik.webcastSDK.interfaces.ICarouselListener;
import com.zalmevik.webcastSDK.interfaces.IWebcastListener;
import com.zalmevik.webcastSDK.utils.AnimationUtil;
import com.zalmevik.webcastSDK.utils.Config;
import com.zalmevik.webcastSDK.utils.LogCons;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;

import java.util.ArrayList;

public class ChannelsLayout extends RelativeLayout {
    private static final String TAG = "WebcastSDK-" + ChannelsLayout.class.getSimpleName();

    /**
     * The inflated menu passed to initView. dismissView sets it back to null, and isViewShowing
     * treats null as "menu gone", so every carousel callback becomes a no-op after dismissal.
     */
    private View mChannelsView;

    /**
     * Shown in place of the category list while the program column is open. Its visibility, read
     * by isCategoryTipViewShowing, is the flag the rest of the class uses to decide whether the
     * program column is open.
     */
    private RelativeLayout mCategoryTipLayout;

    private ListView mCategoryListView;
    private CategoryListAdapter mCategoryListAdapter;
    /**
     * Replaced by reference from WebcastManager.getCategorysData in initData and in
     * refreshLayoutPlayingPrograms. CategoryListAdapter keeps the list object it was given in
     * initView, so reassigning this field does not change what the adapter draws.
     */
    private ArrayList<CategoryInfo> mCategoryList = new ArrayList<CategoryInfo>();

    private ListView mChannelsListView;
    private ChannelListAdapter mChannelListAdapter;
    /**
     * Channel list of the selected category, taken by reference from CategoryInfo.getChannelList
     * and handed to ChannelListAdapter by setChannelInfos. It is reassigned on category selection,
     * in getSelectedChannelInfo and in refreshLayoutPlayingPrograms.
     */
    private ArrayList<ChannelInfo> mChannelsList = new ArrayList<ChannelInfo>();

    private ListView mProgramsListView;
    private ProgramListAdapter mProgramListAdapter;
    /**
     * Schedule of the selected channel. It may be null right after getProgramsData, and the code
     * reads null as "still loading" and an empty list as "no schedule", each with its own tip
     * layout.
     */
    private ArrayList<ProgramInfo> mProgramsList = new ArrayList<ProgramInfo>();

    /**
     * Arrow hint shown beside the category list when the selected channel has a schedule, telling
     * the user the program column can be opened.
     */
    private RelativeLayout mProgramTipLayout;

    /**
     * Shown when the channel's schedule is empty. The loading tip below is its counterpart, and
     * showing either one hides the other.
     */
    private RelativeLayout mNoProgramTipLayout;
    private RelativeLayout mProgramLoadingTipLayout;
    /**
     * Shown when the selected category has no channels at all.
     */
    private RelativeLayout mNoChannelTipLayout;
    // 标记当前键值所在的菜单区域
    private MenuState mFocusState = MenuState.UNKNOWN;

    /**
     * initData starts in CHANNELS. handleKeyEvent moves between the values on LEFT and RIGHT, and
     * all three adapters read the current value to pick row colours, so a change of state only
     * shows after notifyDataSetChanged.
     */
    public enum MenuState {
        UNKNOWN, // 未知状态
        CATEGORY, // 分类列表获取焦点
        CHANNELS, // 频道列表获取焦点
        PROGRAMS // 节目列表获取焦点
    }

    private Context mContext;

    /**
     * Created on the constructing thread. Channel UP and DOWN work is posted here, so the index
     * change runs after the current key dispatch returns.
     */
    private Handler mHandler = new Handler();
    private WebcastManager mWebcastManager;

    /**
     * These defaults are overwritten in initData with the pixel sizes of dimension resources
     * size_450 and size_432. They are the offsets passed to setSelectionFromTop, so a selected row
     * lands at the same distance from the list top on every move.
     */
    private int mFromTop450 = 450;
    private int mFromTop432 = 432;

    /**
     * Gates switchToPreviousCategory and switchToTheNextCategory, which run when channel UP or
     * DOWN passes either end of the list. It is set true on entering channels from categories and
     * in dismissView, and false on entering or leaving the program column.
     */
    private boolean mIsNeedRefreshChannelList;

    /**
     * Container given to initView. dismissView removes mChannelsView from it, and isViewShowing
     * searches it by id.
     */
    private FrameLayout mRootView;

    /**
     * These three indices can hold -1 when the manager reports no playing category or channel, so
     * most readers check for -1 or an upper bound before calling get().
     */
    private int mCategorySelectedPosition; // 分类被选中的item index
    private int mChannelSelectedPosition; // 频道被选中的item index
    private int mProgramSelectedPosition; // 节目被选中的item index

    /**
     * Optional listener. It receives onJump after a VOD launch and onFullScreenLostFocus when the
     * menu is dismissed.
     */
    private IWebcastListener mWebcastListener;

    /**
     * Time of the last accepted key-down. Only accepted keys update it, which is what makes the 60
     * ms debounce in handleKeyEvent work.
     */
    private long mLastKeyHandledTime;
    /**
     * Last toast shown. It is cancelled before a new one is created, so cues never stack.
     */
    private Toast mToast;

    /**
     * Arrow animation currently running on one of the two tip images. It is stopped before being
     * replaced, so only one animation runs at a time.
     */
    private AnimationUtil mAnimationUtil;


    /**
     * Read by the category-switch methods. It is set internally on column changes and dismissal,
     * and public callers can also set it.
     */
    public boolean isNeedRefreshChannelList() {
        return mIsNeedRefreshChannelList;
    }

    public void setIsNeedRefreshChannelList(boolean isNeedRefreshChannelList) {
        this.mIsNeedRefreshChannelList = isNeedRefreshChannelList;
    }


    /**
     * Registered in initData and removed in dismissView and onDetachedFromWindow. Of these
     * callbacks only refreshLayoutProgramSchedules and refreshLayoutPlayingPrograms change the
     * menu, and both return early when the menu is not attached to mRootView.
     */
    private ICarouselListener mCarouselListener  = new ICarouselListener() {
        @Override
        public void notifyPlayingProgram(ArrayList<ChannelInfo> channels) {
            if (!isViewShowing()) {
                return;
            }

        }

        @Override
        public void notifyNetworkStatus(boolean isNetworkConnected) {

        }

        @Override
        public void notifyChannelOffline(String channelId) {

        }

        @Override
        public void notifySiloChanged() {
        }

        @Override
        public void reloadCurrentChannel(VideoInfo channelInfo) {
        }

        @Override
        public void notifyProductInfo(String channelId, ArrayList<ProductInfo> products) {
        }

        @Override
        public void notifyShowChannelsView(boolean showChannelsView, String channelId) {

        }

        @Override
        public void changeAnotherChannel(VideoInfo channelInfo, int type, LbLogInfo srcfuncinfo) {
        }

        @Override
        public void refreshLayoutAllChannels() {
            Log.i(TAG, "refreshLayoutAllChannels() is called.");

            if (!isViewShowing()) {
                return;
            }
        }

        @Override
        public void refreshLayoutProgramSchedules() {
            Log.i(TAG, "refreshLayoutProgramSchedules() is called.");

            // The refresh only applies while the program column is open and the selected channel
            // index is valid. For example, with 5 channels an index of 5 or -1 returns before
            // mChannelsList.get is reached.
            if (!isViewShowing() || !isCategoryTipViewShowing() || (mChannelsList == null) || (mChannelsList.size() == 0)
                    || (mChannelsList.size() <= mChannelSelectedPosition) || (mChannelSelectedPosition < 0)) {
                return;
            }

            boolean isChanged = false;
            String channelId = mChannelsList.get(mChannelSelectedPosition).mChannelId;
            // A null or empty result leaves the displayed schedule untouched, so a temporary
            // failure to load never blanks a list that is already shown.
            ArrayList<ProgramInfo> newPrograms = mWebcastManager.getProgramsData(channelId);

            // 获取新的节目单，判断和旧的节目单是否一致，如果不一致，那么更新
            if ((newPrograms == null) || (newPrograms.size() == 0)) {
                return;
            }

            // Snapshot taken on the calling thread. Both the comparison and the posted Runnable
            // use it, so they work from the same contents.
            final ArrayList<ProgramInfo> copy = new ArrayList<ProgramInfo>(newPrograms);
            if (mProgramsList == null) {
                if (copy == null) {
                    return;
                }
                isChanged = true;
            } else {
                 if ((mProgramsList.size() == 0) && (copy.size() == 0)) {
                     return;
                 }
            }
            
            // Lists of different sizes count as changed without comparing items. Otherwise items
            // are compared pairwise with ProgramInfo.equals, stopping at the first difference. For
            // example, an old list of 12 against a new one of 13 is changed at once, while two
            // lists of 12 are walked until a pair differs.
            if ((mProgramsList != null) && (copy.size() == mProgramsList.size())) {
                for (int i=0;i<mProgramsList.size();i++) {
                    ProgramInfo oldInfo = mProgramsList.get(i);
                    ProgramInfo newInfo = copy.get(i);
                    if (!oldInfo.equals(newInfo)) {
                        isChanged = true;
                        break;
                    }
                }
            } else {
                isChanged = true;
            }

            // 如果节目单发生变化，那么刷新界面
            if (isChanged) {
                // ListView.post runs the Runnable on the UI thread, where the adapter and the
                // visibility of the tips may be changed.
                mProgramsListView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mProgramsList == null) {
                            mProgramsList = new ArrayList<ProgramInfo>();
                        }
                        // The contents are replaced in place, and mProgramsList may be the same
                        // object an earlier getProgramsData call returned. The adapter is then
                        // pointed at it again and the no-program and loading tips are cleared in
                        // favour of the list.
                        mProgramsList.clear();
                        mProgramsList.addAll(new ArrayList<ProgramInfo>(copy));

                        mProgramListAdapter.setProgramInfos(mProgramsList);
                        mProgramListAdapter.notifyDataSetChanged();
                        // 隐藏doing...
                        hideNoProgramTip();
                        // 隐藏loading...
                        hideLoadingProgramTip();
                        // 显示节目单列表
                        showProgramListView();
                    }
                });
            }
        }

        @Override
        public void refreshLayoutPlayingPrograms() {
            Log.i(TAG, "refreshLayoutPlayingPrograms() is called.");

            if (!isViewShowing()) {
                return;
            }
            // Categories are reloaded, and the channel list is re-derived for the selected
            // category only when that index is still in range and not -1. For that list, the
            // manager is asked for its playing-program data.
            mCategoryList = mWebcastManager.getCategorysData();
            if (mCategoryList != null && mCategoryList.size() > mCategorySelectedPosition
                    && mCategorySelectedPosition != -1) {
                mChannelsList = mCategoryList.get(mCategorySelectedPosition).getChannelList();
                mWebcastManager.getPlayingProgramData(mChannelsList);
            }
            if ((mChannelsList == null) || (mChannelsList.size() == 0)) {
                Log.i(TAG, "refreshLayoutPlayingPrograms(), mChannelsList is empty");
                return;
            }
            // A delay of 0 queues the rebind on the view's message queue, so it runs after the
            // current callback rather than inside it.
            mChannelsListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mChannelListAdapter.setChannelInfos(mChannelsList);
                    mChannelListAdapter.notifyDataSetChanged();

                    // In CHANNELS and PROGRAMS state the selected channel's schedule is re-read
                    // and the playing-program number is resynced. Only the CHANNELS branch also
                    // repositions and refocuses the channel list.
                    if (mFocusState == MenuState.CHANNELS) {
                        mChannelsListView.setSelectionFromTop(mChannelSelectedPosition,mFromTop450);
                        mChannelsListView.requestFocus();
                        // 改变节目单列表的UI数据
                        if ((mChannelSelectedPosition >= mChannelsList.size()) || (mChannelSelectedPosition == -1)) {
                            return;
                        }

                        String channelId = mChannelsList.get(mChannelSelectedPosition).mChannelId;
                        mProgramsList = mWebcastManager.getProgramsData(channelId);
                        ProgramInfo playingProgramInfo = mWebcastManager.getPlayingProgramInfo(channelId);

                        if ((mProgramsList != null) && (mProgramsList.size() > 0) && (playingProgramInfo != null)) {
                            // indexOf relies on ProgramInfo.equals and gives -1 when the playing
                            // program is not in the schedule. That -1 is stored as the
                            // playing-program number, and the adapters and the ENTER handling
                            // treat it as "not found".
                            int pos = mProgramsList.indexOf(playingProgramInfo);
                            mWebcastManager.setPlayingProgramNum(pos);
                            mProgramListAdapter.setProgramInfos(mProgramsList);
                            mProgramListAdapter.notifyDataSetChanged();
                        } else {
                            // 如果当前播放节目信息为空，set -1
                            mWebcastManager.setPlayingProgramNum(-1);
                        }
                    } else if (mFocusState == MenuState.PROGRAMS) {
                        // 改变节目单列表的UI数据
                        if (mChannelSelectedPosition >= mChannelsList.size()) {
                            return;
                        }

                        String channelId = mChannelsList.get(mChannelSelectedPosition).mChannelId;
                        mProgramsList = mWebcastManager.getProgramsData(channelId);
                        ProgramInfo playingProgramInfo = mWebcastManager.getPlayingProgramInfo(channelId);

                        if ((mProgramsList != null) && (mProgramsList.size() > 0) && (playingProgramInfo != null)) {
                            int pos = mProgramsList.indexOf(playingProgramInfo);
                            mWebcastManager.setPlayingProgramNum(pos);
                            mProgramListAdapter.setProgramInfos(mProgramsList);
                            mProgramListAdapter.notifyDataSetChanged();
                        } else {
                            // 如果当前播放节目信息为空，set -1
                            mWebcastManager.setPlayingProgramNum(-1);
                        }
                    } else { //category list get focus;
                        // Any other state, including UNKNOWN, only restores the category list's
                        // position and focus.
                        mCategoryListView.setSelectionFromTop(mCategorySelectedPosition,mFromTop432);
                        mCategoryListView.requestFocus();
                    }
                }
            }, 0);
        }
    };

    /**
     * 分类列表项点击事件监听器
     */
    private AdapterView.OnItemClickListener mCategoryItemClickListener = new AdapterView.OnItemClickListener() {
        // Clicks on category rows only log. Selection changes, through the selected listeners and
        // handleKeyEvent, are what drive the menu.
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            Log.i(TAG, "mCategoryItemClickListener, OnItemClickListener():  [" + position + "] Item is clicked.");
        }
    };

    /**
     * 分类列表项选中事件监听器
     */
    private AdapterView.OnItemSelectedListener mCategoryItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Invoked when the category ListView selection moves, from setSelectionFromTop in
            // handleKeyEvent, the switch methods or initView. It swaps the channel column to the
            // new category and then prefetches schedules and playing programs for the channels in
            // view.
            Log.i(TAG, "mCategoryItemSelectedListener, OnItemSelectedListener():  [" + position + "] Item is selected.");

            mCategorySelectedPosition = position;

            // The position indexes mCategoryList directly, so this field has to hold the same
            // categories, in the same order, that the category adapter shows.
            mChannelsList = mCategoryList.get(position).getChannelList();

            // An empty or null channel list shows the no-channel tip and hides the program arrow
            // hint, because there is no channel whose schedule could be opened.
            if ((mChannelsList != null) && (mChannelsList.size() != 0)) {
                hideNoChannelTip();
            } else {
                showNoChannelTip();
                hideProgramTip();
            }

            if (mChannelListAdapter != null) {
                mChannelListAdapter.setChannelInfos(mChannelsList);

                //if don't select channel list,and just select category current channel list,it's selPos default is 0
                if (mFocusState == MenuState.CATEGORY) {
                    mChannelListAdapter.notifyDataSetChanged();
                    if (mCategorySelectedPosition == mWebcastManager.getPlayingCategoryNum()) {
                        mChannelsListView.setSelectionFromTop(mWebcastManager.getPlayingChannelNum(),mFromTop450);
                    } else {
                        mChannelsListView.setSelectionFromTop(0,mFromTop450);
                    }
                }
            }

            mCategoryListAdapter.setIndex(position);

            // Outside CATEGORY state this selection came from switchToPreviousCategory or
            // switchToTheNextCategory during channel UP or DOWN. Those methods already set
            // mChannelSelectedPosition to the last row or to 0, so here it is applied to the new
            // list and focus returns to the channels.
            if (mFocusState == MenuState.CATEGORY) {
                mCategoryListView.requestFocus();
            } else {
                mChannelListAdapter.setIndex(mChannelSelectedPosition);
                mChannelListAdapter.notifyDataSetChanged();
                mChannelsListView.setSelectionFromTop(mChannelSelectedPosition,mFromTop450);
                mChannelsListView.requestFocus();
            }

            //获取分类频道节目
            getVisibleChannelsProgram(mChannelsList);
            //获取分类频道正在播放节目
            getVisibleChannelsPlayingProgram(mChannelsList);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            Log.i(TAG, "onNothingSelected() is called.");
        }
    };

    /**
     * 频道列表项点击事件监听器
     */
    private AdapterView.OnItemClickListener mChannelItemClickListener  = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            Log.i(TAG, "mChannelItemClickListener, OnItemClickListener():  [" + position + "] Item is clicked.");
        }
    };

    /**
     * 频道列表项选中事件监听器
     */
    private AdapterView.OnItemSelectedListener mChannelItemSelectedListener  = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Runs when the channel selection moves. It records the index, loads that channel's
            // schedule into the program column, syncs the playing-program number and picks the
            // matching tip: list, arrow hint, loading or no-program.
            Log.i(TAG, "mChannelItemSelectedListener, OnItemSelectedListener():  [" + position + "] Item is selected.");
            mChannelSelectedPosition = position;


            if (mFocusState == MenuState.CHANNELS) {
                mChannelListAdapter.setIndex(position);
            }

            mChannelsListView.requestFocus();

            ChannelInfo channel = mChannelsList.get(position);
            // THIRD_SPECIAL频道使用空的节目单
            Log.d(TAG, "ChannelVendor:" + channel.mChannelVendor.toString());
            // Channels whose vendor is THIRD_SPECIAL get a fresh empty schedule. They fall through
            // to the no-program tip below and skip the playing-program sync.
            if (channel.mChannelVendor == Config.Vendor.THIRD_SPECIAL) {
                mProgramsList = new ArrayList<ProgramInfo>();
            } else {
                String channelId = channel.mChannelId;
                // The returned list is used at once and may be null. The callback only acts when
                // it receives an empty, non-null list: it then shows the no-program tip if the
                // program column is open, or hides the arrow hint if it is closed.
                mProgramsList = mWebcastManager.getProgramsData(channelId, new ProgramScheduleDataManager.OnProgramLoadedListener() {
                    @Override
                    public void onLoaded(ArrayList<ProgramInfo> program) {
                        if (program != null && program.size() == 0) {
                            if (isCategoryTipViewShowing()) {
                                // 显示doing...
                                showNoProgramTip();
                                hideProgramListWithNoProgram();
                            } else {
                                hideProgramTip();
                            }
                        }
                    }
                });
                if ((mProgramsList != null) && (mProgramsList.size() > 0)) {
                    Log.i(TAG, "mChannelItemSelectedListener, mProgramsList.size = " + mProgramsList.size());
                    // With a non-empty schedule, a closed program column gets the arrow hint and
                    // an open one gets the list itself.
                    if (!isCategoryTipViewShowing()) {
                        // 显示借助节目单列表向右浮动的提示View
                        showProgramTip();
                    } else {
                        // 显示节目单列表
                        showProgramListView();
                    }
                } else {
                    Log.i(TAG, "mChannelItemSelectedListener, mProgramsList = NULL.");
                }

                if (mProgramListAdapter != null) {
                    mProgramListAdapter.setProgramInfos(mProgramsList);
                    mProgramListAdapter.notifyDataSetChanged();
                }

                // The program list scrolls to the playing program. When that program is absent
                // from the schedule, indexOf gives -1, which is what gets stored and passed to
                // setSelectionFromTop.
                ProgramInfo playingProgramInfo = mWebcastManager.getPlayingProgramInfo(channelId);
                if ((mProgramsList != null) && (mProgramsList.size() > 0) && (playingProgramInfo != null)) {
                    int pos = mProgramsList.indexOf(playingProgramInfo);
                    mWebcastManager.setPlayingProgramNum(pos);
                    mProgramsListView.setSelectionFromTop(pos, mFromTop450);
                } else {
                    // 如果当前播放节目信息为空，set -1
                    mWebcastManager.setPlayingProgramNum(-1);
                }
            }

            // Focus goes back to the column that MenuState names. In PROGRAMS state no focus
            // request is made here.
            if (mFocusState == MenuState.CHANNELS) {
                mChannelsListView.requestFocus();
            } else if (mFocusState == MenuState.CATEGORY) {
                mCategoryListView.requestFocus();
            }

            // 隐藏doing...和loading...
            hideNoProgramTip();
            // Both placeholder tips are cleared first, and then at most one is shown again, chosen
            // by whether the schedule is null (loading) or empty (no program). With the program
            // column closed, the arrow hint is hidden in either case instead.
            hideLoadingProgramTip();

            // 如果当前的频道还没有节目单
            if (mProgramsList == null) {
                if (isCategoryTipViewShowing()) {
                    // 显示loading...
                    showLoadingProgramTip();
                    hideProgramListWithNoProgram();
                } else {
                    hideProgramTip();
                }
            } else if (mProgramsList.size() == 0) {
                if (isCategoryTipViewShowing()) {
                    // 显示doing...
                    showNoProgramTip();
                    hideProgramListWithNoProgram();
                } else {
                    hideProgramTip();
                }
            }
            // Refreshes playing-program text around the newly selected channel, so nearby rows
            // stay current while the user scrolls.
            getVisibleChannelsPlayingProgram(mChannelsList);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
            Log.i(TAG, "onNothingSelected() is called.");
        }
    };

    /**
     * 节目列表项点击事件监听器
     */
    private AdapterView.OnItemClickListener mProgramItemClickListener  = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            Log.i(TAG, "mProgramItemClickListener, OnItemClickListener():  [" + position + "] Item is clicked.");
        }
    };

    /**
     * 节目列表项选中事件监听器
     */
    private AdapterView.OnItemSelectedListener mProgramItemSelectedListener  = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Log.i(TAG, "mProgramItemSelectedListener, OnItemSelectedListener():  [" + position + "] Item is selected.");
            mProgramSelectedPosition = position;
            // The program adapter's highlight index follows the selection only while the program
            // column has focus. In other states the channel list takes focus back.
            if (mFocusState == MenuState.PROGRAMS) {
                mProgramListAdapter.setIndex(position);
            }

            if (mFocusState == MenuState.PROGRAMS) {
                mProgramsListView.requestFocus();
            } else {
                mChannelsListView.requestFocus();
            }
            getVisibleChannelsPlayingProgram(mChannelsList);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
            Log.i(TAG, "onNothingSelected() is called.");
        }
    };

    public ChannelsLayout(Context context) {
        // Delegates to the two-argument constructor with no attributes, so both paths run
        // initData.
        this(context, null);
    }

    public ChannelsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Listener registration and category loading happen here at construction. View binding is
        // left to initView.
        initData();
    }

    private int getChannelListSize() {
        // Reads the size from mCategoryList at the current index, not from mChannelsList. A switch
        // method can therefore change the index first and measure the new category. The index must
        // be a valid position in mCategoryList.
        return mCategoryList.get(mCategorySelectedPosition).getChannelList().size();
    }

    /**
     * Called on channel UP from row 0. When the gate is set it tries only the immediately previous
     * category: if that one has no channels the index is put back and nothing moves. Otherwise the
     * channel index becomes its last row. Example: category 3 to 2, where category 2 has 8
     * channels, gives channel index 7.
     */
    private void switchToPreviousCategory() {
        if (!isNeedRefreshChannelList()) {
            Log.i(TAG, "switchToPreviousCategory(), no need refresh channel list");
        } else {
            if (mCategorySelectedPosition > 0) {
                mCategorySelectedPosition--;
            }

            if (getChannelListSize() == 0) {
                Log.i(TAG, "switchToPreviousCategory(), the channel list is empty");
                // 回退分类
                mCategorySelectedPosition++;
            } else {
                // 将选中频道项的index置为分类中频道列表的最后一项
                mChannelSelectedPosition = getChannelListSize() - 1;
                // setLastIndex marks the category row for the adapter's out-of-focus highlight.
                // setSelectionFromTop moves the category selection, and the category listener then
                // reapplies the channel index.
                mCategoryListAdapter.setLastIndex(mCategorySelectedPosition);
                mCategoryListAdapter.notifyDataSetChanged();
                mCategoryListView.setSelectionFromTop(mCategorySelectedPosition, mFromTop432);
            }
        }
    }

    /**
     * Called on channel DOWN past the last row. It steps to the next category unless already on
     * the last one, and always resets the channel index to 0. Unlike the previous-category case,
     * the new category's channel count is not checked.
     */
    private void switchToTheNextCategory() {
        if (!isNeedRefreshChannelList()) {
            Log.i(TAG, "switchToTheNextCategory(), no need refresh channel list");
        } else {
            if (mCategorySelectedPosition < mCategoryListView.getCount() - 1) {
                mCategorySelectedPosition++;
            }

            mChannelSelectedPosition = 0;
            mCategoryListAdapter.setLastIndex(mCategorySelectedPosition);
            mCategoryListAdapter.notifyDataSetChanged();

            mCategoryListView.setSelectionFromTop(mCategorySelectedPosition, mFromTop432);
        }
    }

    /**
     * Returns true only when the selected program has a usable switch URL. In that case the URL is
     * handed to StartAppUtil.startApp and the web-cast listener gets onJump, and the caller then
     * dismisses the menu.
     */
    private boolean switchToOnDemandMode() {
        boolean res = false;

        ProgramInfo programInfo = getSelectedProgramInfo();

        String url = isSwitchableProgram(programInfo);
        if (!TextUtils.isEmpty(url)) {
            // From LiveTV mode to VOD mode
            Log.e(TAG, "switchToOnDemandMode(), switch from Webcast to other Silos with URL = " + url);
            StartAppUtil.startApp(mContext, url);
            res = true;
            if (mWebcastListener != null) {
                mWebcastListener.onJump();
            }
        }
        return res;
    }

    /**
     * Despite the boolean-style name, this returns the URL itself, or null. SwitchInfos are
     * scanned in order, empty URLs are skipped, and the first entry whose vendor is ANONYMOUS or
     * equals the device license wins. Example: entries (empty URL, ANONYMOUS), (URL a, another
     * vendor), (URL b, ANONYMOUS) yield b.
     */
    private String isSwitchableProgram(ProgramInfo programInfo) {
        String res = null;

        if ((programInfo == null) || (programInfo.mSwitchInfos == null) || (programInfo.mSwitchInfos.size() == 0)) {
            return res;
        }

        for (ProgramInfo.SwitchInfo switchInfo : programInfo.mSwitchInfos) {
            if (TextUtils.isEmpty(switchInfo.mUrl)) {
                continue;
            }

            // 取第一个可以跳转的URL
            if ((switchInfo.mVendor == Config.Vendor.ANONYMOUS) // 通用
                    || (switchInfo.mVendor == mWebcastManager.getDeviceLicense())) { // 专用
                res = switchInfo.mUrl;
                break;
            }
        }

        return res;
    }

    private CategoryInfo getSelectedCategoryInfo() {
        // Only an empty or null list and negative indices give null. An index at or above the list
        // size is not checked here.
        return ((mCategoryList != null) && (mCategoryList.size() != 0) && (mCategorySelectedPosition >= 0)) ?
                mCategoryList.get(mCategorySelectedPosition) : null;
    }

    /**
     * Besides returning the channel, this reassigns mChannelsList to the selected category's list.
     * It returns null when the index is -1 or past the end of that list.
     */
    private ChannelInfo getSelectedChannelInfo() {
        ChannelInfo info = null;

        CategoryInfo categoryInfo = getSelectedCategoryInfo();
        if (categoryInfo != null) {
            mChannelsList = categoryInfo.getChannelList();
            if ((mChannelsList != null) && (mChannelsList.size() != 0) && (mChannelsList.size() > mChannelSelectedPosition)) {
                Log.d(TAG,"getSelectedChannelInfo===== mChannelSelectedPosition="+mChannelSelectedPosition);
                if(mChannelSelectedPosition != -1){
                    info = mChannelsList.get(mChannelSelectedPosition);
                }
            }
        }

        return info;
    }

    private ProgramInfo getSelectedProgramInfo() {
        ProgramInfo programInfo = null;

        ChannelInfo channelInfo = getSelectedChannelInfo();
        if ((channelInfo != null) && !TextUtils.isEmpty(channelInfo.mChannelId)) {
            // The schedule is fetched from the manager again instead of using mProgramsList, and
            // mProgramSelectedPosition indexes that fresh list. A stale index larger than the list
            // yields null.
            ArrayList<ProgramInfo> programs = mWebcastManager.getProgramsData(channelInfo.mChannelId);
            if ((programs != null) && (programs.size() > 0) && (mProgramSelectedPosition < programs.size())) {
                programInfo = programs.get(mProgramSelectedPosition);
            }
        }

        return programInfo;
    }


    /**
     * Key entry point. The switch reads the key code from the keyCode argument, not from
     * ev.getKeyCode(); ev supplies only the up/down state. Returns true when the key was consumed.
     * Key-ups and rapid repeats are always consumed, so they never reach the caller's own
     * handling.
     */
    public boolean handleKeyEvent(KeyEvent ev,int keyCode) {
        Log.i(TAG, " dispatchKeyEvent(), mFocusState = " + mFocusState + "; keycode = " + ev.getKeyCode()+"; action = " + ev.getAction());

        if (ev.getAction() != KeyEvent.ACTION_DOWN) {
            // 如果是弹起动作
            return true;
        }

        // Accepted key-downs closer than 60 ms to the previous accepted one are swallowed. For a
        // key repeating every 50 ms from t=1000: 1000 is accepted, 1050 is dropped, and 1100 is
        // accepted, since only accepted keys move the timestamp.
        long curTime = System.currentTimeMillis();
        if ((curTime - mLastKeyHandledTime) <= 60) {
            return true;
        }
        mLastKeyHandledTime = curTime;

        boolean isEventHandled = false;
        // Channel UP and DOWN work in every focus state. The menu is closed first, then the
        // manager steps to the adjacent channel with a log record marked CHANNEL_FULL_SCREEN. The
        // key is always reported as handled.
        switch (keyCode){
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                if (isViewShowing()) {
                    dismissView();
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_CHANNEL_UP: // 下一频道
                        {
                            LbLogInfo srcFuncInfo = new LbLogInfo();
                            srcFuncInfo.setAll(true);
                            srcFuncInfo.setNeedReportLog(true);
                            srcFuncInfo.setSrcEventCode(LogCons.EventCode.CHANNEL_FULL_SCREEN);
                            mWebcastManager.setNextChannel(srcFuncInfo);
                        }
                        break;
                    case KeyEvent.KEYCODE_CHANNEL_DOWN: // 上一频道
                        {
                            LbLogInfo srcFuncInfo = new LbLogInfo();
                            srcFuncInfo.setAll(true);
                            srcFuncInfo.setNeedReportLog(true);
                            srcFuncInfo.setSrcEventCode(LogCons.EventCode.CHANNEL_FULL_SCREEN);
                            mWebcastManager.setPreviousChannel(srcFuncInfo);
                        }
                        break;
                    default:
                        break;
                }

                isEventHandled = true;
                return isEventHandled;
        }

        // From here the key's meaning depends on the focused column. Keys that no branch matches,
        // such as BACK, leave isEventHandled false, so the caller can handle them itself.
        switch (mFocusState) {
            case CATEGORY:
                // UP and DOWN are clamped to 0 and count-1. The adapter index is refreshed before
                // the list moves, so the highlight matches the new row, and the selection change
                // reaches mCategoryItemSelectedListener, which swaps the channel column.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (mCategorySelectedPosition > 0) {
                        mCategorySelectedPosition--;
                    }

                    // maintain the highlighted animation
                    mCategoryListAdapter.setIndex(mCategorySelectedPosition);
                    mCategoryListAdapter.notifyDataSetChanged();

                    mCategoryListView.setSelectionFromTop(mCategorySelectedPosition, mFromTop432);

                    isEventHandled = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (mCategorySelectedPosition < mCategoryListView.getCount() - 1) {
                        mCategorySelectedPosition++;
                    }

                    // maintain the highlighted animation
                    mCategoryListAdapter.setIndex(mCategorySelectedPosition);
                    mCategoryListAdapter.notifyDataSetChanged();

                    mCategoryListView.setSelectionFromTop(mCategorySelectedPosition, mFromTop432);

                    isEventHandled = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // LEFT moves focus into the channel column and enables the category-wrap gate.
                    // With no channels, focus stays on the categories, but the key is still
                    // consumed.
                    setIsNeedRefreshChannelList(true);
                    if ((mChannelsList != null) && (mChannelsList.size() > 0)) {
                        int playingCategoryNum = mWebcastManager.getPlayingCategoryNum();
                        int playingChannelNum = mWebcastManager.getPlayingChannelNum();

                        // move the highlighted animation to channel ListView
                        mCategoryListAdapter.setLastIndex(mCategorySelectedPosition);
                        mCategoryListAdapter.notifyDataSetChanged();
                        mChannelListAdapter.setLastIndex(-1);
                        mChannelsListView.requestFocus();

                        // Entering the playing category lands on the playing channel, and any
                        // other category lands on row 0. Either way the channel adapter switches
                        // from its out-of-focus marker (setLastIndex -1) to the live index.
                        if (playingCategoryNum == mCategorySelectedPosition) {
                            mChannelListAdapter.setIndex(playingChannelNum);
                            mChannelListAdapter.notifyDataSetChanged();

                            mChannelsListView.setSelectionFromTop(playingChannelNum, mFromTop450);
                            mChannelSelectedPosition = playingChannelNum;
                        } else {
                            mChannelsListView.setSelectionFromTop(0, mFromTop450);
                            mChannelListAdapter.setIndex(0);
                            mChannelListAdapter.notifyDataSetChanged();
                            mChannelSelectedPosition = 0;
                        }

                        mFocusState = MenuState.CHANNELS;
                    }

                    isEventHandled = true;
                }
                break;

            case CHANNELS:
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // The move runs as a posted Runnable and reads mChannelSelectedPosition when
                    // it executes. At row 0 it hands over to switchToPreviousCategory, except at
                    // the very first channel of the first category.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mChannelSelectedPosition > 0) {
                                mChannelSelectedPosition--;
                                // maintain the highlighted animation
                                mChannelListAdapter.setIndex(mChannelSelectedPosition);
                                mChannelListAdapter.notifyDataSetChanged();
                                mChannelsListView.setSelectionFromTop(mChannelSelectedPosition, mFromTop450);
                            } else {
                                // 如果频道当前选中项已经是第一个，则要在分类列表中向上移动
                                // 如果当前已经是第一分类的第一个频道，则无法向上移动
                                if ((mCategorySelectedPosition == 0) && (mChannelSelectedPosition == 0)) {
                                    Log.i(TAG, " Not need move focus");
                                } else {
                                    switchToPreviousCategory();
                                }
                            }
                        }
                    });

                    isEventHandled = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Bounded by the channel ListView's count. At the last row it hands
                            // over to switchToTheNextCategory, except at the last channel of the
                            // last category. Example: with 3 categories, category 2 and its final
                            // row stays put.
                            if (mChannelSelectedPosition < mChannelsListView.getCount() - 1) {
                                mChannelSelectedPosition++;
                                // maintain the highlighted animation
                                mChannelListAdapter.setIndex(mChannelSelectedPosition);
                                mChannelListAdapter.notifyDataSetChanged();
                                mChannelsListView.setSelectionFromTop(mChannelSelectedPosition, mFromTop450);
                            } else {
                                // 如果频道当前选中项已经是最后一个，则要在分类列表中向下移动
                                // 如果当前已经是最后一分类的最后一个频道，则无法向下移动
                                if ((mCategorySelectedPosition == mCategoryListView.getCount() - 1) 
                                        && (mChannelSelectedPosition == getChannelListSize() - 1)) {
                                    Log.i(TAG, " Not need move focus");
                                } else {
                                    switchToTheNextCategory();
                                }
                            }
                        }
                    });

                    isEventHandled = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    Log.i(TAG,"handleKeyEvent LEFT");
                    // LEFT opens the program column for the selected channel after rejecting an
                    // empty list or an index of -1 or past the end. It also turns off category
                    // wrapping while the program column is in use.
                    if (mChannelsList.size() == 0) {
                        return true;
                    }
                    if (mChannelSelectedPosition == -1 || mChannelSelectedPosition >= mChannelsList.size() ) {
                        return true;
                    }
                    setIsNeedRefreshChannelList(false);

                    String channelId = mChannelsList.get(mChannelSelectedPosition).mChannelId;
                    // This callback fires only for an empty, non-null schedule. It opens the
                    // column with the no-program tip, but only if the user has not already opened
                    // it.
                    mProgramsList = mWebcastManager.getProgramsData(channelId,new ProgramScheduleDataManager.OnProgramLoadedListener() {
                        @Override
                        public void onLoaded(ArrayList<ProgramInfo> program) {
                             if (program != null && program.size() == 0) {
                                 if (!isCategoryTipViewShowing()) {
                                     showCategoryTipView(true);
                                     hideProgramListWithNoProgram();
                                     hideLoadingProgramTip();
                                     showNoProgramTip();
                                 }
                             }
                        }
                    });
                    // Three outcomes follow. Null opens the column with the loading tip, empty
                    // opens it with the no-program tip, and non-empty opens the list and moves
                    // focus to PROGRAMS. Only the last changes mFocusState.
                    if (mProgramsList == null) {
                        if (!isCategoryTipViewShowing()) {
                            showCategoryTipView(true);
                            // 隐藏节目单列表
                            hideProgramListWithNoProgram();
                            // 显示loading...
                            showLoadingProgramTip();
                        }
                    } else if (mProgramsList.size() > 0) {
                        // 显示节目单列表
                        showProgramListView();

                        if (!isCategoryTipViewShowing()) {
                            showCategoryTipView(true);
                        }
                        // move the highlighted animation to program ListView
                        mChannelListAdapter.setLastIndex(mChannelSelectedPosition);
                        mChannelListAdapter.notifyDataSetChanged();
                        mProgramsListView.requestFocus();

                        // 频道列表获取节目列表数据之后，查找正在播放频道的正在播放节目的位置
                        ProgramInfo playingProgramInfo = mWebcastManager.getPlayingProgramInfo(channelId);
                        // 设置当前播放的节目信息
                        if ((mProgramsList != null) && (mProgramsList.size() > 0) && (playingProgramInfo != null)) {
                            int pos = mProgramsList.indexOf(playingProgramInfo);
                            mWebcastManager.setPlayingProgramNum(pos);
                        } else {
                            mWebcastManager.setPlayingProgramNum(-1);
                        }

                        // The program column opens on the playing program's row, or on row 0 when
                        // it is not in the schedule. For example, a playing-program number of 4
                        // puts the selection and highlight on row 4.
                        int focusIndex = mWebcastManager.getPlayingProgramNum();
                        if (focusIndex >= 0) {
                            mProgramSelectedPosition = focusIndex;
                        } else {
                            // 如果没找到正在播放节目，设置焦点位置在第一个节目
                            mProgramSelectedPosition = 0;
                        }

                        mProgramListAdapter.setProgramInfos(mProgramsList);
                        mProgramListAdapter.setIndex(mProgramSelectedPosition);
                        mProgramListAdapter.notifyDataSetChanged();

                        mProgramsListView.setSelectionFromTop(mProgramSelectedPosition, mFromTop450);

                        mFocusState = MenuState.PROGRAMS;
                    } else {
                        if (!isCategoryTipViewShowing()) {
                            showCategoryTipView(true);
                            // 隐藏节目单列表
                            hideProgramListWithNoProgram();
                            // 显示doing...
                            showNoProgramTip();
                        }
                    }
                    isEventHandled = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // RIGHT returns to the categories when any exist. It closes the program column
                    // if it is open and leaves the channel row marked with setLastIndex, so it
                    // stays highlighted out of focus.
                    if (mCategoryList.size() > 0) {
                        // 隐藏节目单列表
                        if (isCategoryTipViewShowing()) {
                            showCategoryTipView(false);
                            hideNoProgramTip();
                            hideLoadingProgramTip();
                        }

                        // move the highlighted animation to category ListView
                        mChannelListAdapter.setLastIndex(mChannelSelectedPosition);
                        mChannelListAdapter.notifyDataSetChanged();
                        mCategoryListAdapter.setLastIndex(-1);
                        mCategoryListView.requestFocus();

                        mCategoryListAdapter.setIndex(mCategorySelectedPosition);
                        mCategoryListAdapter.notifyDataSetChanged();

                        mCategoryListView.setSelectionFromTop(mCategorySelectedPosition, mFromTop432);
                        mFocusState = MenuState.CATEGORY;
                    }

                    isEventHandled = true;
                } else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (mChannelsList.size() > 0) {
                        // 设置上报参数信息
                        LbLogInfo srcFuncInfo = new LbLogInfo();
                        srcFuncInfo.setAll(true);
                        srcFuncInfo.setNeedReportLog(true);
                        srcFuncInfo.setSrcEventCode(LogCons.EventCode.CHANNEL_FULL_SCREEN);
                        // The ListView's own selected position overrides the tracked index,
                        // because the UP and DOWN Runnables may still be pending. INVALID_POSITION
                        // (-1) aborts without tuning.
                        mChannelSelectedPosition = mChannelsListView.getSelectedItemPosition();
                        Log.d(TAG,"Selected position,category:"+mCategorySelectedPosition+",channel:"+mChannelSelectedPosition);
                        if(mCategorySelectedPosition == -1 || mChannelSelectedPosition ==  -1){
                            Log.d(TAG,"Invalid index.");
                            return true;
                        }
                        // Tunes by category and channel index through the manager, then closes the
                        // menu.
                        mWebcastManager.setChannelByIndex(mCategorySelectedPosition, mChannelSelectedPosition, srcFuncInfo);
                        if (isViewShowing()) {
                            dismissView();
                        }
                    }

                    isEventHandled = true;
                }
                break;

            case PROGRAMS:
                // Program UP and DOWN clamp to the list bounds. showProgramListView makes sure the
                // list is visible in case a tip replaced it earlier.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (mProgramSelectedPosition > 0) {
                        mProgramSelectedPosition--;
                    }
                    showProgramListView();
                    // maintain the highlighted animation
                    mProgramListAdapter.setIndex(mProgramSelectedPosition);
                    mProgramListAdapter.notifyDataSetChanged();

                    mProgramsListView.setSelectionFromTop(mProgramSelectedPosition, mFromTop450);

                    isEventHandled = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    showProgramListView();
                    if (mProgramSelectedPosition < mProgramsListView.getCount() - 1) {
                        mProgramSelectedPosition++;
                    }

                    // maintain the highlighted animation
                    mProgramListAdapter.setIndex(mProgramSelectedPosition);
                    mProgramListAdapter.notifyDataSetChanged();

                    mProgramsListView.setSelectionFromTop(mProgramSelectedPosition, mFromTop450);

                    isEventHandled = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // RIGHT hands focus back to the channel column on the same channel, restoring
                    // its live highlight and leaving category wrapping disabled.
                    setIsNeedRefreshChannelList(false);
                    mProgramListAdapter.notifyDataSetChanged();

                    mChannelListAdapter.setLastIndex(-1);
                    mChannelsListView.requestFocus();

                    mChannelListAdapter.setIndex(mChannelSelectedPosition);
                    mChannelListAdapter.notifyDataSetChanged();

                    mChannelsListView.setSelectionFromTop(mChannelSelectedPosition, mFromTop450);

                    mFocusState = MenuState.CHANNELS;
                    isEventHandled = true;
                } else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // ENTER first tries a VOD jump. Failing that, it tunes only when the selected
                    // row is the playing program. Example with playing index 5: row 3 gives the
                    // gone-program cue, row 7 the coming-program cue, row 5 tunes the channel. A
                    // playing index of -1 always gives the gone-program cue.
                    if (switchToOnDemandMode()) {
                        if (isViewShowing()) {
                            dismissView();
                        }
                    } else {
                        String cue = "";
                        Resources res = mContext.getResources();
                        int playingIndex = mWebcastManager.getPlayingProgramNum();
                        if (playingIndex < 0) {
                            cue = res.getString(R.string.playing_switch_cannot_switch_gone_program);
                        } else if (mProgramSelectedPosition < playingIndex) {
                            cue = res.getString(R.string.playing_switch_cannot_switch_gone_program);
                        } else if (mProgramSelectedPosition > playingIndex) {
                            cue = res.getString(R.string.playing_switch_cannot_switch_comming_program);
                        } else {
                            // 设置上报参数信息
                            LbLogInfo srcFuncInfo = new LbLogInfo();
                            srcFuncInfo.setAll(true);
                            srcFuncInfo.setNeedReportLog(true);
                            srcFuncInfo.setSrcEventCode(LogCons.EventCode.CHANNEL_FULL_SCREEN);
                            mWebcastManager.setChannelByIndex(mCategorySelectedPosition, mChannelSelectedPosition, srcFuncInfo);
                            if (isViewShowing()) {
                                dismissView();
                            }
                        }

                        // The cue stays empty only on the tuning path. showToast itself shows
                        // nothing while the network is disconnected.
                        if (!TextUtils.isEmpty(cue)) {
                            showToast(cue, false);
                        }
                    }

                    isEventHandled = true;
                }
                break;

            default:
                // do nothing
                break;
        }

        return isEventHandled;
    }

    public void initData() {
        // WebcastManager.getInstance is fetched and the carousel listener is added here. The focus
        // state starts as CHANNELS, and the scroll offsets are converted to pixels for this
        // device.
        mWebcastManager = WebcastManager.getInstance(mContext);
        mWebcastManager.addListener(mCarouselListener);
        mCategoryList = mWebcastManager.getCategorysData();
        mFocusState = MenuState.CHANNELS;
        mFromTop450 = mContext.getResources().getDimensionPixelSize(R.dimen.size_450);
        mFromTop432 = mContext.getResources().getDimensionPixelSize(R.dimen.size_432);

    }

    /**
     * Binds the three lists from the given layout, sets their adapters and listeners, and starts
     * the category and channel selections on the manager's playing indices. The arrow images used
     * by showCategoryTipView are looked up on this ChannelsLayout, not on this view, so they must
     * be its descendants.
     */
    public void initView(FrameLayout root,View view) {
        // ////////////////////////////////////////////////////////
        // 分类列表
        // ////////////////////////////////////////////////////////
        mCategoryListView = (ListView)view.findViewById(R.id.category_selector);
        mCategoryListAdapter = new CategoryListAdapter(mCategoryList);
        mCategoryListView.setAdapter(mCategoryListAdapter);
        mCategoryListView.setOnItemClickListener(mCategoryItemClickListener);
        mCategoryListView.setOnItemSelectedListener(mCategoryItemSelectedListener);

        // 初始化焦点位置
        mCategorySelectedPosition = mWebcastManager.getPlayingCategoryNum();
        // Moving the category selection here triggers the category listener, which fills the
        // channel column. setLastIndex makes the playing category render highlighted while the
        // channels hold focus.
        mCategoryListView.setSelectionFromTop(mCategorySelectedPosition, mFromTop432);
        mCategoryListAdapter.setLastIndex(mCategorySelectedPosition);

        // 借助分类列表向右提示的View
        mCategoryTipLayout = (RelativeLayout)view.findViewById(R.id.category_tips_layout);

        // ////////////////////////////////////////////////////////
        // 频道列表
        // ////////////////////////////////////////////////////////
        mChannelsListView = (ListView)view.findViewById(R.id.channels_selector);
        mChannelListAdapter = new ChannelListAdapter();
        mChannelsListView.setAdapter(mChannelListAdapter);
        mChannelsListView.setOnItemClickListener(mChannelItemClickListener);
        mChannelsListView.setOnItemSelectedListener(mChannelItemSelectedListener);

        // 初始化焦点位置
        mChannelSelectedPosition = mWebcastManager.getPlayingChannelNum();
        // The playing channel may be -1 when nothing is playing, and it is passed through to
        // setSelectionFromTop unchanged.
        mChannelsListView.setSelectionFromTop(mChannelSelectedPosition, mFromTop450);

        // ////////////////////////////////////////////////////////
        // 节目列表
        // ////////////////////////////////////////////////////////
        mProgramsListView = (ListView)view.findViewById(R.id.programs_selector);
        mProgramListAdapter = new ProgramListAdapter();
        mProgramsListView.setAdapter(mProgramListAdapter);
        mProgramsListView.setOnItemClickListener(mProgramItemClickListener);
        mProgramsListView.setOnItemSelectedListener(mProgramItemSelectedListener);
        mProgramsListView.setSelectionFromTop(0, mFromTop450);

        // ////////////////////////////////////////////////////////
        // 借助节目单列表向右提示的View
        // ////////////////////////////////////////////////////////
        mProgramTipLayout = (RelativeLayout)view.findViewById(R.id.program_tip_layout);

        // ////////////////////////////////////////////////////////
        // 当当前的频道没有节目单是，显示的View
        // ////////////////////////////////////////////////////////
        mNoProgramTipLayout = (RelativeLayout)view.findViewById(R.id.program_tip_layout_no_program_root);
        mProgramLoadingTipLayout = (RelativeLayout)view.findViewById(R.id.program_tip_layout_loading_root);
        mNoChannelTipLayout = (RelativeLayout)view.findViewById(R.id.channel_tip_layout_no_channel_root);
        mRootView = root;
        mChannelsView = view;
        // 默认显示分类列表，隐藏分类提示View
        showCategoryTipView(false);
    }

    /**
     * The order matters. The listener hears about lost focus before the view goes, wrapping is
     * re-enabled for the next opening, and the carousel listener is unregistered before the
     * manager is told the menu is hidden. Nulling mChannelsView makes repeat calls do nothing.
     */
    private void dismissView() {
        if (mChannelsView != null ) {
            if (mWebcastListener != null) {
                mWebcastListener.onFullScreenLostFocus();
            }
            setIsNeedRefreshChannelList(true);
            mRootView.removeView(mChannelsView);
            mWebcastManager.removeListener(mCarouselListener);
            mWebcastManager.setChannelsViewVisible(false);

            mChannelsView = null;
        }
    }

    private boolean isViewShowing() {
        // True only while a view with mChannelsView's id is still found under mRootView. The view
        // therefore needs a non-default id for this lookup to find it.
        return mChannelsView != null && mRootView.findViewById(mChannelsView.getId())!=null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the listener here as well as in dismissView, covering detachment that does
        // not go through dismissView.
        mWebcastManager.removeListener(mCarouselListener);
    }

    /**
     * 点击分类之后，显示提示的View And 隐藏分类列表
     * 
     * @param isVisible
     */
    private void showCategoryTipView(boolean isVisible) {
        Log.i(TAG, "showCategoryTipView(), isVisible = " + isVisible);

        // True opens the program column: the category list is swapped for its tip, the list is
        // shown and a right-pointing animation starts. False restores the category list and, only
        // when the channel has programs, hides the program list behind a left-pointing hint. A
        // running animation is always stopped before a new one starts.
        if (isVisible) {
            mCategoryTipLayout.setVisibility(View.VISIBLE);
            mCategoryListView.setVisibility(View.GONE);

            mProgramTipLayout.setVisibility(View.GONE);

            mProgramsListView.setVisibility(View.VISIBLE);
            if(mAnimationUtil != null) {
                mAnimationUtil.stop();
                mAnimationUtil = null;
            }
            ImageView view = (ImageView) findViewById(R.id.category_tips);
            mAnimationUtil = new AnimationUtil(view, AnimationUtil.DIRECTION.RIGHT);
            mAnimationUtil.prepare();
            mAnimationUtil.start(2);
        } else {
            mCategoryTipLayout.setVisibility(View.GONE);
            mCategoryListView.setVisibility(View.VISIBLE);

            ChannelInfo info = getSelectedChannelInfo();
            // 当当前频道有节目单时，才显示向左键提示
            if ((info == null) || (mWebcastManager.getProgramsNum(info.mChannelId, null) == 0)) {
                // Do nothing
            } else {
                mProgramTipLayout.setVisibility(View.VISIBLE);
                mProgramsListView.setVisibility(View.GONE);
                if(mAnimationUtil != null) {
                    mAnimationUtil.stop();
                    mAnimationUtil = null;
                }

                ImageView view = (ImageView) findViewById(R.id.program_tips);
                mAnimationUtil = new AnimationUtil(view, AnimationUtil.DIRECTION.LEFT);
                mAnimationUtil.prepare();
                mAnimationUtil.start(2);
            }
        }
    }

    /**
     * 当前频道没有节目单时，显示doing...
     * 
     */
    private void showNoProgramTip() {
        // 显示doing...
        mNoProgramTipLayout.setVisibility(View.VISIBLE);
        // 隐藏loading...
        hideLoadingProgramTip();
    }

    /**
     * 当前频道没有节目单时，隐藏节目列表
     * 
     */
    private void hideProgramListWithNoProgram() {
        Log.i(TAG, "hideProgramListWithNoProgram() is called.");

        // Only a visible list is hidden. The null check makes this callable before initView.
        if ((mProgramsListView != null) && (mProgramsListView.getVisibility() == View.VISIBLE)) {
            Log.i(TAG, "ProgramList visible");
            mProgramsListView.setVisibility(View.GONE);
        } else {
            Log.i(TAG, "ProgramList invisible");
        }
    }

    /**
     * 显示节目单列表
     */
    private void showProgramListView() {
        if (mProgramsListView != null) {
            mProgramsListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏借助节目单列表向右提示的View
     */
    private void hideProgramTip() {
        if (mProgramTipLayout != null) {
            mProgramTipLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 显示借助节目单列表向右提示的View
     */
    private void showProgramTip() {
        if (mProgramTipLayout != null) {
            mProgramTipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 当前频道没有节目单时，隐藏doing...
     * 
     */
    private void hideNoProgramTip() {
        // No null check here, unlike the show methods, so this requires initView to have run.
        mNoProgramTipLayout.setVisibility(View.GONE);
    }

    /**
     * 当频道列表为空是，显示--.
     */
    private void showNoChannelTip() {
        if(mNoChannelTipLayout!= null) {
            mNoChannelTipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 当前频道没有节目单时，隐藏loading...
     * 
     */
    private void hideLoadingProgramTip() {
        mProgramLoadingTipLayout.setVisibility(View.GONE);
    }

    /**
     * 当前频道没有节目单时，显示loading...
     * 
     */
    private void showLoadingProgramTip() {
        // 隐藏doing...
        hideNoProgramTip();
        // 显示loading...
        if (mProgramLoadingTipLayout != null) {
            // The no-program tip is hidden first, so at most one of the two placeholders is
            // visible.
            mProgramLoadingTipLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * hide the no channel tip
     */
    private void hideNoChannelTip() {
        // Requires initView, since the layout is dereferenced without a null check.
        mNoChannelTipLayout.setVisibility(View.GONE);
    }


    /**
     * 分类提示View是否显示
     * 
     * @return
     */
    private boolean isCategoryTipViewShowing() {
        // Used throughout as the "program column open" flag, because showCategoryTipView(true) is
        // the only code that makes this layout visible.
        return (mCategoryTipLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * Prefetches schedules for the seven channels around the selection, assuming seven rows fit on
     * screen. With 20 channels: selection 2 gives rows 0–6, selection 10 gives 7–13, and selection
     * 17 (16 or above) gives 13–19. Lists of seven or fewer are sent whole. Playing-program data
     * is requested for the full list.
     */
    private void getVisibleChannelsProgram(
                                ArrayList<ChannelInfo> channelList) {
        if ((channelList != null) && (channelList.size() != 0)) {
            ArrayList<String> channelIds = new ArrayList<String>();
            int channelsSize = channelList.size();
            Log.i(TAG, "getVisibleChannelsProgram(), channelsSize = " + channelsSize + "; mChannelSelectedPosition = " + mChannelSelectedPosition);

            // 当前展示的频道个数小于等于可见频道个数
            if (channelsSize <= 7) {
                for (ChannelInfo info : channelList) {
                    channelIds.add(info.mChannelId);
                }
            } else { // 当前展示的频道个数大于可见频道个数
                // 如果当前获取焦点的index，在展示频道的前半部分
                if (mChannelSelectedPosition <= 3) {
                    for (int i = 0; i < 7; i++) {
                        channelIds.add(channelList.get(i).mChannelId);
                    }
                } else if (mChannelSelectedPosition >= (channelsSize - 4)) {
                    // 如果当前获取焦点的频道index位于频道list的后半部分
                    for (int i = channelsSize - 7; i <= channelsSize - 1; i++) {
                        channelIds.add(channelList.get(i).mChannelId);
                    }
                } else {
                    // 如果当前播放index位于频道list的中间
                    for (int i = mChannelSelectedPosition - 3; i <= mChannelSelectedPosition
                            + 3; i++) {
                        channelIds.add(channelList.get(i).mChannelId);
                    }
                }
            }

            // 获取频道中可见频道的节目单
            if ((channelIds != null) && (channelIds.size() > 0)) {
                mWebcastManager.getProgramsData(channelIds);
                mWebcastManager.getPlayingProgramData(channelList);
            }
        }
    }

	/**
	 * Passes a copy of the list, so the manager works on its own list object rather than the
	 * shared one. The selected index goes with it, and the manager decides which channels to
	 * refresh.
	 */
	private void getVisibleChannelsPlayingProgram(
            ArrayList<ChannelInfo> channelList) {
	    Log.d(TAG,"getVisibleChannelsPlayingProgram.");
		if ((channelList != null) && (channelList.size() != 0)) {
			 Log.d(TAG,"channelList size:"+channelList.size());
		     int pos = mChannelSelectedPosition;
		     ArrayList<ChannelInfo> copy = new ArrayList<ChannelInfo>(channelList);
		     mWebcastManager.getVisibleChannelsPlayingProgram(copy, pos);
		} else {
			Log.d(TAG,"channelList is null.");
		}

	}

    
    /**
     * Holds the list reference passed in, with no setter. index marks the focused row while
     * categories have focus. lastSelectedIndex of 0 or more means focus has moved on, and that row
     * is drawn as the remembered category.
     */
    private class CategoryListAdapter extends BaseAdapter {
        private ArrayList<CategoryInfo> mCategorys = new ArrayList<CategoryInfo>();
        private int index = -1; // 标记当前ListItem的下标
        private int lastSelectedIndex = -1;

        public CategoryListAdapter(ArrayList<CategoryInfo> categorys) {
            this.mCategorys = categorys;
        }

        public int getCount() {
            return (mCategorys != null) ? mCategorys.size() : 0;
        }

        public void setIndex(int selectedIndex) {
            index = selectedIndex;
        }

        public void setLastIndex(int selectedIndex) {
            lastSelectedIndex = selectedIndex;
        }

        public Object getItem(int position) {
            return mCategorys.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryViewHolder holder;
            if (convertView != null) {
                holder = (CategoryViewHolder)convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.webcast_categorys_adapter, null);

                holder = new CategoryViewHolder();
                holder.title = (TextView)convertView.findViewById(R.id.category_title);
                holder.icon = (ImageView)convertView.findViewById(R.id.category_icon);

                convertView.setTag(holder);
            }

            // show history icon
            if (mCategorys.get(position) instanceof HistoryDataManager.HistoryCategoryInfo) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }

            holder.title.setText(mCategorys.get(position).mCategoryName);
            holder.title.setVisibility(View.VISIBLE);

            // debounce the scroll animation.
            if (lastSelectedIndex >= 0) {
                if (mFocusState == MenuState.CATEGORY) {
                    if (position == lastSelectedIndex) {
                        holder.title.setTextColor(Config.C_299CFF);
                        if (mCategorys.get(position) instanceof HistoryDataManager.HistoryCategoryInfo) {
                            holder.icon.setBackgroundResource(R.drawable.webcast_history_selected);
                        }
                    } else {
                        holder.title.setTextColor(Config.C_FFFFFF);
                        holder.title.setBackgroundColor(Config.C_00000000);
                        holder.icon.setBackgroundResource(R.drawable.webcast_history_disable);
                    }
                } else if (mFocusState == MenuState.CHANNELS) {
                    if (position == lastSelectedIndex) {
                        holder.title.setTextColor(Config.C_299CFF);
                        if (mCategorys.get(position) instanceof HistoryDataManager.HistoryCategoryInfo) {
                            holder.icon.setBackgroundResource(R.drawable.webcast_history_selected);
                        }
                    } else {
                        holder.title.setTextColor(Config.C_73FFFFFF);
                        holder.title.setBackgroundColor(Config.C_00000000);
                        holder.icon.setBackgroundResource(R.drawable.webcast_history_disable);
                    }
                }
            } else {
                // With no remembered row, the focused row is drawn first, then the playing
                // category, then every other row.
                if (position == index) {
                    holder.title.setTextColor(Config.C_FFFFFF);
                    if (mCategorys.get(position) instanceof HistoryDataManager.HistoryCategoryInfo) {
                        holder.icon.setBackgroundResource(R.drawable.webcast_history_focus);
                    }
                } else {
                    // 如果不满足条件当前播放的分类，给当前播放项加淡蓝色背景,否则显示正常普通项
                    if (position == mWebcastManager.getPlayingCategoryNum()) {
                        holder.title.setTextColor(Config.C_299CFF);
                    } else {
                        holder.title.setTextColor(Config.C_E6FFFFFF);
                        if (mCategorys.get(position) instanceof HistoryDataManager.HistoryCategoryInfo) {
                            holder.icon.setBackgroundResource(R.drawable.webcast_history_normal);
                        }
                    }
                }
            }

            return convertView;
        }
    }

    private static class CategoryViewHolder {
        ImageView icon;
        TextView title;
    }

    /**
     * lastSelectedIndex is set when focus leaves the channel column, for programs or categories,
     * and reset to -1 on entering it. Rows are therefore drawn either around a remembered channel
     * or around the live index.
     */
    private class ChannelListAdapter extends BaseAdapter {
        private ArrayList<ChannelInfo> channels = new ArrayList<ChannelInfo>();
        private int index = -1; // 标记当前ListItem的下标
        private int lastSelectedIndex = -1;

        public ChannelListAdapter() {
        }

        public ChannelListAdapter(ArrayList<ChannelInfo> channels) {
            this.channels = channels;
        }

        public int getCount() {
            return (channels != null) ? channels.size() : 0;
        }

        public void setChannelInfos(ArrayList<ChannelInfo> channels) {
            this.channels = channels;
        }

        public void setIndex(int selectedIndex) {
            index = selectedIndex;
        }

        public void setLastIndex(int selectedIndex) {
            lastSelectedIndex = selectedIndex;
        }

        public Object getItem(int position) {
            return channels.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ChannelViewHolder holder;
            if (convertView != null) {
                holder = (ChannelViewHolder)convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.webcast_channels_adapter, null);

                holder = new ChannelViewHolder();
                holder.title = (TextView)convertView.findViewById(R.id.channel_title);
                holder.playingProgram = (MarqueTextView)convertView.findViewById(R.id.playing_program);
                convertView.setTag(holder);
            }
            holder.title.setText(channels.get(position).mChannelName);
            holder.title.setVisibility(View.VISIBLE);
            VoiceUtils.setVoiceTag(holder.title,"");
            String programName = channels.get(position).mPlayingProgram;
            holder.playingProgram.setText(programName);
            LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams)holder.title.getLayoutParams();
            // Rows without a playing-program name hide that line and use dimension size_136 with
            // centre-left gravity for the title. Rows with a name use size_86 for the title.
            if(TextUtils.isEmpty(programName)){
                holder.playingProgram.setVisibility(View.GONE);
                params.height = mContext.getResources().getDimensionPixelSize(R.dimen.size_136);
                params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            }else{
                params.height = mContext.getResources().getDimensionPixelSize(R.dimen.size_86);
                holder.playingProgram.setVisibility(View.VISIBLE);
            }
            holder.title.setLayoutParams(params);

            // debounce the scroll animation.
            int playingChannelNum = mWebcastManager.getPlayingChannelNum();
            int playingCategoryNum = mWebcastManager.getPlayingCategoryNum();
            // While categories have focus, only the playing channel of the playing category is
            // highlighted. While programs have focus, the remembered channel row is highlighted
            // instead.
            if (lastSelectedIndex >= 0) {
                if (mFocusState == MenuState.CATEGORY) {
                    if ((playingCategoryNum == mCategorySelectedPosition) && (position == playingChannelNum)) {
                        holder.title.setTextColor(Config.C_299CFF);
                        holder.playingProgram.setTextColor(Config.C_299CFF);
                    } else {
                        holder.title.setTextColor(Config.C_73FFFFFF);
                        holder.playingProgram.setTextColor(Config.C_73FFFFFF);
                    }
                } else if (mFocusState == MenuState.PROGRAMS) {
                    if (position == lastSelectedIndex) {
                        holder.title.setTextColor(Config.C_299CFF);
                        holder.playingProgram.setTextColor(Config.C_299CFF);
                    } else {
                        holder.title.setTextColor(Config.C_73FFFFFF); // gray
                        holder.playingProgram.setTextColor(Config.C_73FFFFFF);
                    }
                }
            } else {
                // With focus in the channel column, the live index wins, then the playing channel
                // when this is the playing category, then the normal colours.
                if (position == index) {
                    holder.title.setTextColor(Config.C_FFFFFF);
                    holder.playingProgram.setTextColor(Config.C_FFFFFF);
                } else {
                    // 如果不满足条件,在当前播放的分类且是播放的频道,给当前播放项加淡蓝色背景,否则显示正常普通项
                    if ((playingCategoryNum == mCategorySelectedPosition) && (position == playingChannelNum)) {
                        holder.title.setTextColor(Config.C_299CFF);
                        holder.playingProgram.setTextColor(Config.C_299CFF);
                    } else {
                        holder.title.setTextColor(Config.C_E6FFFFFF);
                        holder.playingProgram.setTextColor(Config.C_B3FFFFFF);
                    }
                }
            }
            return convertView;
        }
    }

    private static class ChannelViewHolder {
        TextView title;
        MarqueTextView playingProgram;
    }

    /**
     * Draws the schedule. Its icons mirror the ENTER outcomes in handleKeyEvent: VOD-capable,
     * already past, upcoming or playing, all judged against the manager's playing-program number.
     */
    private class ProgramListAdapter extends BaseAdapter {
        private ArrayList<ProgramInfo> mPrograms = new ArrayList<ProgramInfo>();
        private int index = -1; // 标记当前ListItem的下标

        public ProgramListAdapter() {
        }

        public ProgramListAdapter(ArrayList<ProgramInfo> programs) {
            this.mPrograms = programs;
        }

        public int getCount() {
            return (mPrograms == null) ? 0 : mPrograms.size();
        }

        public void setProgramInfos(ArrayList<ProgramInfo> programs) {
            this.mPrograms = programs;
        }

        public void setIndex(int selectedIndex) {
            index = selectedIndex;
        }

        public Object getItem(int position) {
            return mPrograms.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ProgramViewHolder holder;
            if (convertView != null) {
                holder = (ProgramViewHolder)convertView.getTag();
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.webcast_programs_adapter, null);

                holder = new ProgramViewHolder();
                holder.title = (MarqueTextView)convertView.findViewById(R.id.program_title);
                holder.thumbnail = (ImageView)convertView.findViewById(R.id.program_thumbnial);
                holder.time = (TextView)convertView.findViewById(R.id.program_time);

                convertView.setTag(holder);
            }

            holder.title.setText(mPrograms.get(position).mProgramName);

            // A missing start time is taken from the previous program's end, and a missing end
            // time from the next program's start. The time text is cleared unless both resolve.
            String start = Config.getShortTime(mPrograms.get(position).mStartTime);
            String end = Config.getShortTime(mPrograms.get(position).mEndTime);
            // Example: row 3 without a start time shows row 2's end time as its start, while the
            // last row has no next row to borrow an end time from.
            if (TextUtils.isEmpty(start) && (position > 0)) {
                start = Config.getShortTime(mPrograms.get(position - 1).mEndTime);
            }
            if (TextUtils.isEmpty(end) && (position < getCount() - 1)) {
                end = Config.getShortTime(mPrograms.get(position + 1).mStartTime);
            }
            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                holder.time.setText(start + " - " + end);
            } else {
                holder.time.setText("");
            }

            holder.title.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.VISIBLE);
            // The icon is cleared on every bind, so recycled rows that fall through to no icon
            // below show none.
            holder.thumbnail.setBackgroundDrawable(null);

            int focusIndex = mWebcastManager.getPlayingProgramNum();

            // While channels have focus, only the playing program is emphasised. It gets the
            // selected icon when the browsed category and channel are the playing ones, and the
            // normal icon otherwise, and all other rows are dimmed.
            if (mFocusState == MenuState.CHANNELS) {
                // 此时，获取焦点的是频道列表
                if (position == focusIndex) {
                    // 当前位置是正在播放项
                    if ((mCategorySelectedPosition == mWebcastManager.getPlayingCategoryNum())
                            && (mChannelSelectedPosition == mWebcastManager.getPlayingChannelNum())) {
                        holder.title.setTextColor(Config.C_299CFF);
                        holder.time.setTextColor(Config.C_299CFF);
                        holder.thumbnail.setBackgroundResource(R.drawable.webcast_programe_isplaying_selected);
                    } else {
                        ProgramInfo info = mPrograms.get(position);
                        if (!TextUtils.isEmpty(isSwitchableProgram(info))) {
                            holder.title.setTextColor(Config.C_E6FFFFFF);
                            holder.time.setTextColor(Config.C_B3FFFFFF);
                            holder.thumbnail.setBackgroundResource(R.drawable.webcast_programe_isplaying_normal);
                        } else {
                            holder.title.setTextColor(Config.C_E6FFFFFF);
                            holder.time.setTextColor(Config.C_B3FFFFFF);
                            holder.thumbnail.setBackgroundResource(R.drawable.webcast_programe_isplaying_normal);
                        }
                    }
                } else {
                    // 当前位置不是正在播放项，图标显示为空
                    holder.title.setTextColor(Config.C_73FFFFFF);
                    holder.time.setTextColor(Config.C_73FFFFFF);
                }
            } else if (mFocusState == MenuState.PROGRAMS) {
                // 此时，获取焦点的是节目列表
                if (index == position) {
                    ProgramInfo info = mPrograms.get(position);
                    // 当前位置是选中项
                    holder.title.setTextColor(Config.C_FFFFFF);
                    holder.time.setTextColor(Config.C_FFFFFF);

                    // A focus index below 0 means the playing program was not found, so the
                    // selected row's icon only reflects whether a VOD URL exists.
                    if (focusIndex < 0) {
                        // 如果没有从节目列表中找到正在播放的节目
                        Log.i(TAG, "ProgramListAdapter, can not find playing program info in the program list.");
                        if (!TextUtils.isEmpty(isSwitchableProgram(info))) {
                            holder.thumbnail.setBackgroundResource(R.drawable.webcast_programe_can_play_by_vod);
                        } else {
                            holder.thumbnail.setBackgroundResource(R.drawable.webcast_programe_cannot_play_by_vod);
                        }
                    } else {
                        // Rows before the playing one can only be VOD-switched. Rows after it show
                        // an early-look icon when a URL exists and an upcoming icon when not, and
                        // the playing row gets the pressed icon.
                        if (position < focusIndex) { // 此时选中项index小于正在播放项
                            if (!TextUtils.isEmpty(isSwitchableProgram(info))) { // 当前节目支持VOD
                                holder.thumbnail.setBackgroundResource(R.drawable.webcast_programe_can_play_by_vod);
                            } else { // 当前节目不支持VOD
                                holder.thumbnail.setBackgroundResource(R.drawable.webcast_programe_cannot_play_by_vod);
                            }
                        } else if (position > focusIndex) { // 此时选中项index大于正在播放项
                            if (!TextUtils.isEmpty(isSwitchableProgram(info))) { // 当前节目支持VOD
                                holder.thumbnail.setBackgroundResource(R.drawable.webcast_programe_can_first_look);
                            } else { // 当前节目不支持VOD
                                holder.thumbnail.setBackgroundResource(R.drawable.webcast_programe_iscoming);
                            }
                        } else { // 此时选中项index等于正在播放项
                            holder.thumbnail.setBackgroundResource(R.drawable.webcast_programe_isplaying_press);
                        }
                    }
                } else {
                    // Unselected rows: the playing row is highlighted only when the browsed
                    // channel is the playing channel.
                    if (position == focusIndex) {
                        if (mChannelSelectedPosition == mWebcastManager.getPlayingChannelNum()) {
                            // 当前位置是正在播放项，且此时正在播放项和频道列表的选中项相一致
                            holder.thumbnail.setBackgroundResource(R.drawable.webcast_programe_isplaying_selected);
                            holder.title.setTextColor(Config.C_299CFF);
                            holder.time.setTextColor(Config.C_299CFF);
                        } else {
                            // 当前位置是正在播放项，但此时正在播放项和频道列表的选中项不相一致
                            holder.thumbnail.setBackgroundResource(R.drawable.webcast_programe_isplaying_normal);
                            holder.time.setTextColor(Config.C_B3FFFFFF);
                            if (!TextUtils.isEmpty(isSwitchableProgram(mPrograms.get(position)))) {
                                holder.title.setTextColor(Config.C_E6FFFFFF);
                            } else {
                                holder.title.setTextColor(Config.C_E6FFFFFF);
                            }
                        }
                    } else {
                        // 当前位置不是选中项，也不是正在播放项
                        holder.time.setTextColor(Config.C_B3FFFFFF);
                        ProgramInfo info = mPrograms.get(position);
                        if (!TextUtils.isEmpty(isSwitchableProgram(info))) {
                            holder.title.setTextColor(Config.C_E6FFFFFF);
                        } else {
                            holder.title.setTextColor(Config.C_E6FFFFFF);
                        }
                    }
                }
            }

            return convertView;
        }
    }

    private static class ProgramViewHolder {
        ImageView thumbnail;
        TextView time;
        TextView title;
    }

    public void setWebcastListener(IWebcastListener webcastListener) {
        // May be null, and each call site checks before notifying.
        this.mWebcastListener = webcastListener;
    }

    private void showToast(final String text, final boolean isLong) {
        // Shows nothing while the network is disconnected. Otherwise it inflates the custom toast
        // layout, cancels any previous toast and shows a new one at the top, 30 px down.
        if (Config.isNetworkConnected(mContext)) {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.webcast_player_toast, null);
            TextView t = (TextView)v.findViewById(R.id.text_toast);
            t.setText(text);

            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            mToast = new Toast(mContext);
            mToast.setDuration((isLong == true) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);

            mToast.setGravity(Gravity.TOP, 0, 30);
            mToast.setView(v);
            mToast.show();
        }
    }
}

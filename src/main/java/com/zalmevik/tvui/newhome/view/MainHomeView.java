/*
 * Builds the home screen: a sliding pane that holds a tab column and a content pager, with the two
 * kept in step. The figure list comes from BaseApplication, or from the stored tab JSON when that
 * list is short. Channels the user holds a membership for are then moved out of their figures into
 * figures of their own. The tab listeners move the pager, forward focus to the current page's
 * fragment, open or close the pane and record the current channel in BaseApplication. The pager's
 * adapter is rebuilt from the figure list whenever the tabs are reloaded. Voice parameters from
 * the activity or a new intent choose the selected tab, and key-downs that come too fast are
 * swallowed.
 */
package com.zalmevik.tvui.newhome.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SlidingPaneLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.SlidingStatusEvent;
import com.zalmevik.hicloud.edca.fragments.MyFragmentStateAdapter;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.VipInfo;
import com.zalmevik.sdk.domain.VoiceHomeBean;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.newhome.HomeMainActivity;
import com.zalmevik.tvui.newhome.bean.CarouselControlBean;
import com.zalmevik.tvui.newhome.fragment.base.BaseContentFragment;
import com.zalmevik.tvui.newhome.fragment.content.RoleContentFragment;
import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.newhome.view.tabview.Channel;
import com.zalmevik.tvui.newhome.view.tabview.Figure;
import com.zalmevik.tvui.newhome.view.tabview.TabConstans;
import com.zalmevik.tvui.newhome.view.tabview.TabView;
import com.zalmevik.tvui.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainHomeView extends FrameLayout {

    /**
     * Handler message code; arg1 carries the tab position to select.
     */
    public static final int WHAT_SINGLE_CHANGE_CHANNEL = 1;
    // 按键间隔小于该值（毫秒）时视为过快，忽略按键
    private static final long TIME_SPEED = 120;
    private static final String TAG = MainHomeView.class.getSimpleName();
    private final Context mContext;
    private final HomeMainActivity mActivity;
    private TabView mTabView;
    private CustomSlidingPaneLayout mSlidingPanelLayout;
    private NoScrollViewPager mContentViewPager;
    private MyFragmentStateAdapter myFragmentStateAdapter;
    private int mLastPositin = -1;
    OnLeftKeyListener onLeftKeyListener;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, so
     * handleMessage runs on that thread; it is used to delay tab selection after a voice intent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SINGLE_CHANGE_CHANNEL:
                    int defaultSelectedPos = msg.arg1;
                    mTabView.setTabSelection(defaultSelectedPos);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private List<Figure> mServiceFigures;
    /**
     * Uptime of the previous ACTION_DOWN, its gap to the current one, and the sum of gaps
     * swallowed since the last key that was let through.
     */
    private long mTimeLast;
    private long mTimeDelay;
    private long mTimeSpace;

    public MainHomeView(Context context) {
        this(context, null);
    }

    public MainHomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // The constructor requires a HomeMainActivity context and throws ClassCastException
        // otherwise; the activity's fragment manager later backs the pager adapter.
        mActivity = (HomeMainActivity) mContext;
        initView();
    }

    private void initView() {
        // Inflation must come first because initPanelLayout and initData look up child views by
        // id.
        LayoutInflater.from(mContext).inflate(R.layout.main_container_view, this);
        // The pane is set up before initData so that the adapter and the left-key listener built
        // there get a non-null pane.
        initPanelLayout();
        initData();
    }

    /**
     * Throttles key repeats; ACTION_UP and other actions are never swallowed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            long now = SystemClock.elapsedRealtime();
            mTimeDelay = now - mTimeLast;
            mTimeLast = now;
            // A key-down is swallowed while both the new gap and the swallowed total stay at or
            // under 120 ms. Presses at t=100, 150, 260 and 300 after one let through: at 100 the
            // gap is 100, it is swallowed and the total becomes 100; at 150 the gap is 50,
            // swallowed, total 150; at 260 the gap is 110 but the total of 150 is over the limit,
            // so it is dispatched and the total resets; at 300 the gap is 40, swallowed.
            if (mTimeSpace <= TIME_SPEED && mTimeDelay <= TIME_SPEED) {
                mTimeSpace += mTimeDelay;
                return true;
            }
            mTimeSpace = 0;
            Log.i(TAG, "dispatchKeyEvent ACTION_DOWN now ");
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns true only when the pane is closed and initFragment has already created the left-key
     * listener, which reopens the pane and focuses the tabs; otherwise the caller keeps handling
     * back.
     */
    public boolean backToTab() {
        if (mSlidingPanelLayout != null && onLeftKeyListener != null && !mSlidingPanelLayout.isOpen()) {
            onLeftKeyListener.onLeftKeyHandle();
            return true;
        }
        return false;
    }

    private void initData() {
        Log.i(TAG, "initData");
        // This is the same list object as BaseApplication.mFigureList, so the VIP step below also
        // adds and removes entries in the static list.
        mServiceFigures = BaseApplication.mFigureList;
        initFiuresExceptionScene();
        initFiguresByVipInfo();
        initViewPager();
        // Tab 2 is the default unless the voice parameters match a channel.
        int defaultSelectedPos = 2;//记录语音跳转item位置
        if (mContext instanceof HomeMainActivity) {
            HomeMainActivity mainActivity = (HomeMainActivity) mContext;
            VoiceHomeBean voiceHomeBean = mainActivity.getmVoiceBean();
            Log.d(TAG, "initData ===>:instanceof HomeMainActivity voiceHomeBean:::" + voiceHomeBean);
            // Passing true also stores the matched channel index on the figure as its selected
            // channel.
            int pos = getDefaultSelectedPos(voiceHomeBean, true);
            if (pos != -1) {
                defaultSelectedPos = pos;
            }
        }
        // The tab listeners set here use myFragmentStateAdapter, which initFragment creates on the
        // next line.
        initTabView(defaultSelectedPos);
        initFragment(defaultSelectedPos);
    }

    private void initFiuresExceptionScene() {
        // With fewer than three figures, or none, both this field and the static list are replaced
        // by the parsed tab JSON; if that JSON is empty, the current list, even null, is kept.
        if (mServiceFigures == null || mServiceFigures.size() < 3) {
            String tabOriginData = BaseApplication.getTabOriginData();
            if (!TextUtils.isEmpty(tabOriginData)) {
                List<Figure> figures = Utils.json2List(tabOriginData);
                mServiceFigures = figures;
                BaseApplication.mFigureList = figures;
            }
        }
    }

    /**
     * Rebuilds the tabs and pages from the stored tab JSON. Unlike the start-up fallback, it does
     * not write the parsed list back to BaseApplication.mFigureList.
     */
    public void refreshData() {
        mTabView.setSubVisible(false);
        requestLayout();
        // The reload runs 300 ms later on this view's thread; if the stored JSON is empty, nothing
        // is reloaded.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                String tabOriginData = BaseApplication.getTabOriginData();
                if (!TextUtils.isEmpty(tabOriginData)) {
                    List<Figure> figures = Utils.json2List(tabOriginData);
                    mServiceFigures = figures;
                    initFiguresByVipInfo();
                    int pos = 2;
                    try {
                        Log.d("TAB DATA", mServiceFigures.size() + "个数");
                        // Position 2 is selected after every reload; exceptions from the tab view
                        // or the adapter are only logged.
                        mTabView.setFigureList(mServiceFigures, pos);
                        initFragment(pos);
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.d("TAB DATA", "refreshData TAB DATA EXCEPTION");
                    }
                }
            }
        }, 300);
    }

    private void initPanelLayout() {
        mSlidingPanelLayout = (CustomSlidingPaneLayout) findViewById(R.id.slide_layout);
        // The pane starts open, so the tab column shows when the screen appears.
        mSlidingPanelLayout.openPane();
        setBackground();
        setPanelListener();
    }

    private void setPanelListener() {
        if (mSlidingPanelLayout != null) {
            mSlidingPanelLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                    Log.i(TAG, "onPanelSlide" + slideOffset + "---left：" + panel.getLeft());
                    CarouselControlBean carouselControlBean = new CarouselControlBean();
                    carouselControlBean.setShoudScroll(true);
                    carouselControlBean.setmSlideOffset(slideOffset);
                    BusProvider.getInstance().post(carouselControlBean);
                    BusProvider.getInstance().post(new SlidingStatusEvent(slideOffset));
                }

                @Override
                public void onPanelOpened(View panel) {
                    Log.i(TAG, "onPanelOpened---left：" + panel.getLeft());
                }

                @Override
                public void onPanelClosed(View panel) {
                    Log.i(TAG, "onPanelClosed---left：" + panel.getLeft());
                }
            });
        }
    }

    private void setBackground() {
        mSlidingPanelLayout.setBackgroundResource(R.drawable.background_edca);
    }

    private void initViewPager() {
        mContentViewPager = (NoScrollViewPager) findViewById(R.id.viewpager_content);
        // Keeps one page on each side of the current page alive.
        mContentViewPager.setOffscreenPageLimit(1);
        mContentViewPager.setPageTransformer(false, new VerticalPageTransformer());
        // The page change uses the replaced scroller below with a 500 ms duration.
        setViewPagerScrollerSpeed(mContentViewPager, 500);
    }

    private void initTabView(int pos) {
        mTabView = (TabView) findViewById(R.id.tabview_left);
        mTabView.setMainHomeView(this);
        try {
            // Errors from bad figure data are logged, so the tab view may stay empty while the
            // pager is still built.
            mTabView.setFigureList(mServiceFigures, pos);
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "tab params error");
        }
        mTabView.setOnTabSelectedListener(new TabView.OnTabItemSelectedListener() {
            @Override
            public void onTabSelected(Figure figure, int tabPosition, int subPosition) {
                Log.i(TAG, "OnTabSelected() tabPosition = " + tabPosition + ",lastpos=" + mLastPositin
                        + ", subPosition = " + subPosition);
                int currentItem = mContentViewPager.getCurrentItem();
                if (currentItem != tabPosition) {
                    Log.d(TAG, "viewPager current Pager = " + currentItem + " --> tabposition = " + tabPosition);
                    mContentViewPager.setCurrentItem(tabPosition);
                    changeChannel(figure, tabPosition, subPosition);
                } else if (subPosition >= 0) {//fragment里面切换频道
                    changeChannel(figure, tabPosition, subPosition);
                }

                // Tabs 0 and 1 record the fixed ids 1001 and 1000. From tab 2 on, the id and name
                // come from the selected channel of the figure, and nothing is recorded without a
                // sub-position.
                if (tabPosition == 0) {
                    BaseApplication.currentChannelID = 1001;
                } else if (tabPosition == 1) {
                    BaseApplication.currentChannelID = 1000;
                } else if (tabPosition >= 2) {//切换到相关的频道
                    if (subPosition >= 0) {
                        Channel channel = null;
                        List<Channel> channel_list = figure.getChannel_list();
                        if (channel_list != null) {
                            // An index past the end falls back to the last channel, e.g.
                            // sub-position 5 in a three-channel list reads index 2.
                            if (subPosition < channel_list.size()) {
                                channel = channel_list.get(subPosition);
                            } else {
                                channel = channel_list.get(channel_list.size() - 1);
                            }
                        }
                        if (channel != null) {
                            BaseApplication.mRecentChannelName = channel.getChannel_name();
                            BaseApplication.currentChannelID = channel.getChannel_id();
                        }
                    }
                }
                Log.d(TAG, "onTabSelected ===>:Current channelId" + BaseApplication.currentChannelID);
            }
        });
        mTabView.setOnTabRightKeyListener(new TabView.OnTabRightKeyListener() {
            @Override
            public int onRightKeyClicked() {
                Fragment fragment = myFragmentStateAdapter.getFragmentByPos(mContentViewPager.getCurrentItem());
                if (fragment != null && fragment instanceof BaseContentFragment) {
                    return ((BaseContentFragment) fragment).initChildFocus();
                }
                return TabConstans.STATUS_CONTENT_NOT_READY_FIRST_IN;
            }

            @Override
            public boolean onUp2Header() {
                Fragment fragment = myFragmentStateAdapter.getFragmentByPos(mContentViewPager.getCurrentItem());
                if (fragment != null && fragment instanceof BaseContentFragment) {
                    return ((BaseContentFragment) fragment).intHeaderFocus();
                }
                return false;
            }
        });
        mTabView.setOnOpenStatusChangedListener(new TabView.OnTabOpenStatusChangedListener() {
            @Override
            public void onTabOpenStatusChanged(boolean openTab) {
                // Keeps the pane in step with the tab view's open state.
                if (openTab) {
                    if (mSlidingPanelLayout != null) {
                        mSlidingPanelLayout.openPane();
                    }
                } else {
                    if (mSlidingPanelLayout != null) {
                        mSlidingPanelLayout.closePane();
                    }
                }
            }
        });
    }

    /**
     * Only RoleContentFragment pages switch channels, and only when the requested index differs
     * from the figure's selected channel, so choosing the current channel again does nothing.
     */
    private void changeChannel(Figure figure, int tabPosition, int subPosition) {
        Fragment fragment = myFragmentStateAdapter.getFragmentByPos(tabPosition);
        Log.d(TAG, "changeChannel ===>:" + fragment);
        if (fragment != null && fragment instanceof RoleContentFragment) {
            if (figure.getSelectedChannelIndex() != subPosition) {
                Log.i(TAG, "change channel" + subPosition);
                ((RoleContentFragment) fragment).changeChannel(subPosition);
            }
        }
    }

    /* 给tab添加会员Figure */
    private void initFiguresByVipInfo() {
        // Each member channel with a non-null, non-zero member type and a non-null end time is
        // searched for by id in all figures. The first channel that matches is removed from its
        // figure and turned into a figure of its own, and a figure left with no channels is
        // dropped. Member channels with no match add nothing, and all new figures are inserted at
        // the end.
        Log.i(TAG, "initFiguresByVipInfo() --> 添加vip Figure调用");
        List<VipInfo.FigureVipInfo> listFigures = BaseApplication.sVipInfos;
        Log.d(TAG, "listFigures ===>:" + BaseApplication.sVipInfos);
        List<Figure> listVip = new ArrayList<>();
        if (mServiceFigures != null && !mServiceFigures.isEmpty()) {
            if (listFigures != null && listFigures.size() > 0) {
                for (VipInfo.FigureVipInfo figureVip : listFigures) {
                    Log.d(TAG, "for (VipInfo.FigureVipInfo) figureVip ID = " + figureVip.getFigureId());
                    List<VipInfo.ChannelVipInfo> channelInfoList = figureVip.getChannelInfoList();
                    if (channelInfoList == null || channelInfoList.size() <= 0) {
                        continue;
                    }
                    // The labeled continue leaves both iterators right after the list removals, so
                    // next() is never called on them again and no ConcurrentModificationException
                    // is raised.
                    nextVipChannel:
                    for (VipInfo.ChannelVipInfo channelVipInfo : channelInfoList) {
                        Log.d(TAG, "for (VipInfo.ChannelVipInfo) ChannelId = " + channelVipInfo.getChannelId());
                        Integer memberType = channelVipInfo.getMemberType();
                        Long endTime = channelVipInfo.getEndTime();
                        if (memberType == null || endTime == null || memberType == 0) {
                            continue;
                        }
                        Iterator<Figure> iterator = mServiceFigures.iterator();
                        while (iterator.hasNext()) {
                            Figure next = iterator.next();
                            Log.d(TAG, "Iterator(mServiceFigures) Figure NAME = " + next.getFigure_name());
                            List<Channel> channel_list = next.getChannel_list();
                            if (channel_list != null && channel_list.size() > 0) {
                                Iterator<Channel> cItor = channel_list.iterator();
                                while (cItor.hasNext()) {
                                    Channel nextChannel = cItor.next();
                                    Log.d(TAG, "Iterator(channel_list) channel name = " + nextChannel.getChannel_name());
                                    if (nextChannel.getChannel_id() == channelVipInfo.getChannelId()) {
                                        Log.d(TAG, "initFiguresByVipInfo ===>:有会员-----");
                                        channel_list.remove(nextChannel);
                                        Figure _Figure = nextChannel.translateToFigure();
                                        listVip.add(_Figure);
                                        if (channel_list.size() < 1) {
                                            // A figure whose only channel was taken out is
                                            // removed, so later tab positions shift down by one.
                                            mServiceFigures.remove(next);
                                        }
                                        // 已找到对应频道，处理下一个会员频道
                                        continue nextVipChannel;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // VIP figures are inserted starting at index 3, after the first three tabs. For example,
        // with 5 figures and 2 VIP figures, the VIP figures end up at 3 and 4 and the old figures
        // 3 and 4 move to 5 and 6. With fewer than 3 figures the VIP figures are appended at
        // the end. An empty listVip changes nothing.
        if (mServiceFigures != null) {
            mServiceFigures.addAll(Math.min(3, mServiceFigures.size()), listVip);
        } else {
            Log.d(TAG, "initFiguresByVipInfo ===>:没有插入vip");
        }
        Log.i(TAG, "initFiguresByVipInfo() <-- 添加vip Figure done");
    }


    /**
     * Creates a new left-key listener and a new adapter on each call, so every reload also
     * replaces the listener used by backToTab.
     */
    private void initFragment(int defaultSelected) {
        onLeftKeyListener = new OnLeftKeyListener() {
            @Override
            public void onLeftKeyHandle() {//当放在可以抽屉中事件回调事件
                Log.i(TAG, "onLeftHandle");
                // Reopens the pane and gives focus back to the tab column when a page reports a
                // left key at its edge.
                mSlidingPanelLayout.openPane();
                mTabView.show();//当会滑动的时候显示出来
                mTabView.requesfocus();
            }
        };
        setFragmentAdapter(defaultSelected);
    }

    private void setFragmentAdapter(int currentIndex) {
        // The adapter gets the pane, the listener and the current figure list, so it must be
        // rebuilt whenever mServiceFigures is replaced.
        myFragmentStateAdapter = new MyFragmentStateAdapter(mActivity.getSupportFragmentManager());
        myFragmentStateAdapter.setParam(mSlidingPanelLayout, onLeftKeyListener, mServiceFigures);
        mContentViewPager.setAdapter(myFragmentStateAdapter);
        // The selected page is set after the adapter, because setCurrentItem works on the
        // adapter's pages.
        mContentViewPager.setCurrentItem(currentIndex);
    }

    private void setViewPagerScrollerSpeed(ViewPager viewPager, int duration) {
        if (viewPager != null) {
            // Uses reflection to swap ViewPager's private mScroller for a ViewPagerScroller with
            // overshoot tension 0.6 and the given duration. If the field is not found or cannot be
            // set, the stack trace is printed and the default scroller stays.
            try {
                Field scroller = ViewPager.class.getDeclaredField("mScroller");
                scroller.setAccessible(true);
                ViewPagerScroller viewPagerScroller = new ViewPagerScroller(viewPager.getContext(), new OvershootInterpolator(0.6f));
                viewPagerScroller.setDuration(duration);
                scroller.set(viewPager, viewPagerScroller);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新首页
     *
     * @param vipId 最后添加频道的id，无Vip频道时为null
     */
    public void refreshMainView(final Integer vipId) {
        // Reloads the tabs for a new account from the stored JSON and, when a request URL exists,
        // refetches membership data before rebuilding. If the JSON is empty, only the sub-item is
        // hidden.
        mTabView.setSubVisible(false);
        requestLayout();
        Log.d(TAG, "refreshMainView selPosition===>:" + 2);
        String tabOriginData = BaseApplication.getTabOriginData();
        if (!TextUtils.isEmpty(tabOriginData)) {
            List<Figure> figures = Utils.json2List(tabOriginData);
            mServiceFigures = figures;
            Log.d(TAG, "新账号的figureList个数====>" + mServiceFigures.size());
            String http = GetInItDataUtil.getHttp(mContext, 10106);
            if (!TextUtils.isEmpty(http)) {
                VodLog.d(TAG, "vipinfo url：" + http);
                // The tabs and pages are rebuilt only inside this callback, so they keep their old
                // contents until the request finishes.
                EduHttpDnsUtils.getInstance().getVipInfo(http, new IHttpCallback<VipInfo>() {
                    @Override
                    public void onSuccess(VipInfo vipInfo) {
                        VodLog.d(TAG, "vipInfo request success √");
                        // The purchased icons replace the static membership data and are saved
                        // before they are applied to the freshly parsed figures.
                        BaseApplication.sVipInfos = vipInfo.getPurchasedIcon();
                        BaseApplication.saveVipInfo2Share();
                        MainHomeView.this.initFiguresByVipInfo();
                        // A null index, from no match or no id, leaves position 2.
                        Integer vipIndex = getVipIndex(vipId);
                        int pos = 2;
                        if (vipIndex != null) {
                            pos = vipIndex;
                        }
                        Log.d(TAG, "onSuccess default pos===>:" + pos);
                        setTabData(pos);
                    }

                    @Override
                    public void onFailed(NetworkError volleyError) {
                        // On failure the error is reported and the tabs are rebuilt at position 2
                        // without applying membership channels.
                        VodLog.d(TAG, "vipInfo request falied X");
                        HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport(
                                "027", "130", "GetVipInfo", "GetVipInfoFailed", volleyError.toString(), volleyError.getMessage());
                        setTabData(2);
                    }
                });
            } else {
                // Without a URL the tabs are rebuilt at position 2 without applying membership
                // channels.
                setTabData(2);
                Log.d(TAG, "refreshMainView ===>:http是空的");
            }
        }
    }

    private void setTabData(int selPos) {
        // Any exception, such as a null figure list failing at size(), is printed and logged, and
        // the rebuild stops where it failed.
        try {
            Log.d("TAB DATA", mServiceFigures.size() + "个数");
            mTabView.notify(mServiceFigures, selPos);
            initFragment(selPos);
        }catch (Exception e){
            e.printStackTrace();
            Log.d("TAB DATA", "setTabData TAB DATA EXCEPTION");
        }
    }

    /**
     * With an id, returns the index of the first figure whose only channel has that id. For
     * example, with figures [A with 3 channels, B with 1 channel id 42] and id 42, it returns 1.
     * Without an id, it returns 1 only if tab 1 was last selected. Otherwise it returns null.
     */
    private Integer getVipIndex(Integer vipId) {
        if (vipId != null) {
            for (Figure mServiceFigure : mServiceFigures) {
                if (mServiceFigure.getChannel_list() != null && mServiceFigure.getChannel_list().size() == 1) {
                    if (mServiceFigure.getChannel_list().get(0).getChannel_id() == vipId)
                        return mServiceFigures.indexOf(mServiceFigure);
                    else
                        continue;
                }
            }
        } else {
            int lastSelectedTab = mTabView.getLastSelectedTab();
            if (lastSelectedTab == 1) {//选中精选就停留在精选位置
                return lastSelectedTab;
            }
        }
        return null;
    }

    //低内存回收数据
    public void onTrimMemory(int level) {
        // Passes the level to the adapter once it exists; before the first initFragment, nothing
        // happens.
        Log.i(TAG, "onTrimMemory(): level = " + level);
        if (myFragmentStateAdapter != null) {
            myFragmentStateAdapter.onTrimMemory(level);
        }
    }

    public void notifyCurrentPagerPause() {
        if (myFragmentStateAdapter != null && mContentViewPager != null) {
            // Only the page shown now gets the pause hint, and only if it is a
            // BaseContentFragment.
            Fragment fragment = myFragmentStateAdapter.getFragmentByPos(mContentViewPager.getCurrentItem());
            Log.i(TAG, "notifyCurrentPagerPause(): fragment = " + fragment);
            if (fragment != null && fragment instanceof BaseContentFragment) {
                ((BaseContentFragment) fragment).setPauseHint();
            }
        }
    }

    public void onRestart() {
        if (myFragmentStateAdapter != null && mContentViewPager != null) {
            // Forwards the activity restart only to the current page's BaseContentFragment.
            Fragment fragment = myFragmentStateAdapter.getFragmentByPos(mContentViewPager.getCurrentItem());
            if (fragment instanceof BaseContentFragment) {
                BaseContentFragment contentFragment = (BaseContentFragment) fragment;
                contentFragment.onRestart();
            }
        }
    }

    public void onNewIntent(Intent intent) {
        // Without the voice extra, nothing changes; a match opens the pane and shows the tabs at
        // once.
        VoiceHomeBean bean = intent.getParcelableExtra("voice_home_param");
        if (bean == null) {
            Log.d(TAG, "bean is null");
        } else {
            int defaultSelectedPos = getDefaultSelectedPos(bean, false);
            if (defaultSelectedPos != -1) {
                mSlidingPanelLayout.openPane();
                mTabView.show();
                Message message = mHandler.obtainMessage();
                message.what = WHAT_SINGLE_CHANGE_CHANNEL;
                message.arg1 = defaultSelectedPos;
                // The tab is selected 800 ms later through the handler. Unlike at creation, the
                // figure's selected channel index is not stored here.
                mHandler.sendMessageDelayed(message, 800);
            }
        }
    }

    /***
     * 获取当前item的位置
     *
     * @param bean 语音跳转参数
     * @param isOncreate 是否在创建时调用
     * @return 对应tab的位置，未找到时为-1
     */
    private int getDefaultSelectedPos(VoiceHomeBean bean, boolean isOncreate) {
        // Figures and then their channels are scanned in order, and the first channel whose id
        // equals the requested id or whose name equals the requested name wins. For example, with
        // figures [F0 with ids 5 and 6, F1 with ids 7, 8 and 9] and id 8, F1 gets last-selected
        // index 1 and 1 is returned. A null bean, a null list, an id of -1 with an empty name, or
        // no match returns -1.
        if (bean != null && mServiceFigures != null) {
            int channelId = bean.getChannelId();
            String channelName = bean.getChannelName();
            if (channelId == -1 && TextUtils.isEmpty(channelName)) {
                return -1;
            }
            int figures = mServiceFigures.size();
            for (int i = 0; i < figures; i++) {
                Figure figure = mServiceFigures.get(i);
                if (figure == null) {
                    continue;
                }
                List<Channel> list = figure.getChannel_list();
                if (list == null || list.size() <= 0) {
                    continue;
                }

                int size = list.size();
                for (int j = 0; j < size; j++) {
                    Channel channel = list.get(j);
                    if (channel == null) {
                        continue;
                    }
                    if (channel.getChannel_id() == channelId || channel.getChannel_name().equals(channelName)) {
                        //上报
                        uploadVoiceLog(bean, size);
                        figure.setLastSelected(j);
                        if (isOncreate) {
                            figure.setSelectedChannelIndex(j);//保存上一次选择位置
                        }
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    private void uploadVoiceLog(VoiceHomeBean bean, int size) {
        String thirdPackage = bean.getThirdPackage();
        // Reports only for one fixed source package and only when the matched figure has more than
        // one channel. The tab id logged is the channel id recorded before this jump.
        if ("com.keylab.speech.core.vidaa".equals(thirdPackage) && size > 1) {
            Map<String, String> logMap = new HashMap<>();
            logMap.put("tabid", "" + BaseApplication.currentChannelID);
            if (TextUtils.isEmpty(thirdPackage)) {
                thirdPackage = "-1";
            }
            logMap.put("srcpackagename", thirdPackage);
            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("233000", "232001", logMap);//语音进入homeactivity
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Closes the tab view once each time focus enters the content pager; when focus lands
        // outside the pager, the flag is cleared so the next entry closes it again.
        Log.d(TAG, "requestChildFocus 1===>:" + mTabView.hasFocus() + "::::" + mContentViewPager.hasFocus());
        if (mContentViewPager.hasFocus()) {
            if (!mHasFocus) {
                mHasFocus = true;
                mTabView.close();
            }
        } else {
            mHasFocus = false;
        }
        super.requestChildFocus(child, focused);
    }

    /**
     * Whether the pager held focus at the last requestChildFocus call; it starts false, so the
     * first move into the pager closes the tabs.
     */
    private boolean mHasFocus = false;
}

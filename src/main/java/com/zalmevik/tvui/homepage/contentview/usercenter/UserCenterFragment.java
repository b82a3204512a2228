/*
 * Builds the scrolling card rows of a TV user-center page: an account/VIP row, the
 * purchased-class, history and collection rows, and a settings row. The presenter delivers each
 * data set through the IUserCenterContract.IView update methods. Each one replaces a fixed
 * placeholder row and records an outcome slot through placeLines; once all five slots are known,
 * rows whose data came back empty are removed. Otto bus events trigger presenter reloads or edit
 * the settings cards in place. A second path, setUseCenterView, rebuilds the whole adapter from
 * the cached lists when the handler gets MSG_DATA_OK with all six Is*Finish flags set.
 */
package com.zalmevik.tvui.homepage.contentview.usercenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.ClassExchangeEvent;
import com.zalmevik.hicloud.edca.eventbus.event.CollectionChangeEvent;
import com.zalmevik.hicloud.edca.eventbus.event.HistoryChangeEvent;
import com.zalmevik.hicloud.edca.eventbus.event.SignonInfoEvent;
import com.zalmevik.leanback.widget.ArrayObjectAdapter;
import com.zalmevik.leanback.widget.GridLayoutManager;
import com.zalmevik.leanback.widget.HeaderItem;
import com.zalmevik.leanback.widget.ItemBridgeAdapter;
import com.zalmevik.leanback.widget.ListRow;
import com.zalmevik.sdk.domain.AreaInfo;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.tvui.homepage.contentview.base.BaseContentFragment;
import com.zalmevik.tvui.homepage.lib.base.IBasePresenter;
import com.zalmevik.tvui.homepage.lib.base.UIException;
import com.zalmevik.tvui.newhome.bean.user.AccountBean;
import com.zalmevik.tvui.newhome.bean.user.LearnRecordBean;
import com.zalmevik.tvui.newhome.bean.user.SettingBean;
import com.zalmevik.tvui.newhome.bean.user.ShipCardBean;
import com.zalmevik.tvui.newhome.bean.user.VipBean;
import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.newhome.presenter.CardAccountPresenter;
import com.zalmevik.tvui.newhome.presenter.CardClassPresenter;
import com.zalmevik.tvui.newhome.presenter.CardSettingPresenter;
import com.zalmevik.tvui.newhome.presenter.NewPresenterSelector;
import com.zalmevik.tvui.newhome.view.tabview.Channel;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFragment extends BaseContentFragment implements IUserCenterContract.IView {

    private static final String TAG = UserCenterFragment.class.getSimpleName();
    private static final String EXCEPTION_REPORT_TAG = "028";
    private List<LearnRecordBean> myClassList;
    private List<MediaInfo> mMediaList;
    private List<LearnRecordBean> historyList;
    private List<LearnRecordBean> mCollectionList;
    private List<SettingBean> mSettingList;
    private List<VipBean> mVipBeanList;
    /**
     * Day length in milliseconds: 60 * 60 * 24 * 1000 = 86,400,000.
     */
    private static final long ONEDAY = 60 * 60 * 24 * 1000L;
    private int mTotalCounts;
    /**
     * Completion flags read together by the MSG_DATA_OK branch of mHandler; the full rebuild runs
     * only when all six are true.
     */
    private boolean IsAccountFinish = false;
    private boolean IsVipFinish = false;
    private boolean IsPayedFinish = false;
    private boolean IsDbFinish = false;

    private boolean IsCollectionFinish = false;
    private boolean IsSettingFinish = false;

    /**
     * These values are also indexes into mHeaderTitles, so a row built with TYPE_CLASS gets the
     * second title.
     */
    private static final int TYPE_RECORD = 0;
    private static final int TYPE_CLASS = 1;
    private static final int TYPE_COLLECTION = 2;

    /**
     * Message codes for mHandler. Only MSG_VIP_DATA, MSG_PAYED_DATA, MSG_COLLECTION_DATA and
     * MSG_DATA_OK have a case there; messages with any other code are ignored.
     */
    private static final int MSG_DATA_OK = 30000;
    private static final int MSG_ACCOUN_DATA = 30001;
    private static final int MSG_VIP_DATA = 30002;
    private static final int MSG_PAYED_DATA = 30003;
    private static final int MSG_DB_DATA = 30004;
    private static final int MSG_COLLECTION_DATA = 30005;
    private static final int MSG_ACCOUNT_DATA = 30006;

    /**
     * Nominal row numbers stored in RefreshItemBean.mRow by setUseCenterView. The row actually
     * shown is computed separately into mCurrentRow.
     */
    private static int ROW_MYCLASS = 2;
    private static int ROW_HISTORY = 3;
    private static int ROW_COLLECTION = 4;

    public boolean IsfirstResume = true;
    /**
     * Outcome slot per data set: 0 means not yet answered, 1 means it has data and -1 means it is
     * empty. Slot i pairs with adapter row i + 1, so slot 0 is the account row and slot 4 is the
     * settings row.
     */
    private final int[] mPosArray = new int[5];
    private final String[] mHeaderTitles = new String[]{"学习记录", "我的课程", "收藏的课程"};

    /**
     * Runs on the thread that created the fragment, so its row edits happen on the same thread as
     * the rest of the view code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_VIP_DATA:
                    // Rebuilds the account row from the cached mVipBeanList and puts it back at
                    // index 1, the same index setVipList writes.
                    ListRow listRow = getFirstListRow();
                    mRowsAdapter.replace(1, listRow);
                    break;
                case MSG_PAYED_DATA:
                    refreshMyClassRow();
                    break;
                case MSG_COLLECTION_DATA:
                    refreshCollectionRow();
                    break;
                case MSG_DATA_OK:
                    // MSG_DATA_OK may arrive several times. Only the message that finds all six
                    // flags set goes on, and the rebuild is posted so it runs after the current
                    // message is handled.
                    if (IsAccountFinish && IsVipFinish && IsPayedFinish && IsDbFinish && IsCollectionFinish && IsSettingFinish) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "data all finish");
                                mHasLoadData = true;
                                setUseCenterView();
                                hideLoadingView();
                            }
                        });
                    }

                    break;
            }
        }
    };

    private IUserCenterContract.IPresenter mPresenter;

    /**
     * Registration happens per instance in the constructor and is undone in onDestroy, so each
     * instance gets bus events for its whole life up to destruction.
     */
    public UserCenterFragment() {
        BusProvider.getInstance().register(this);
    }

    /**
     * Passes the listener and pane into fields directly rather than through fragment arguments.
     * Every card presenter built later gets mOnLeftKeyListener.
     */
    public static UserCenterFragment newInstance(OnLeftKeyListener onLeftKeyListener, SlidingPaneLayout slidingPanelLayout) {

        UserCenterFragment contentContainerFragment = new UserCenterFragment();
        contentContainerFragment.mOnLeftKeyListener = onLeftKeyListener;
        contentContainerFragment.mContainerLayout = slidingPanelLayout;
        return contentContainerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The base view is created first because initView attaches its adapter to mRecyclerView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Reset each time the view is rebuilt, so the first resume after a new view is treated as
        // a first resume again.
        IsfirstResume = true;
        Log.d(TAG, "onCreateView()");
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated()");

    }

    @Override
    public void setParameter(Object parameter) {

    }

    @Override
    public void setPresenter(IBasePresenter presenter) throws UIException {
        // The base class gets the presenter before the type check. mPresenter is assigned only
        // when the check passes; otherwise UIException with code 0 is thrown and mPresenter keeps
        // its previous value.
        super.setPresenter(presenter);
        if (!(presenter instanceof IUserCenterContract.IPresenter)) {
            throw new UIException(0, "presenter is not IUserCenterContract.IPresenter");
        }
        mPresenter = (IUserCenterContract.IPresenter) presenter;
        Log.d(TAG, "setPresenter() mPresenter : " + mPresenter);

    }

    @Override
    public Object getViewTag() {
        return TAG;
    }

    @Override
    public void updateVipInformation(List<VipBean> list) {
        setVipList(list);

    }

    private void setVipList(List<VipBean> vipList) {
        Log.d(TAG, "setVipList");
        // Makes sure the placeholder rows exist, so index 1 can be replaced even if this is the
        // first callback to arrive.
        initView();

        // The account row always has cards, even with no VIP data, so slot 0 is marked as having
        // data.
        placeLines(0, true);

        CardAccountPresenter cardAccountPresenter = new CardAccountPresenter(mOnLeftKeyListener);
        ArrayObjectAdapter firstArrayObjectAdapter = new ArrayObjectAdapter(cardAccountPresenter);
        AccountBean accountBean;
        //刷新账号信息
        if (BaseApplication.getInstace().getmCustomerInfo() != null) {
            accountBean = new AccountBean(BaseApplication.getInstace().getmCustomerInfo().getNickName(),
                    BaseApplication.getInstace().getmCustomerInfo().getPicUrl());
        } else {
            accountBean = new AccountBean();
        }
        accountBean.setGroupid("1");
        accountBean.setRowid("1");
        accountBean.setColumnid("1");
        firstArrayObjectAdapter.add(accountBean);
        ShipCardBean shipCardBean = new ShipCardBean();
        shipCardBean.setName("点卡兑换");
        shipCardBean.setCardType(1);
        shipCardBean.setGroupid("1");
        shipCardBean.setRowid("1");
        shipCardBean.setColumnid("2");
        firstArrayObjectAdapter.add(shipCardBean);

        ShipCardBean payOrderCardBean = new ShipCardBean();
        payOrderCardBean.setName("购买记录");
        payOrderCardBean.setCardType(2);
        payOrderCardBean.setGroupid("1");
        payOrderCardBean.setRowid("1");
        payOrderCardBean.setColumnid("3");

        firstArrayObjectAdapter.add(payOrderCardBean);
        //VIP
        if (vipList != null && vipList.size() > 0) {
            int num = vipList.size();
            for (int i = 0; i < num; i++) {
                VipBean vp = vipList.get(i);
                vp.setGroupid("1");
                vp.setRowid("1");
                // VIP cards continue the numbering after the three fixed cards. With two VIP
                // beans, they get columns 4 and 5.
                vp.setColumnid((i + 3 + 1) + "");
                // Only the last VIP card gets type code 2. The vp null check comes after vp has
                // already been used in this loop.
                if (i == num - 1 && vp != null) {
                    vp.setTypeCode(2);
                }
                firstArrayObjectAdapter.add(vp);
            }
        } else {
            // With no VIP cards the purchase-record card at column 3 is the last card, so it gets
            // type code 2 instead.
            int size = firstArrayObjectAdapter.size();
            ShipCardBean payOrderCardBean1 = (ShipCardBean) firstArrayObjectAdapter.get(size - 1);
            payOrderCardBean1.setTypeCode(2);
            firstArrayObjectAdapter.replace(size - 1, payOrderCardBean1);
        }
        mRowsAdapter.replace(1, new ListRow(null, firstArrayObjectAdapter));

    }

    /**
     * Class data goes to row 2 and slot 1. The other set*List methods follow the same pattern:
     * history row 3 with slot 2, collection row 4 with slot 3, settings row 5 with slot 4.
     */
    private void setClassList(List<LearnRecordBean> leanRecordList) {
        Log.d(TAG, "setClassList");
        initView();
        if (leanRecordList != null && leanRecordList.size() > 0) {
            // The group id given to the cards is the row count at call time. While the five
            // placeholders are in place, that count does not depend on which data arrived first.
            ListRow classListRow = getHistoryListRow(leanRecordList, TYPE_CLASS, mRowsAdapter.size());
            mRowsAdapter.replace(2, classListRow);
            placeLines(1, true);
        } else {
            placeLines(1, false);
        }
    }


    private void setHistoryList(List<LearnRecordBean> historyList) {
        Log.d(TAG, "setHistoryList");
        initView();
        // Only the history list is cached here. The class and collection lists passed to the
        // sibling methods are not stored in fields.
        this.historyList = historyList;
        //历史记录


        if (historyList != null && historyList.size() > 0) {
            ListRow historyListRow = getHistoryListRow(historyList, TYPE_RECORD, mRowsAdapter.size());
            mRowsAdapter.replace(3, historyListRow);
            placeLines(2, true);
        } else {
            placeLines(2, false);
        }


    }

    private void setCollectionList(List<LearnRecordBean> collectionList) {
        Log.d(TAG, "setCollectionList");
        initView();
        if (collectionList != null && collectionList.size() > 0) {
            ListRow collectionListRow = getHistoryListRow(collectionList, TYPE_COLLECTION, mRowsAdapter.size());
            mRowsAdapter.replace(4, collectionListRow);
            placeLines(3, true);
        } else {
            placeLines(3, false);
        }

    }

    private void setSettingList(List<SettingBean> settingList) {
        Log.d(TAG, "setSettingList");
        initView();
        // A null or empty settings list marks slot 4 empty, which leads to row 5 being removed
        // once all slots are known.
        if (settingList != null && settingList.size() > 0) {
            ListRow settingListRow = getSettingListRow(settingList);
            mRowsAdapter.replace(5, settingListRow);
            placeLines(4, true);
        } else {
            placeLines(4, false);
        }

    }


    @Override
    public void updateClassInformation(List<LearnRecordBean> list) {

        setClassList(list);

    }

    @Override
    public void updateHistoryInformation(List<LearnRecordBean> list) {

        setHistoryList(list);
    }

    @Override
    public void updateCollectionInformation(List<LearnRecordBean> list) {

        setCollectionList(list);

    }

    @Override
    public void updateSettingInformation(List<SettingBean> list) {

        setSettingList(list);
    }

    /**
     * Assumes the last adapter row is the settings row and that its cards are ordered resolution,
     * eye-protection reminder, message popup. AreaInfo id 1, 2 or 3 replaces card 0, 1 or 2, and
     * any other id changes nothing.
     */
    @Subscribe
    public void refreshDialogText(AreaInfo info) {
        if (info != null && mRowsAdapter != null) {
            int size = mRowsAdapter.size();
            ListRow listRow = (ListRow) mRowsAdapter.get(size - 1);
            ArrayObjectAdapter arrayAdapter = (ArrayObjectAdapter) listRow.getAdapter();
            SettingBean settingBean;
            switch (info.getId()) {
                case 1:
                    settingBean = new SettingBean(1, "清晰度", info.getName());
                    arrayAdapter.replace(0, settingBean);
                    break;
                case 2:
                    // The label depends on whether the stored int "protect_eye_remind" is 1
                    // (default 0), so with nothing stored the second label is shown.
                    settingBean = new SettingBean(2, "护眼提醒", getFlag("protect_eye_remind", 0) == 1 ? "未开启" : "开启");
                    arrayAdapter.replace(1, settingBean);
                    break;
                case 3:
                    // Reads the "IfShowAdDialog" boolean from the application preferences,
                    // defaulting to true.
                    settingBean = new SettingBean(3, "消息弹窗", getMessFlag() ? "允许" : "不允许");
                    arrayAdapter.replace(2, settingBean);
                    break;
                default:
                    break;
            }

        }
    }

    @Subscribe
    public void refreshAccount(SignonInfoEvent signonInfoEvent) {
        // Type 1 is only logged. Any other type clears the cached lists and slots through init and
        // asks the presenter for all user data again.
        if (signonInfoEvent.getTypeInfo() == 1) {
            Log.e(TAG, "my view refreshAccount(), signonInfoEvent.getSignonInfo()!=null");
        } else {
            Log.i(TAG, "account change");
            refreshData();
        }
    }

    @Subscribe
    public void refreshVipRow(Channel vipBuyEvent) {
        // Ignored until the placeholder rows exist. The VIP cache is emptied before the presenter
        // is asked to reload.
        if (mRowsAdapter != null) {
            mVipBeanList = new ArrayList<>();
            mPresenter.getVipData();
        }
    }

    @Subscribe
    public void refreshMyClass(ClassExchangeEvent classEvent) {
        if (mRowsAdapter != null) {
            myClassList = new ArrayList<>();
            mPresenter.getPayedData();
        }

    }

    @Subscribe
    public void refreshHistory(HistoryChangeEvent event) {

        // Unlike the other bus handlers, this one has no mRowsAdapter guard before calling the
        // presenter.
        historyList = new ArrayList<>();
        mPresenter.getDBData();
        //历史记录
        if (historyList != null && historyList.size() > 0) {
            ListRow classListRow = getHistoryListRow(historyList, TYPE_RECORD, mRowsAdapter.size());

            for (int i = 0; i < 2; i++) {
                if (mPosArray[i] == -1) {
                    mRowsAdapter.replace((i + 1), classListRow);
                }
            }
        } else {
            if (mPosArray[2] == 1 && mPosArray[1] == 1) {
                mRowsAdapter.removeItems(3, 1);
                mPosArray[2] = -1;
            } else if (mPosArray[2] == 1) {
                mRowsAdapter.removeItems(2, 1);
                mPosArray[2] = -1;
            }
        }
    }

    @Subscribe
    public void refreshCollection(CollectionChangeEvent event) {
        // Same reset-then-request pattern as refreshVipRow, for the collection data.
        if (mRowsAdapter != null) {
            mCollectionList = new ArrayList<>();
            mPresenter.getCollectionData();
        }

    }

    /**
     * The five empty placeholder rows are created only while mRowsAdapter is null. They exist so
     * that the set*List methods can replace fixed indexes 1 to 5. init() runs only then too, and
     * clears the lists and all slots.
     */
    private void initView() {
        if (mRowsAdapter == null) {
            init();
            newPresenterSelector = new NewPresenterSelector();
            mRowsAdapter = new ArrayObjectAdapter(newPresenterSelector);
            List<ListRow> items = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter();
                ListRow listRow = new ListRow(null, arrayObjectAdapter);
                items.add(listRow);

            }
            // The five placeholders are added before the header view, so their positions are
            // settled when addHeaderView runs.
            mRowsAdapter.addAll(0, items);
            addHeaderView();
            mItemBridgeAdapter = new ItemBridgeAdapter(mRowsAdapter);
            mItemBridgeAdapter.setAdapterListener(mBridgeAdapterListener);
            // The bridge adapter and listener are recreated together with the rows adapter;
            // setUseCenterView repeats these three steps for its rebuilt adapter.
            mRecyclerView.setAdapter(mItemBridgeAdapter);
        }

    }

    /**
     * Also resets every outcome slot to 0. placeLines only removes rows once all slots are
     * non-zero, so the removal pass can run again for the next load.
     */
    private void init() {
        historyList = new ArrayList<>();
        myClassList = new ArrayList<>();

        mCollectionList = new ArrayList<>();
        mVipBeanList = new ArrayList<>();
        mSettingList = new ArrayList<>();

        for (int i = 0; i < mPosArray.length; i++) {
            mPosArray[i] = 0;
        }

    }

    /**
     * init runs before the request so that the callbacks from getUserData start from pending
     * slots.
     */
    private void refreshData() {
        init();
        mPresenter.getUserData();
    }

    /**
     * Full rebuild. Rows are appended in a fixed order: header view, account row, classes,
     * history, collection, settings. The class, history and collection rows are appended only when
     * their cached list is non-empty.
     */
    private void setUseCenterView() {
        Log.e(TAG, "use data start");
        long loadDataStartTime = SystemClock.elapsedRealtime();
        newPresenterSelector = new NewPresenterSelector();
        mRowsAdapter = new ArrayObjectAdapter(newPresenterSelector);

        addHeaderView();

        ListRow listRow = getFirstListRow();
        mRowsAdapter.add(listRow);

        if (myClassList != null && myClassList.size() > 0) {
            // The row count before the add becomes the group id, so the class row's cards carry
            // the index that row is about to take.
            ListRow classListRow = getHistoryListRow(myClassList, TYPE_CLASS, mRowsAdapter.size());
            mRowsAdapter.add(classListRow);
            // One entry is appended per optional row whether shown or not. This keeps the class,
            // history and collection order that refreshRowNum walks.
            RefreshItemBean refreshItemBean = new RefreshItemBean();
            refreshItemBean.isShow = true;
            refreshItemBean.mRow = ROW_MYCLASS;
            mRefreshItemBeen.add(refreshItemBean);

        } else {
            RefreshItemBean refreshItemBean = new RefreshItemBean();
            refreshItemBean.isShow = false;
            refreshItemBean.mRow = ROW_MYCLASS;
            mRefreshItemBeen.add(refreshItemBean);
        }

        //历史记录
        if (historyList != null && historyList.size() > 0) {
            ListRow historyListRow = getHistoryListRow(historyList, TYPE_RECORD, mRowsAdapter.size());
            mRowsAdapter.add(historyListRow);
            RefreshItemBean refreshItemBean = new RefreshItemBean();
            refreshItemBean.isShow = true;
            refreshItemBean.mRow = ROW_HISTORY;
            mRefreshItemBeen.add(refreshItemBean);
        } else {
            RefreshItemBean refreshItemBean = new RefreshItemBean();
            refreshItemBean.isShow = false;
            refreshItemBean.mRow = ROW_HISTORY;
            mRefreshItemBeen.add(refreshItemBean);
        }


        if (mCollectionList != null && mCollectionList.size() > 0) {
            ListRow collectionListRow = getHistoryListRow(mCollectionList, TYPE_COLLECTION, mRowsAdapter.size());
            mRowsAdapter.add(collectionListRow);
            RefreshItemBean refreshItemBean = new RefreshItemBean();
            refreshItemBean.isShow = true;
            refreshItemBean.mRow = ROW_COLLECTION;
            mRefreshItemBeen.add(refreshItemBean);
        } else {
            RefreshItemBean refreshItemBean = new RefreshItemBean();
            refreshItemBean.isShow = false;
            refreshItemBean.mRow = ROW_COLLECTION;
            mRefreshItemBeen.add(refreshItemBean);
        }

        // The settings row is always appended, even when mSettingList is empty.
        ListRow settingListRow = getSettingListRow(mSettingList);
        mRowsAdapter.add(settingListRow);
        // Recorded after the settings row is added, so it counts every row in the rebuilt adapter.
        rowNum = mRowsAdapter.size();
        mItemBridgeAdapter = new ItemBridgeAdapter(mRowsAdapter);
        mItemBridgeAdapter.setAdapterListener(mBridgeAdapterListener);
        mRecyclerView.setAdapter(mItemBridgeAdapter);
        refreshRowNum();
        long loadDataEndTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "loadDataEndTime : " + String.valueOf(loadDataEndTime) + " 数据加载用时： " + String.valueOf((loadDataEndTime - loadDataStartTime)));
    }

    private int rowNum = 0;

    /**
     * 为显示的条目从第2行起依次分配当前行号。
     */
    private void refreshRowNum() {

        // Shown entries get consecutive rows from 2 in list order. For shown flags true, false,
        // true, the first entry gets row 2, the third gets row 3, and the hidden one keeps its old
        // mCurrentRow.
        if (mRefreshItemBeen != null && mRefreshItemBeen.size() > 0) {

            int num = 2;

            for (int i = 0; i < mRefreshItemBeen.size(); i++) {
                if (mRefreshItemBeen.get(i).isShow) {
                    mRefreshItemBeen.get(i).mCurrentRow = num;
                    num++;
                }
            }


        }
    }

    int mPostision;
    int lastPostision;
    private List<RefreshItemBean> mRefreshItemBeen = new ArrayList<>();

    /**
     * mRow is the nominal row, mCurrentRow the row assigned by refreshRowNum, and isShow whether
     * the row is currently present.
     */
    class RefreshItemBean {
        public int mRow;
        public int mCurrentRow;
        public boolean isShow;
    }

    /**
     * Builds the same cards as setVipList, but takes the VIP cards from the cached mVipBeanList
     * instead of a parameter.
     */
    @NonNull
    private ListRow getFirstListRow() {
        CardAccountPresenter cardAccountPresenter = new CardAccountPresenter(mOnLeftKeyListener);
        ArrayObjectAdapter firstArrayObjectAdapter = new ArrayObjectAdapter(cardAccountPresenter);
        AccountBean accountBean;
        if (BaseApplication.getInstace().getmCustomerInfo() != null) {
            accountBean = new AccountBean(BaseApplication.getInstace().getmCustomerInfo().getNickName(),
                    BaseApplication.getInstace().getmCustomerInfo().getPicUrl());
        } else {
            accountBean = new AccountBean();
        }

        accountBean.setGroupid("1");
        accountBean.setRowid("1");
        accountBean.setColumnid("1");
        firstArrayObjectAdapter.add(accountBean);
        ShipCardBean shipCardBean = new ShipCardBean();
        shipCardBean.setName("点卡兑换");
        shipCardBean.setCardType(1);
        shipCardBean.setGroupid("1");
        shipCardBean.setRowid("1");
        shipCardBean.setColumnid("2");
        firstArrayObjectAdapter.add(shipCardBean);


        ShipCardBean payOrderCardBean = new ShipCardBean();
        payOrderCardBean.setName("购买记录");
        payOrderCardBean.setCardType(2);
        payOrderCardBean.setGroupid("1");
        payOrderCardBean.setRowid("1");
        payOrderCardBean.setColumnid("3");

        firstArrayObjectAdapter.add(payOrderCardBean);

        if (mVipBeanList != null && mVipBeanList.size() > 0) {
            int num = mVipBeanList.size();
            for (int i = 0; i < num; i++) {
                // Each VIP bean is changed in place, so the cached list keeps the group, row and
                // column ids assigned here.
                VipBean vp = mVipBeanList.get(i);
                vp.setGroupid("1");
                vp.setRowid("1");
                vp.setColumnid((i + 3 + 1) + "");
                if (i == num - 1 && vp != null) {
                    vp.setTypeCode(2);
                }
                firstArrayObjectAdapter.add(vp);
            }
        } else {
            int size = firstArrayObjectAdapter.size();
            ShipCardBean payOrderCardBean1 = (ShipCardBean) firstArrayObjectAdapter.get(size - 1);
            payOrderCardBean1.setTypeCode(2);
            firstArrayObjectAdapter.replace(size - 1, payOrderCardBean1);
        }
        return new ListRow(null, firstArrayObjectAdapter);
    }

    @NonNull
    private ListRow getSettingListRow(List<SettingBean> settingBeanList) {
        CardSettingPresenter cardSettingPresenter = new CardSettingPresenter(mOnLeftKeyListener);
        ArrayObjectAdapter settingObjectAdapter = new ArrayObjectAdapter(cardSettingPresenter);
        // With no rows adapter yet, the group id falls back to 5. Otherwise it is the number of
        // rows already present.
        int num = 5;
        if (mRowsAdapter != null) {
            num = mRowsAdapter.size();
        }

        if (settingBeanList != null) {
            for (int i = 0; i < settingBeanList.size(); i++) {
                SettingBean settingBean = settingBeanList.get(i);
                settingBean.setGroupid(num + "");
                settingBean.setRowid("1");
                settingBean.setColumnid((i + 1) + "");
                settingObjectAdapter.add(settingBean);
            }
        }
        HeaderItem settingHeader = new HeaderItem("设置");
        return new ListRow(settingHeader, settingObjectAdapter);

    }

    /**
     * Maps TYPE_RECORD, TYPE_CLASS and TYPE_COLLECTION to class types 10, 11 and 12. Any other
     * type leaves class type 0 and fails on the mHeaderTitles lookup.
     */
    private ListRow getHistoryListRow(List<LearnRecordBean> list, int type, int groupid) {
        int classType = 0;
        if (type == TYPE_RECORD) {
            classType = 10;
        } else if (type == TYPE_CLASS) {
            classType = 11;
        } else if (type == TYPE_COLLECTION) {
            classType = 12;
        }
        CardClassPresenter history = new CardClassPresenter(mOnLeftKeyListener);
        ArrayObjectAdapter historyObjectAdapter = new ArrayObjectAdapter(history);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Beans are changed in place. Columns are numbered from 1 in list order, and all
                // cards share the caller's group id.
                LearnRecordBean learnRecordBean = list.get(i);
                learnRecordBean.setRowid("1");
                learnRecordBean.setColumnid((i + 1) + "");
                learnRecordBean.setGroupid(groupid + "");
                learnRecordBean.setClassType(classType);
                historyObjectAdapter.add(learnRecordBean);
            }
        }
        HeaderItem settingHeader = new HeaderItem(mHeaderTitles[type]);
        return new ListRow(settingHeader, historyObjectAdapter);
    }

    private int getFlag(String key, int defValue) {

        // Reads from the default shared preferences of BaseApplication.mContext. This is a
        // different store from the one getMessFlag reads.
        SharedPreferences spEd = PreferenceManager.getDefaultSharedPreferences(BaseApplication.mContext);

        return spEd.getInt(key, defValue);

    }

    private boolean getMessFlag() {

        return BaseApplication.mSharedPreferences.getBoolean("IfShowAdDialog", true);

    }

    /**
     * Uses slot 1 to decide the operation. If the row is present, it is replaced at index 2;
     * otherwise the row is inserted at 2 and the slot marked present. An empty list removes row 2
     * only if it was present, and marks it -1.
     */
    private void refreshMyClassRow() {
        if (myClassList != null && myClassList.size() > 0) {
            ListRow classListRow = getHistoryListRow(myClassList, TYPE_CLASS, mRowsAdapter.size());
            if (mPosArray[1] == 1) {
                mRowsAdapter.replace(2, classListRow);
            } else {
                mRowsAdapter.add(2, classListRow);
                mPosArray[1] = 1;
            }
        } else {
            if (mPosArray[1] == 1) {
                mRowsAdapter.removeItems((2), 1);
                mPosArray[1] = -1;
            }
        }
    }

    private void refreshCollectionRow() {
        if (mCollectionList != null && mCollectionList.size() > 0) {
            ListRow classListRow = getHistoryListRow(mCollectionList, TYPE_COLLECTION, mRowsAdapter.size());

            // The collection row's index depends on which earlier rows were removed. For example,
            // when the class row is gone, getCount(3) gives 3 instead of 4.
            int count = getCount(3);

            mRowsAdapter.replace(count, classListRow);

        } else {
            if (mPosArray[3] == 1) {
                // The settings row is last, so the collection row is the one just before it.
                mRowsAdapter.removeItems(mRowsAdapter.size() - 2, 1);
                mPosArray[3] = -1;
            }
        }

    }

    /**
     * Counts removed rows among slots 1 to pos - 1 and shifts the index back by that many. For pos
     * 3 with slot 1 at -1 and slot 2 at 1, before is 1 and the result is 3 - 1 + 1 = 3.
     */
    private int getCount(int pos) {
        int before = 0;
        for (int i = 1; i < pos; i++) {

            if (mPosArray[i] == -1) {
                before++;
            }
        }

        return pos - before + 1;
    }

    private void refreshNoData(int postion) {

        if (mRefreshItemBeen.get(postion).isShow) {
            mRowsAdapter.removeItems(postion, postion - 1);
            mRefreshItemBeen.get(postion).isShow = false;

            refreshRowNum();

        }

    }

    private void refreshRowData(ListRow classListRow, int postion) {

        if (mRowsAdapter != null && mRowsAdapter.size() >= 1 && postion <= 4) {
            if (mPosArray[postion] == 1) {
                mRowsAdapter.replace(postion, classListRow);
                refreshAfterSetFcouse(postion);
            } else if (mPosArray[postion] == -1) {
                mRowsAdapter.add(postion, classListRow);
                mRefreshItemBeen.get(postion).isShow = true;
                refreshRowNum();
                refreshAfterSetFcouse(postion);
            }
        }
    }

    /**
     * The selection is deferred 500 ms and reads mCurrentRow when it runs, so it uses the row
     * number refreshRowNum assigned after the adapter change. The cast requires the recycler's
     * layout manager to be a GridLayoutManager.
     */
    private void refreshAfterSetFcouse(int postion) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {


                mPostision = mRefreshItemBeen.get(postion).mCurrentRow;
                ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSelectionSmooth(mPostision);
            }
        }, 500);
    }


    /**
     * 记录各行数据的加载结果，全部返回后移除没有数据的行。
     */
    private void placeLines(int pos, boolean isSuccess) {

        Log.d(TAG, "placeLines-----" + pos + "----" + isSuccess);
        // An out-of-range pos changes no slot, but the completion check below still runs.
        if (pos >= 0 && pos < mPosArray.length) {
            if (isSuccess) {
                mPosArray[pos] = 1;
            } else {
                mPosArray[pos] = -1;
            }


        }


        boolean hasGetDataEnd = true;
        for (int i = 0; i < mPosArray.length; i++) {
            // Any slot still at 0 means a data set has not arrived yet, so no rows are removed.
            if (mPosArray[i] == 0) {
                hasGetDataEnd = false;
            }
        }
        if (hasGetDataEnd) {
            // Removes rows from the highest index down so earlier removals do not shift later
            // ones. For slots 1, -1, 1, -1, 1, row 4 is removed before row 2; going upward,
            // removing row 2 first would move the collection row to 3, and the history row would
            // be removed instead.
            for (int i = mPosArray.length - 1; i >= 0; i--) {
                mHasLoadData = true;
                if (mPosArray[i] == -1 && mRowsAdapter != null) {
                    mRowsAdapter.removeItems((i + 1), 1);
                }
            }
        }


    }
}

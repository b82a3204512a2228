/*
 * Builds and keeps current a personal-center page as a vertical list of leanback ListRows:
 * whatever addHeaderView adds, then an account row, optional rows for my courses, learning history
 * and collected courses, and a settings row placed last. refreshData asks the presenter for
 * everything, and its five callbacks each store a list, set a finish flag and message mHandler,
 * which rebuilds the whole adapter only after all five have reported. Later Otto bus events patch
 * single rows in place. Events that arrive while the page is hidden are deferred through
 * mDataChange. Voice commands toggle two settings in shared preferences and post an AreaInfo that
 * refreshDialogText turns into an updated settings card.
 */
package com.zalmevik.tvui.newhome.fragment.usercenter;

import android.content.Context;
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
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.ClassExchangeEvent;
import com.zalmevik.hicloud.edca.eventbus.event.CollectionChangeEvent;
import com.zalmevik.hicloud.edca.eventbus.event.HistoryChangeEvent;
import com.zalmevik.hicloud.edca.eventbus.event.SignonInfoEvent;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.leanback.widget.ArrayObjectAdapter;
import com.zalmevik.leanback.widget.HeaderItem;
import com.zalmevik.leanback.widget.ItemBridgeAdapter;
import com.zalmevik.leanback.widget.ListRow;
import com.zalmevik.sdk.domain.AreaInfo;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.tvui.newhome.bean.user.AccountBean;
import com.zalmevik.tvui.newhome.bean.user.LearnRecordBean;
import com.zalmevik.tvui.newhome.bean.user.SettingBean;
import com.zalmevik.tvui.newhome.bean.user.ShipCardBean;
import com.zalmevik.tvui.newhome.fragment.base.BaseContentFragment;
import com.zalmevik.tvui.newhome.fragment.base.BasePresenter;
import com.zalmevik.tvui.newhome.inter.OnLeftKeyListener;
import com.zalmevik.tvui.newhome.presenter.CardAccountPresenter;
import com.zalmevik.tvui.newhome.presenter.CardClassPresenter;
import com.zalmevik.tvui.newhome.presenter.CardSettingPresenter;
import com.zalmevik.tvui.newhome.presenter.NewPresenterSelector;
import com.zalmevik.tvui.newhome.view.tabview.Channel;
import com.ju.lib.voiceinteraction.logic.VoiceAction;
import com.ju.lib.voiceinteraction.logic.VoiceMessage;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 个人中心
 */
public class UserCenterFragment extends BaseContentFragment implements UserCenterInterface,
        VoiceAction.IResponable{
    private static final String TAG = UserCenterFragment.class.getSimpleName();

    public static boolean IsonClickHelpOrNet = false;

    private static final String EXCEPTION_REPORT_TAG = "028";

    /**
     * Completion flags for the five loads started by refreshData, set by the matching set...List
     * callbacks; MSG_DATA_OK rebuilds only when every one is true.
     */
    private boolean IsAccountFinish = false;
    private boolean IsPayedFinish = false;
    private boolean IsDbFinish = false;
    private boolean IsCollectionFinish = false;
    private boolean IsSettingFinish = false;

    public boolean IsfirstResume = true;
    //我的课程列表
    private List<LearnRecordBean> myClassList;

    //播放历史数据
    private List<LearnRecordBean> mHistoryLists;

    //收藏的媒资信息
    private List<MediaInfo> mMediaList;

    //收藏的播放列表(与收藏的媒资不是同一个List,区分开)
    private List<LearnRecordBean> mCollectionList;

    //设置列表的数据
    private List<SettingBean> mSettingList;

    /**
     * Reset to 0 on every full rebuild in setUseCenterView.
     */
    private int mSelectPostion;

    private static final long ONEDAY = 60 * 60 * 24 * 1000;

    private static final int PAID_HISTORY_TYPE = 2;
    private static final int CARD_EXCHANGE_TYPE = 1;

    private static final int TYPE_RECORD = 0;
    private static final int TYPE_CLASS = 1;
    private static final int TYPE_COLLECTION = 2;

    /**
     * Row objects kept so partial updates can find, patch or remove their row; a null field means
     * that row is not currently in mRowsAdapter.
     */
    private ListRow mAccountRow;
    private ListRow mHistoryRow;
    private ListRow mClassRow;
    private ListRow mCollectionRow;
    private ListRow mSettingListRow;

    /**
     * True from refreshData until the first full rebuild, so the list callbacks report through
     * MSG_DATA_OK; when false they send their single-row message instead.
     */
    private boolean mIsRefreshType;

    private static final String ACCOUNT_GROUP = "1";

    private static final String ACCOUNT_GROUP_ROW = "1";

    private static final int ROW_ACCOUNT = 1;
    private static final int ROW_MYCLASS = 2;
    private static final int ROW_HISTORY = 3;
    private static final int ROW_COLLECTION = 4;


    private static final int ACCOUNT_ROW_LAST_COLUMN = 2;

    /**
     * Elapsed-realtime mark taken each time refreshData starts a load.
     */
    private long mStartHttpTime;


    private static final int MSG_DATA_OK = 30000;

    private static final int MSG_ACCOUN_DATA = 30001;

    private static final int MSG_VIP_DATA = 30002;

    private static final int MSG_DB_DATA = 30004;

    private static final int MSG_COLLECTION_DATA = 30005;

    private static final int MSG_ACCOUNT_DATA = 30006;

    private static final int MSG_RESUME_REFRESH = 30007;

    /**
     * Indexed by the type argument of getHistoryListRow: 0 history, 1 my courses, 2 collection.
     */
    private final String[] mHeaderTitles = new String[]{"学习记录", "我的课程", "收藏的课程"};
    /**
     * Index of the last row, the settings row, refreshed after each full rebuild or single-row
     * patch.
     */
    public static int rowNum = 0;

    /**
     * Set by the bus handlers when an event arrives while the page is hidden, and consumed in
     * setUserVisibleHint to trigger one full refresh on the next show.
     */
    private boolean mDataChange;
    /**
     * The presenter callbacks message this handler, so row changes run on the handler's looper
     * thread; the isAdded check drops messages that arrive after the fragment left its activity.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "handleMessage ===>:attach activity::" + isAdded());
            if (isAdded()) {
                switch (msg.what) {
                    case MSG_DATA_OK:
                        // Rebuilds only once all five loads have reported. The flags are cleared
                        // here after a full rebuild and when a refresh starts, and mIsRefreshType goes false so later
                        // single-source callbacks patch rows through MSG_VIP_DATA, MSG_DB_DATA or
                        // MSG_COLLECTION_DATA instead.
                        if (IsAccountFinish && IsPayedFinish && IsDbFinish && IsCollectionFinish && IsSettingFinish) {
                            Log.e(TAG, "data all finish");
                            setUseCenterView();
                            hideLoadingView();
                            mIsRefreshType = false;
                            IsAccountFinish = false;
                            IsPayedFinish = false;
                            IsDbFinish = false;
                            IsCollectionFinish = false;
                            IsSettingFinish = false;
                            setPagerDataFlag();
                            rowNum = mRowsAdapter.size() -1;
                        }
                        break;
                    // Sent by setClassList outside a refresh: patches only the my-courses row.
                    case MSG_VIP_DATA:
                        updateVipData();
                        rowNum = mRowsAdapter.size() -1;
                        break;
                    // Sent by setHistoryList outside a refresh: patches only the history row.
                    case MSG_DB_DATA:
                        updateDBData();
                        rowNum = mRowsAdapter.size() -1;
                        break;
                    // Sent by setCollectionList outside a refresh: patches only the collection
                    // row.
                    case MSG_COLLECTION_DATA:
                        upDateCollection();
                        rowNum = mRowsAdapter.size() -1;
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Inserts, refills or removes the history row. Rows sit as header 0, account 1, optional
     * courses 2, then history, so history goes to index 3 when a courses row exists and to 2
     * otherwise. For example, with a courses row present, new history lands at 3 and pushes the
     * collection and settings rows down one.
     */
    private void updateDBData(){
        int index;
        if(mClassRow == null){
            index = 2;
        }else{
            index = 3;
        }
        if(mHistoryRow == null){
            if(mHistoryLists != null && mHistoryLists.size() > 0){
                mHistoryRow = getHistoryListRow(mHistoryLists, 0,index);
                mRowsAdapter.add(index, mHistoryRow);
            }
        }else{
            if(mHistoryLists != null && mHistoryLists.size() > 0){
                ArrayObjectAdapter arrayObjectAdapter = (ArrayObjectAdapter) mHistoryRow.getAdapter();
                // Refills the existing row's adapter in place rather than replacing the ListRow,
                // so the row object and its position stay the same.
                arrayObjectAdapter.clear();
                for(LearnRecordBean learnRecordBean : mHistoryLists){
                    arrayObjectAdapter.add(learnRecordBean);
                }
            }else{
                // An empty or null list removes the row and nulls the field, so the next non-empty
                // load goes through the insert branch again.
                mRowsAdapter.remove(mHistoryRow);
                mHistoryRow = null;
            }
        }
    }

    /**
     * Inserts, refills or removes the collection row. New rows go at size-1, just before the
     * settings row, which stays last: with 5 rows, setIndex is 4 and settings moves to 5.
     */
    private void upDateCollection(){
        int setIndex = mRowsAdapter.size()-1;
        if(mCollectionRow == null){
            if(mCollectionList != null && mCollectionList.size() >0){
                mCollectionRow = getHistoryListRow(mCollectionList,2,setIndex);
                mRowsAdapter.add(setIndex,mCollectionRow);
            }
        }else{
            if(mCollectionList != null && mCollectionList.size() > 0){
                ArrayObjectAdapter arrayObjectAdapter = (ArrayObjectAdapter) mCollectionRow.getAdapter();
                arrayObjectAdapter.clear();
                for(LearnRecordBean learnRecordBean: mCollectionList){
                    arrayObjectAdapter.add(learnRecordBean);
                }
            }else{
                mRowsAdapter.remove(mCollectionRow);
                mCollectionRow = null;
            }
        }
    }

    /**
     * Inserts, refills or removes the my-courses row, which always belongs at index 2, directly
     * after the account row at 1.
     */
    private void updateVipData(){
        if(mClassRow == null){
            if(myClassList != null && myClassList.size() > 0) {
                mClassRow = getHistoryListRow(myClassList, 1,2);
                mRowsAdapter.add(2,mClassRow);
            }
        }else{
            if(myClassList != null && myClassList.size() > 0){
                ArrayObjectAdapter arrayObjectAdapter = (ArrayObjectAdapter) mClassRow.getAdapter();
                arrayObjectAdapter.clear();
                for(LearnRecordBean learnRecordBean : myClassList){
                    arrayObjectAdapter.add(learnRecordBean);
                }
            }else{
                mRowsAdapter.remove(mClassRow);
                mClassRow = null;
            }
        }
    }

    /**
     * Marks the page as loaded for the base class; setUserVisibleHint needs mHasLoadData before it
     * will refresh on a data change.
     */
    private void setPagerDataFlag() {
        mHasLoadData = true;
        mTrimLevel = 0;
    }

    /**
     * Stores the left-key listener and sliding container in base-class fields; the cards'
     * presenters receive mOnLeftKeyListener when rows are built.
     */
    public static UserCenterFragment newInstance(OnLeftKeyListener onLeftKeyListener,
                                                 SlidingPaneLayout slidingPanelLayout) {
        UserCenterFragment contentContainerFragment = new UserCenterFragment();
        contentContainerFragment.mOnLeftKeyListener = onLeftKeyListener;
        contentContainerFragment.mContainerLayout = slidingPanelLayout;
        return contentContainerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscribe methods below receive bus events; onDestroy
        // unregisters.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new UserCenterPrenter();
    }

    /**
     * Casts the base-class presenter created by createPresenter.
     */
    private UserCenterPrenter getCurrentPresenter() {
        return (UserCenterPrenter) mBasePresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset each time the view is recreated.
        IsfirstResume = true;
        Log.e(TAG,"onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mRecyclerView != null){
            // Sets the vertical spacing between rows of the list.
            mRecyclerView.setVerticalMargin(getResources().getDimensionPixelOffset(R.dimen.dimen_10));
        }
    }

    @Override
    protected void getServiceData() {
        // The base class's data-load hook starts a full refresh.
        refreshData();
    }

    @java.lang.Override
    protected void onCacheRelease() {
        Log.i(TAG, "onCacheRelease: ----");
    }

    /**
     * Starts a full reload: shows the loading view, routes all callbacks to MSG_DATA_OK and clears
     * the five flags, so leftovers from earlier single-row updates cannot trigger an early
     * rebuild. Without a presenter, it returns before any state changes.
     */
    public void refreshData() {
        Log.d(TAG, "learn history refreshData");
        if (getCurrentPresenter() == null) {
            Log.e(TAG, "getCurrentPresenter() == NULL");
            return;
        }
        mStartHttpTime = SystemClock.elapsedRealtime();
        showLoadingView();
        mIsRefreshType = true;
        IsAccountFinish = false;
        IsPayedFinish = false;
        IsDbFinish = false;
        IsCollectionFinish = false;
        IsSettingFinish = false;
        // Empties the previous lists before the presenter delivers new ones.
        initList(mHistoryLists);
        initList(myClassList);
        initList(mCollectionList);
        initList(mSettingList);

        getCurrentPresenter().getContent();
    }

    /**
     * Clears a non-null list in place; the list object held by the caller keeps its identity.
     */
    private <T> void initList(List<T> list) {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i(TAG, "setUserVisibleHint befor="+mIsVisibleToUser+",now="+isVisibleToUser+",mDataChange="+mDataChange+",hasloadData"+mHasLoadData);

        // The presenter is told of the visibility change before any refresh is started.
        if (mBasePresenter != null) {
            mBasePresenter.setUserVisibleHint(isVisibleToUser);
        }
        // Refreshes only when a hidden page becomes visible, an event marked data as changed
        // meanwhile, and a first load has finished. The stored flag is compared with the new value
        // before the base class receives it.
        if (!mIsVisibleToUser && isVisibleToUser && mDataChange && mHasLoadData) {
            refreshData();
            mDataChange = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "learn history mIsVisibleToUser====>" + mIsVisibleToUser);

    }

    @Override
    protected void setBackGround(boolean isVisibleToUser) {
    }

    /**
     * Discards the old adapter and builds a new one in fixed order: header, account, my courses,
     * history, collection, settings. Each list row is added only when its list is non-empty, and
     * otherwise its field is nulled so the update methods later insert rather than refill. The
     * groupid passed is the position the row is about to take, e.g. with no courses the history
     * row gets group 2.
     */
    private void setUseCenterView() {
        Log.e(TAG, "use data start");
        mSelectPostion = 0;
        SystemClock.elapsedRealtime();
        newPresenterSelector = new NewPresenterSelector();
        mRowsAdapter = new ArrayObjectAdapter(newPresenterSelector);

        //添加标题
        addHeaderView();

        mAccountRow = getFirstListRow();
        mRowsAdapter.add(mAccountRow);
        if (myClassList != null && myClassList.size() > 0){
            mClassRow = getHistoryListRow(myClassList,1,mRowsAdapter.size());
            mRowsAdapter.add(mClassRow);
        }else{
            mClassRow = null;
        }

        if (mHistoryLists != null && mHistoryLists.size() > 0){
            mHistoryRow = getHistoryListRow(mHistoryLists,0,mRowsAdapter.size());
            mRowsAdapter.add(mHistoryRow);
        }else{
            mHistoryRow = null;
        }

        if (mCollectionList != null && mCollectionList.size() > 0){
            mCollectionRow = getHistoryListRow(mCollectionList,2,mRowsAdapter.size());
            mRowsAdapter.add(mCollectionRow);
        }
        else {
            mCollectionRow = null;
        }
        mSettingListRow = getSettingListRow(mSettingList);
        mRowsAdapter.add(mSettingListRow);

        // A new ItemBridgeAdapter must be set on the RecyclerView for the new rows adapter to
        // show.
        mItemBridgeAdapter = new ItemBridgeAdapter(mRowsAdapter);
        mItemBridgeAdapter.setAdapterListener(mBridgeAdapterListener);
        mRecyclerView.setAdapter(mItemBridgeAdapter);

    }

    /**
     * Checks the expected layout, account row at 1 and settings row last past index 1, and falls
     * back to a full refresh when it does not hold. A full refresh also runs when there are fewer
     * than 3 rows.
     */
    public void setThreeView(){
        if (mRowsAdapter != null && mRowsAdapter.size() > 2){
            int currentAccountRow = mRowsAdapter.indexOf(mAccountRow);
            Log.e(TAG,"账号行的位置 == "+currentAccountRow);
            int lastOneRow = mRowsAdapter.size()-1;
            int currentSettingRow = mRowsAdapter.indexOf(mSettingListRow);
            Log.e(TAG,"设置行的位置 == "+currentSettingRow);
            if (currentAccountRow != 1 || currentSettingRow <= 1 || currentSettingRow != lastOneRow){
                Log.e(TAG,"刷新单行出现错误1，刷新全部列表");
                refreshData();
            }
        }else{
            Log.e(TAG,"刷新单行出现错误2，刷新全部列表");
            refreshData();
        }
    }

    /**
     * Builds the account row without a header: the account card as column 1, card exchange as 2
     * and paid history as 3, all in group and row "1". Without customer info an empty AccountBean
     * is used.
     */
    @NonNull
    private ListRow getFirstListRow() {

        CardAccountPresenter usercarpresenter = new CardAccountPresenter(mOnLeftKeyListener);
        ArrayObjectAdapter mainObjectAdapter = new ArrayObjectAdapter(usercarpresenter);

        AccountBean centerView = null;
        if(BaseApplication.getInstace().getmCustomerInfo() != null){
            centerView = new AccountBean(
                    BaseApplication.getInstace().getmCustomerInfo().getNickName(),BaseApplication.getInstace().getmCustomerInfo().getPicUrl());
        }else{
            centerView = new AccountBean();
        }
        centerView.setGroupid(ACCOUNT_GROUP);
        centerView.setRowid(ACCOUNT_GROUP_ROW);
        centerView.setColumnid("1");
        mainObjectAdapter.add(centerView);

        ShipCardBean shipCardBean = new ShipCardBean();
        shipCardBean.setName(getResources().getString(R.string.myview_item_card_exchange_title));
        shipCardBean.setCardType(CARD_EXCHANGE_TYPE);
        shipCardBean.setGroupid(ACCOUNT_GROUP);
        shipCardBean.setRowid(ACCOUNT_GROUP_ROW);
        shipCardBean.setColumnid("2");
        mainObjectAdapter.add(shipCardBean);

        ShipCardBean payOrderCardBean = new ShipCardBean();
        payOrderCardBean.setName(getResources().getString(R.string.myview_item_paid_history_title));
        payOrderCardBean.setCardType(PAID_HISTORY_TYPE);
        payOrderCardBean.setGroupid(ACCOUNT_GROUP);
        payOrderCardBean.setRowid(ACCOUNT_GROUP_ROW);
        payOrderCardBean.setColumnid("3");
        mainObjectAdapter.add(payOrderCardBean);

        // Tags the final card, here paid history, with ACCOUNT_ROW_LAST_COLUMN as its type code.
        int size = mainObjectAdapter.size();
        ShipCardBean data = (ShipCardBean)mainObjectAdapter.get(size - 1);
        data.setTypeCode(ACCOUNT_ROW_LAST_COLUMN);
        mainObjectAdapter.replace(size - 1,data);

        return new ListRow(null, mainObjectAdapter);
    }

    /**
     * Builds the settings row with its header; each item gets row "1" and a 1-based column id, and
     * a null list yields an empty row that still has the header.
     */
    @NonNull
    private ListRow getSettingListRow(List<SettingBean> settingBeanList) {

        //设置行数据
        CardSettingPresenter cardSettingPresenter = new CardSettingPresenter(mOnLeftKeyListener);
        ArrayObjectAdapter settingObjectAdapter = new ArrayObjectAdapter(cardSettingPresenter);
        SettingBean settingBean = null;

        if(settingBeanList != null){
            for(int i = 0;i<settingBeanList.size();i++){
                settingBean = settingBeanList.get(i);
                settingBean.setRowid("1");
                settingBean.setColumnid(""+(i+1));
                settingObjectAdapter.add(settingBean);
            }
        }

        HeaderItem settingHeader = new HeaderItem(getResources().getString(R.string.myview_setting_title));

        return new ListRow(settingHeader, settingObjectAdapter);
    }

    /**
     * Builds one learn-record row: type 0, 1 or 2 picks classType 10, 11 or 12 and the header
     * title at the same index. Every item is stamped with row "1", its 1-based column and the
     * given groupid. Any other type would index past mHeaderTitles.
     */
    private ListRow getHistoryListRow(List<LearnRecordBean> list,int type,int groupid){
        int classType = 0;
        if (type == 0){
            classType = 10;
        }else if ( type == 1){
            classType = 11;
        }else if (type == 2){
            classType = 12;
        }

        CardClassPresenter history = new CardClassPresenter(mOnLeftKeyListener);
        ArrayObjectAdapter historyObjectAdapter = new ArrayObjectAdapter(history);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                LearnRecordBean learnRecordBean = list.get(i);
                learnRecordBean.setRowid("1");
                learnRecordBean.setColumnid("" + (i + 1));
                learnRecordBean.setGroupid("" + groupid);
                learnRecordBean.setClassType(classType);
                historyObjectAdapter.add(learnRecordBean);
            }
        }
        HeaderItem settingHeader = new HeaderItem(mHeaderTitles[type]);
        ListRow listRow = new ListRow(settingHeader, historyObjectAdapter);
        return listRow;
    }

    /**
     * Reads an int flag from the default shared preferences, the store that the voice handler
     * writes the eye-protection flag to.
     */
    private int getFlag(String key,int defValue) {
        SharedPreferences spEd
                = PreferenceManager.getDefaultSharedPreferences(
                BaseApplication.mContext);
        return spEd.getInt(key,defValue);
    }

    /**
     * Reads the message-dialog flag from the application's own preferences, defaulting to true.
     */
    private boolean getMessFlag(){
        SharedPreferences sp = BaseApplication.mSharedPreferences;

        return sp.getBoolean("IfShowAdDialog",true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Voice handler for five key phrases from string resources; the matching branch updates a
     * preference and posts an AreaInfo whose id picks the settings card to redraw.
     */
    private VoiceAction.RespondAction mRespondActionImpl = new VoiceAction.RespondAction() {

        @Override
        public List<String> getVoiceEventKeyList() {
            List<String> mList = new ArrayList<>();
                mList.add(getString(R.string.eye_protect_open));
                mList.add(getString(R.string.eye_protect_close));
                mList.add(getString(R.string.msg_dialog_yes));
                mList.add(getString(R.string.msg_dialog_no));
                mList.add(getString(R.string.msg_dialog_close));
            return mList;
        }

        @Override
        public boolean respondVoiceEventAction(VoiceMessage message, Handler mainThreadHandler) {
            String keyWord = message.getmKeyword();
            mainThreadHandler.post(new Runnable() {
                public void run() {
                    AreaInfo messageText = new AreaInfo();
                    // Current dialog setting, read so the yes and no branches only write and
                    // report when the value actually changes.
                    boolean b = BaseApplication.mSharedPreferences.getBoolean("IfShowAdDialog",true);

                    if (getString(R.string.eye_protect_open).equals(keyWord)) {
                        SharedPreferences.Editor spEd
                                = PreferenceManager.getDefaultSharedPreferences(
                                BaseApplication.mContext).edit();
                        // Stored 0 means on; refreshDialogText shows 1 as not enabled and anything
                        // else as enabled.
                        spEd.putInt("protect_eye_remind",0);
                        spEd.apply();
                        messageText.setId(2);
                        messageText.setName("开启");
                    }else if (getString(R.string.eye_protect_close).equals(keyWord)) {
                        SharedPreferences.Editor spEd
                                = PreferenceManager.getDefaultSharedPreferences(
                                BaseApplication.mContext).edit();
                        spEd.putInt("protect_eye_remind",1);
                        spEd.apply();
                        messageText.setId(2);
                        messageText.setName("未开启");
                    }else if (getString(R.string.msg_dialog_yes).equals(keyWord)) {

                        if (!b){
                            BaseApplication.mSharedPreferences.edit().putBoolean("IfShowAdDialog",true).commit();
                            messageText.setId(3);
                            messageText.setName("允许");
                        }
                    }else if (getString(R.string.msg_dialog_no).equals(keyWord) || getString(R.string.msg_dialog_close).equals(keyWord)) {

                        if (b){
                            BaseApplication.mSharedPreferences.edit().putBoolean("IfShowAdDialog",false).commit();
                            messageText.setId(3);
                            messageText.setName("不允许");
                        }
                    }
                    // Posted even when no branch set an id; refreshDialogText only acts on ids 1
                    // to 3.
                    BusProvider.getInstance().post(messageText);
                }
            });
            return true;
        }
    };

    @Override
    public VoiceAction.IRespondAction getRespondAction() {
        return this.mRespondActionImpl;
    }

    @Subscribe
    public void refreshDialogText(AreaInfo info){
        if (info != null && mRowsAdapter != null){
            int size = mRowsAdapter.size();
            int currentSettingRow = mRowsAdapter.indexOf(mSettingListRow);
            if (currentSettingRow > 1 && currentSettingRow == size -1) {
                ListRow listRow = (ListRow)mRowsAdapter.get(size - 1);

                ArrayObjectAdapter arrayAdapter = (ArrayObjectAdapter)listRow.getAdapter();
                switch (info.getId()){
                    case 1:
                        SettingBean settingBean1 = new SettingBean(1,"清晰度",info.getName());
                        settingBean1.setRowid("1");
                        settingBean1.setColumnid("1");
                        arrayAdapter.replace(0,settingBean1);
                        break;
                    case 2:
                        SettingBean settingBean2 = new SettingBean(2,"护眼提醒",getFlag("protect_eye_remind",0) == 1?"未开启":"开启");
                        settingBean2.setRowid("1");
                        settingBean2.setColumnid("2");
                        arrayAdapter.replace(1,settingBean2);
                        break;
                    case 3:
                        SettingBean settingBean3 = new SettingBean(3,"消息弹窗",getMessFlag() ? "允许":"不允许");
                        settingBean3.setRowid("1");
                        settingBean3.setColumnid("3");
                        arrayAdapter.replace(2,settingBean3);
                        break;
                }
            }else{
                Log.e(TAG,"设置行出现错误，刷新全部列表");
                refreshData();
            }
        }
    }

    @Subscribe
    public void refreshAccount(SignonInfoEvent signonInfoEvent){
        if (signonInfoEvent.getTypeInfo() == 1) {
            Log.e(TAG, "my view refreshAccount(), signonInfoEvent.getSignonInfo()!=null");
        } else {
            Log.e(TAG, "account change");
            if(BaseApplication.sIsUpDatePic){
                Log.e(TAG,"update pic");
                upDatePic();
                BaseApplication.sIsUpDatePic = false;
            }else{
                if(!CommonUtils.isApplicationBroughtToBackground(BaseApplication.mContext)) {
                    Log.e(TAG, "refresh all data");
                    refreshData();
                }
            }
        }
    }

    /**
     * Replaces the first card of row 1, the account row, with one built from current customer
     * info; nothing happens while the adapter has 3 rows or fewer.
     */
    private void upDatePic(){
        if(mRowsAdapter != null && mRowsAdapter.size() > 2){
            ListRow listRow = (ListRow) mRowsAdapter.get(1);
            ArrayObjectAdapter arrayAdapter = (ArrayObjectAdapter)listRow.getAdapter();
            AccountBean centerView = null;
            if(BaseApplication.getInstace().getmCustomerInfo() != null){
                centerView = new AccountBean(
                        BaseApplication.getInstace().getmCustomerInfo().getNickName(),BaseApplication.getInstace().getmCustomerInfo().getPicUrl());
            }else{
                centerView = new AccountBean();
            }
            centerView.setGroupid(ACCOUNT_GROUP);
            centerView.setRowid(ACCOUNT_GROUP_ROW);
            centerView.setColumnid("1");
            arrayAdapter.replace(0, centerView);
        }
    }

    @Subscribe
    public void refreshVipRow(Channel vipBuyEvent){
        if(!mIsVisibleToUser){
            mDataChange = true;
            return;
        }
        if(mRowsAdapter == null){
            return;
        }
        if(getCurrentPresenter() != null){
            getCurrentPresenter().getPayedDatas();
        }
    }

    @Subscribe
    public void refreshMyClass(ClassExchangeEvent classEvent){
        if(!mIsVisibleToUser){
            mDataChange = true;
            return;
        }
        if(mRowsAdapter == null){
            return;
        }
        if(getCurrentPresenter() != null){
            getCurrentPresenter().getPayedDatas();
        }
    }

    @Subscribe
    public void refreshHistory(HistoryChangeEvent event){
        if(!mIsVisibleToUser){
            mDataChange = true;
            Log.d(TAG, "learn history refreshHistory invisible to user===>:" + mIsVisibleToUser);

            return;
        }
        if(mRowsAdapter == null){
            return;
        }
        Log.e(TAG,"start refreshHistory");
        if(getCurrentPresenter()!= null){
            getCurrentPresenter().getDBdata();
        }
    }

    @Subscribe
    public void refreshCollection(CollectionChangeEvent event){

        if(!mIsVisibleToUser){
            mDataChange = true;
            return;
        }
        if(mRowsAdapter == null){
            return;
        }
        if(getCurrentPresenter()!= null){
            getCurrentPresenter().getCollectionData();
        }
    }

    @Override
    public void setAccountList() {
        Log.d(TAG, "refresh data setAccountList finish");
        IsAccountFinish = true;
        mHandler.sendEmptyMessage(MSG_DATA_OK);
    }

    @Override
    public void setClassList(List<LearnRecordBean> leanRecordList) {
        Log.d(TAG, "refresh data setClassList finish");
        myClassList = leanRecordList;
        IsPayedFinish = true;
        if (mIsRefreshType) {
            mHandler.sendEmptyMessage(MSG_DATA_OK);
        } else {
            mHandler.sendEmptyMessage(MSG_VIP_DATA);
        }
    }

    @Override
    public void setHistoryList(List<LearnRecordBean> historyList) {
        Log.d(TAG,"refresh data setHistoryList finish");
        mHistoryLists = historyList;
        IsDbFinish = true;
        if(mIsRefreshType){
            mHandler.sendEmptyMessage(MSG_DATA_OK);
        }else{
            mHandler.sendEmptyMessage(MSG_DB_DATA);
        }
    }

    @Override
    public void setCollectionList(List<LearnRecordBean> collectionList) {
        Log.d(TAG,"refresh data setCollectionList finish");
        mCollectionList = collectionList;
        IsCollectionFinish = true;
        if(mIsRefreshType){
            mHandler.sendEmptyMessage(MSG_DATA_OK);
        }else{
            mHandler.sendEmptyMessage(MSG_COLLECTION_DATA);
        }
    }

    @Override
    public void setSettingList(List<SettingBean> settingList) {
        Log.d(TAG,"refresh data setSettingList");
        mSettingList = settingList;
        IsSettingFinish = true;
        mHandler.sendEmptyMessage(MSG_DATA_OK);
    }

    @java.lang.Override
    public Object getViewTag() {
        return super.getViewTag();
    }
}

/*
 * Shows the user's collected media as a focusable grid, fetched over HTTP, and lets the user open
 * an item or remove one or all of them. Removal starts from a dialog opened by the menu key or by
 * a spoken delete command. onCreate reads the launch extras and starts the first fetch. Each
 * successful fetch stores the list in mCollectList, builds the adapter on the first load and only
 * notifies it after that; onRestart fetches again. mSelectPosition is shared state: focus changes
 * write it, the key handler reads it to block moves past the grid edges, a single delete removes
 * that index, and binding gives focus back to that item. The timing fields turn request start and
 * finish times into durations for the log reports.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.eventbus.BusProvider;
import com.zalmevik.hicloud.edca.eventbus.event.CollectionChangeEvent;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.util.GetInItDataUtil;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.view.CollectionDeleteDialog;
import com.zalmevik.hicloud.edca.view.LoadingView;
import com.zalmevik.hicloud.edca.view.recyclerview.CollectDecoration;
import com.zalmevik.hicloud.edca.view.recyclerview.CollectLayoutManager;
import com.zalmevik.sdk.domain.BasicInfo;
import com.zalmevik.sdk.domain.CollectionMedia;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.newhome.view.FirstLineRecyclerView;
import com.zalmevik.tvui.utils.Utils;
import com.ju.lib.voiceinteraction.logic.VoiceAction;
import com.ju.lib.voiceinteraction.logic.VoiceMessage;
import com.ju.lib.voiceinteraction.logic.VoiceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CollectionDetailActivity extends BaseActivity implements VoiceAction.IResponable {
    private static final String TAG = CollectionDetailActivity.class.getSimpleName();
    /**
     * Passed as the first argument to every processLogReport call in this class.
     */
    private static final String LOG_REPORT_TAG = "150";
    private Context mContext;
    private long mCreateTime;
    /**
     * Set at the start of both the fetch and the delete requests and read in their success
     * callbacks, so each reported duration runs from the most recent request start.
     */
    private long mBeginHttpTime;
    private long mFinishHttpTime;
    private FirstLineRecyclerView mRecyclerView;
    /**
     * Adapter position of the focused item. The focus listener keeps it current, and deleteCurrent
     * removes the list entry at this index.
     */
    private int mSelectPosition = 0;
    /**
     * Used both for the layout manager's span count and for the edge arithmetic in the key
     * listener, so changing it changes the layout and the blocked moves together.
     */
    private int mColumns = 4; // 一行显示的数目
    private CollectAdapter mCollectAdapter;
    /**
     * Null until a fetch succeeds with a list, and replaced as a whole reference on each later
     * fetch; the adapter reads this field directly.
     */
    private List<CollectionMedia.CollectMedia> mCollectList;
    private LoadingView mLoadingView;
    private CollectionDeleteDialog mDeleteDialog;
    private TextView mTextCollectSize;
    /**
     * When this is null, onCreate shows an error view and makes no request.
     */
    private String mHttp;

    private String mThirdPackageName;
    private String mGroupId;
    private String mRowId;
    private String mColumnId;
    private String mSrcCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the first request can report how long preparation took after creation
        // (mBeginHttpTime minus this value).
        mCreateTime = SystemClock.elapsedRealtime();
        setContentView(R.layout.activity_collection_detail);
        mContext = this;
        mRecyclerView = (FirstLineRecyclerView) findViewById(R.id.collection_recyclerview);
        mLoadingView = (LoadingView) findViewById(R.id.collection_loading);
        mTextCollectSize = (TextView) findViewById(R.id.collect_size);

        mHttp = GetInItDataUtil.getHttp(mContext, 11005);

        // Must run before the request, because getLogMap reads the source fields and mSrcCode that
        // this call sets.
        receiveIntentData();

        if (mHttp != null) {
            Log.d(TAG, "http" + mHttp);
            // true makes the request show the loading view and report the preparation time;
            // refreshes pass false.
            requestCollectionData(true); // 准备数据
        } else {
            mLoadingView.showErrorView(getString(R.string.data_load_null));
        }

        // The dialog is prepared even when no request was made.
        initDeleteDialog();

    }


    /**
     * Copies the source extras from the launch intent. TextUtils.isEmpty also treats null as
     * empty, so when getSrcEventCode gives nothing the fixed fallback code is used instead.
     */
    private void receiveIntentData() {
        if (getIntent() != null) {
            mThirdPackageName = getIntent().getStringExtra("srcpackagename");
            mGroupId = getIntent().getStringExtra("srcgroupid");
            mRowId = getIntent().getStringExtra("srcrowid");
            mColumnId = getIntent().getStringExtra("srccolumnid");
            mSrcCode = getSrcEventCode(mThirdPackageName);
            if (TextUtils.isEmpty(mSrcCode)) {
                mSrcCode = "232000";
            }
        }
    }

    /**
     * Builds the parameters sent with each fetch. When a third-party package name is present, only
     * that key is added. Otherwise row, column and group ids are added, each set to "-1" when
     * missing, plus the current channel id. Example: launched with srcrowid "3" only, the map gets
     * srcrowid "3", srccolumnid "-1" and srcgroupid "-1".
     */
    private Map<String, String> getLogMap() {
        HashMap<String, String> map = HiSDKLogReport.getInstance(getApplication()).getSysPublicParam(mSrcCode, "208000");
        if (!TextUtils.isEmpty(mThirdPackageName)) {
            map.put("srcpackagename", mThirdPackageName);
        } else {
            map.put("srcrowid", TextUtils.isEmpty(mRowId) ? "-1" : mRowId);
            map.put("srccolumnid", TextUtils.isEmpty(mColumnId) ? "-1" : mColumnId);
            map.put("srcgroupid", TextUtils.isEmpty(mGroupId) ? "-1" : mGroupId);
            map.put("srctabid", BaseApplication.currentChannelID + "");
        }
        return map;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches again without the loading view or the preparation report, so the grid stays
        // visible while the list is refreshed with any changes made while the activity was
        // stopped.
        requestCollectionData(false);
    }

    /**
     * Creates the dialog only once, but attaches a new background capture and listener on each
     * call. The delete-all path dismisses the dialog before its request; the single-delete path
     * leaves it open until the request callback dismisses it.
     */
    private void initDeleteDialog() {
        Log.d(TAG, "init deleteDialog");
        if (mDeleteDialog == null) {
            mDeleteDialog = new CollectionDeleteDialog(mContext, R.style.fullscreen_setting_dialog);
        }

        mDeleteDialog.setBackGround(getRootBitmap()).listener(new CollectionDeleteDialog.OnDeleteListener() {
            @Override
            public void deleteAll() {
                Log.d(TAG, "click dialog cancel");
                mDeleteDialog.dismiss();
                // The activity qualifier is needed because inside this anonymous listener a bare
                // deleteAll() would call the listener's own method.
                CollectionDetailActivity.this.deleteAll();
            }

            @Override
            public void deleteCuurent() {
                deleteCurrent();
            }
        });
    }

    /**
     * Sends only the id of the item at mSelectPosition, so that index must be valid in
     * mCollectList when the dialog is confirmed.
     */
    private void deleteCurrent() {
        Log.d(TAG, "click positiveBtn position：" + mSelectPosition);
        JSONArray ids = new JSONArray();
        int id = mCollectList.get(mSelectPosition).getId();
        ids.put(id);

        HashMap<String, String> logMap = HiSDKLogReport.getInstance(getApplication()).getSysPublicParam("208000", "208001");
        logMap.put("mediaid", id + "");
        Log.d(TAG, "onClick ===>:" + logMap.toString());
        deleteCollection(ids, false, logMap);
    }

    /**
     * One pass fills the request array and a comma-joined id string for the log. Example: ids 12,
     * 7 and 30 give "12,7,30"; an empty list gives an empty array and an empty string.
     */
    private void deleteAll() {
        JSONArray ids = new JSONArray();

        String mediaIds = "";
        for (CollectionMedia.CollectMedia collectMedia : mCollectList) {
            int id = collectMedia.getId();
            // The first id is added without a separator, and every later id is prefixed with a
            // comma.
            if (TextUtils.isEmpty(mediaIds)) {
                mediaIds += id;
            } else {
                mediaIds += "," + id;
            }

            ids.put(id);
        }

        HashMap<String, String> logMap = HiSDKLogReport.getInstance(getApplication()).getSysPublicParam("208000", "208002");
        logMap.put("mediaid", mediaIds);
        Log.d(TAG, "onClick ===>:" + logMap.toString());
        deleteCollection(ids, true, logMap);
    }

    /**
     * Shared by both delete paths; deleteAll chooses whether the local list is cleared or only the
     * selected entry is removed.
     */
    private void deleteCollection(JSONArray ids, final boolean deleteAll, Map<String, String> logMap) {
        mBeginHttpTime = SystemClock.elapsedRealtime();
        EduHttpDnsUtils.getInstance().cancelCollection(mContext, ids, logMap, new IHttpCallback<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo obj) {
                mFinishHttpTime = SystemClock.elapsedRealtime();
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(
                        LOG_REPORT_TAG, "090", "TimeToCancelCollection", String.valueOf(mFinishHttpTime - mBeginHttpTime), "");

                boolean cancelFlag = obj.isSuccess();
                Log.d(TAG, "cancel collect result：" + cancelFlag);
                // The dialog is dismissed whatever the server's flag says; onFailed dismisses it
                // too.
                mDeleteDialog.dismiss();

                if (cancelFlag) {
                    showMessage(getString(R.string.collect_delete_success));
                    // Tells event-bus subscribers that the collection changed.
                    BusProvider.getInstance().post(new CollectionChangeEvent());

                    if (deleteAll) {
                        mCollectList.clear();
                        mCollectAdapter.notifyDataSetChanged();

                        String title = String.format(getString(R.string.collect_title_class), "0");
                        mTextCollectSize.setText(title);

                    } else {
                        // The entry is removed first and then notifyItemRemoved is called with the
                        // same index, so the adapter sees a count that matches mCollectList.
                        mCollectList.remove(mSelectPosition);
                        mCollectAdapter.notifyItemRemoved(mSelectPosition);

                        // Runs later on the UI thread, after this callback returns, so the removal
                        // is processed before the title is updated and focus is looked up by
                        // position.
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                int size = mCollectList.size();
                                String title = String.format(getString(R.string.collect_title_class), size + "");
                                mTextCollectSize.setText(title);

                                handleFocusAfterDelete();
                            }
                        });
                    }


                    // After a single delete the size is read right after the removal, so deleting
                    // the last item also shows the empty state.
                    if (mCollectList.size() < 1) {
                        mLoadingView.showEmptyWithStr(getString(R.string.data_collect_none));
                    }

                } else {
                    String message = obj.getMessage();
                    Log.d(TAG, "cancel collect request  data failed：" + message);
                    showMessage(getString(R.string.collect_delete_faith));
                }

            }


            @Override
            public void onFailed(NetworkError volleyError) {
                mDeleteDialog.dismiss();
                showMessage(getString(R.string.collect_delete_faith));
                Log.d(TAG, "cancel collect request volleyError failed：" + volleyError.getMessage());
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport("026",
                        "125", "MyCollectionDetail", "DeleteCollectionsFailed",
                        volleyError.toString(), volleyError.getMessage());
            }
        });
    }

    /**
     * Picks the item to focus from the post-removal count. Example with 5 items: deleting position
     * 2 gives count 4 and moves focus back to 1; deleting position 4 moves it to 3; deleting
     * position 3 keeps 3, which now holds the item that followed. The cast throws if the layout
     * manager is not a GridLayoutManager. If the view at that position is not laid out, nothing
     * gets focus.
     */
    private void handleFocusAfterDelete() {
        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        int all = mCollectAdapter.getItemCount();
        if (mSelectPosition != all - 1) {
            if (mSelectPosition - 1 >= 0) {
                mSelectPosition = mSelectPosition - 1;
            } else {
                mSelectPosition = 0;
            }
        }

        View child = layoutManager.findViewByPosition(mSelectPosition);
        if (child != null) {
            child.requestFocus();
            child.requestLayout();
        }
    }

    /**
     * 请求收藏数据
     */

    private void requestCollectionData(boolean initFirst) {
        // Only the first load shows the loading view; a refresh keeps the current grid on screen
        // until the response arrives.
        if (initFirst)
            mLoadingView.showLoading();

        mBeginHttpTime = SystemClock.elapsedRealtime();

        if (initFirst) {
            HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(
                    LOG_REPORT_TAG, "001", "GetReadyToStartConnection", String.valueOf(mBeginHttpTime - mCreateTime), "");
        }

        // The parameter map is built again for each request, from the fields read at launch.
        EduHttpDnsUtils.getInstance().getCollections(mHttp, getLogMap(), new IHttpCallback<CollectionMedia>() {
            @Override
            public void onSuccess(CollectionMedia obj) {
                Log.d(TAG, "collect success" + mHttp);
                int size = 0; // 个数
                mFinishHttpTime = SystemClock.elapsedRealtime();

                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(
                        LOG_REPORT_TAG, "002", "HttpConnection",
                        String.valueOf(mFinishHttpTime - mBeginHttpTime), "");
                // The loading view is hidden for every successful response, before the code
                // decides between the grid and the empty state.
                mLoadingView.setVisibility(View.GONE);
                if (obj != null) {
                    // Replacing the reference is enough for the adapter, because it reads
                    // mCollectList directly.
                    mCollectList = obj.getMedia_list();
                    if (mCollectList != null && mCollectList.size() > 0) {
                        size = mCollectList.size();
                        initRecyclerView();
                    } else {
                        Log.d(TAG, "collections :return null or size <1");
                        // An adapter left from an earlier fetch must be notified; for a null or
                        // empty list getItemCount returns 0 and the old items go away.
                        if (mCollectAdapter != null) {
                            mCollectAdapter.notifyDataSetChanged();
                        }
                        mLoadingView.showEmptyWithStr(getString(R.string.data_collect_none));
                    }

                } else {
                    //展现空页面
                    mLoadingView.showEmptyWithStr(getString(R.string.data_collect_none));
                }

                // size stays 0 for a null or empty response, so the title then shows zero.
                String title = String.format(getString(R.string.collect_title_class), size + "");
                mTextCollectSize.setText(title);
                long loadDataTime = SystemClock.elapsedRealtime();
                // Measures the time from the response arriving to the screen being filled, and
                // reports it as the third timing.
                Log.i(TAG, "loadDataTime : " + String.valueOf(loadDataTime) + " 加载数据用时：  " + String.valueOf(loadDataTime - mFinishHttpTime));
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport(
                        LOG_REPORT_TAG, "003", "InitDataAfterConnection",
                        String.valueOf(loadDataTime - mFinishHttpTime), "");
            }

            @Override
            public void onFailed(NetworkError volleyError) {
                Log.d(TAG, "collections request failure" + volleyError.getMessage());
                // A failed fetch shows the error view and leaves mCollectList as it was.
                mLoadingView.showErrorView(getString(R.string.data_invalid));
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport("026", "126",
                        "MyCollectionDetail", "GetCollectionsFailed",
                        volleyError.toString(), volleyError.getMessage());
            }
        });

    }

    /**
     * Clamps the selection to the new list. Example: selection 9 and a refresh with 6 items gives
     * 5. The first call sets up the layout manager, the decoration and the adapter; later calls
     * only notify.
     */
    private void initRecyclerView() {
        if (mCollectList == null || mCollectList.size() < 1) return;
        if (mSelectPosition > mCollectList.size() - 1) mSelectPosition = mCollectList.size() - 1;
        if (mCollectAdapter == null) {
            CollectLayoutManager layoutManager = new CollectLayoutManager(mContext,
                    mColumns, getResources().getDimensionPixelOffset(R.dimen.dimen_10));
            layoutManager.setRecycler(mRecyclerView);
            layoutManager.setOrientation(CollectLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            // Added only when the adapter is first created, so repeated fetches do not add more
            // decorations.
            mRecyclerView.addItemDecoration(new CollectDecoration(true));
            mCollectAdapter = new CollectAdapter();
            mRecyclerView.setAdapter(mCollectAdapter);
        } else
            mCollectAdapter.notifyDataSetChanged();
    }



    /**
     * 添加删除弹出框时的背景
     */

    private Bitmap getRootBitmap() {
        // Null when Utils reports a low-memory configuration, otherwise the capture from
        // Utils.getRootBitmap.
        Bitmap mRootBitmap = null;
        if (!Utils.isLowMemoryConfiguration()) {
            mRootBitmap = Utils.getRootBitmap(this);
        }
        return mRootBitmap;
    }


    /**
     * Holds no data of its own: count and items come from mCollectList at call time.
     */
    class CollectAdapter extends RecyclerView.Adapter<CollectHolder> {

        @Override
        public CollectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.common_content_item, null);
            return new CollectHolder(view);
        }

        @Override
        public void onBindViewHolder(CollectHolder holder, final int position) {

            CollectionMedia.CollectMedia media = mCollectList.get(position);
            BaseApplication.loadImage(mContext, holder.mPoster, media.getPoster(), R.drawable.default_netwoeking, R.drawable.default_netwoeking);
            holder.mOutTitle.setText(media.getName());

            // 语音搜索命令识别
            VoiceUtils.addLocalCmd(holder.itemView, media.getName(), mContext);
            // Gives focus back to the selected item when it is bound again after a data change or
            // a scroll.
            if (position == mSelectPosition) {
                holder.itemView.requestFocus();
            }

        }

        @Override
        public void onViewRecycled(CollectHolder holder) {
            super.onViewRecycled(holder);

            // Paired with the addLocalCmd call in binding, so a recycled view does not keep the
            // command for a title it no longer shows.
            VoiceUtils.removeLocalCmd(holder.itemView, mContext);
        }

        @Override
        public int getItemCount() {
            // Reports 0 before the first successful fetch or when the server returned no list.
            return mCollectList == null ? 0 : mCollectList.size();
        }
    }

    /**
     * Listeners are attached once per holder. Edge checks use the shared mSelectPosition, while
     * clicks use this holder's layout position.
     */
    class CollectHolder extends RecyclerView.ViewHolder {
        private View mItem;
        private ImageView mPoster;
        private TextView mOutTitle;
        private ImageView mMark;
        private FrameLayout mPosterBg;

        public CollectHolder(final View itemView) {
            super(itemView);
            mItem = itemView;
            mPoster = (ImageView) mItem.findViewById(R.id.iv_icon);
            mOutTitle = (TextView) mItem.findViewById(R.id.tv_desp);
            mMark = (ImageView) mItem.findViewById(R.id.iv_mark_card);
            mPosterBg = (FrameLayout) mItem.findViewById(R.id.fl_collect_focus_bg);

            mItem.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down events are examined; key-up and every unhandled key return
                    // false.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP: {
                                // Positions 0 to mColumns-1 form the first row, where UP is
                                // consumed with a shake instead of leaving the grid.
                                if (mSelectPosition < mColumns) {
                                    Utils.beginShakeVerAnimation(itemView);
                                    return true;
                                }
                                break;
                            }
                            case KeyEvent.KEYCODE_DPAD_DOWN: {
                                // Blocks DOWN on the last row. With 4 columns and 10 items,
                                // lastRowCount is 2 and positions 8 and 9 shake; with 8 items,
                                // lastRowCount is 0 and positions 4 to 7 shake.
                                int count = mCollectAdapter.getItemCount();
                                int lastRowCount = count % mColumns;
                                if (lastRowCount == 0) {
                                    if (mSelectPosition >= count - mColumns) {
                                        Utils.beginShakeVerAnimation(itemView);
                                        return true;
                                    }
                                } else {
                                    if (mSelectPosition >= count - lastRowCount) {
                                        Utils.beginShakeVerAnimation(itemView);
                                        return true;
                                    }
                                }
                                break;
                            }
                            case KeyEvent.KEYCODE_DPAD_LEFT: {
                                // Column is position modulo mColumns. Example with 4 columns:
                                // position 8 is column 0, so LEFT shakes and is consumed.
                                int column = mSelectPosition % mColumns;
                                if (column == 0) {
                                    Utils.beginShakeHorAnimaiton(itemView);
                                    return true;
                                }
                                break;
                            }
                            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                                // With 4 columns and 10 items, RIGHT is blocked at positions 3 and
                                // 7 (last column) and at 9 (last item).
                                if (mSelectPosition % mColumns == mColumns - 1
                                        || mSelectPosition == mCollectAdapter.getItemCount() - 1) {
                                    Utils.beginShakeHorAnimaiton(itemView);
                                    return true;
                                }
                                break;
                            }
                            // MENU is consumed even when no dialog exists.
                            case KeyEvent.KEYCODE_MENU: {
                                if (mDeleteDialog != null) {
                                    mDeleteDialog.show();
                                }
                                return true;
                            }
                            default:
                                break;
                        }
                    }


                    // Returning false leaves the key to default handling, so a move that is not
                    // blocked goes ahead.
                    return false;
                }
            });

            mItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // This write is the main source of mSelectPosition for the key checks,
                        // single delete and focus restore.
                        mSelectPosition = getLayoutPosition();
                        mPosterBg.setBackgroundResource(R.drawable.focus_back_new);
                        // A marquee only scrolls while the TextView is selected; a repeat limit of
                        // -1 makes it repeat forever.
                        mOutTitle.setSelected(true);
                        mOutTitle.setSingleLine(true);
                        mOutTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						mOutTitle.setMarqueeRepeatLimit(-1);
						
						
                        mRecyclerView.invalidate();
                        Utils.setViewBigger(mItem);

                    } else {
                        mPosterBg.setBackgroundResource(R.drawable.normal_back_new);

                        Utils.setViewSmall(mItem);

                        mOutTitle.setSingleLine(true);
                        // On losing focus the title is cut with a trailing ellipsis instead of
                        // scrolling.
                        mOutTitle.setEllipsize(TextUtils.TruncateAt.END);
						
                    }
                }
            });

            mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the holder's layout position rather than mSelectPosition to pick the
                    // media to open.
                    int id = mCollectList.get(getLayoutPosition()).getId();
                    int typeCode = mCollectList.get(getLayoutPosition()).getTypeCode();
                    Intent intent = new Intent(mContext, DetailPlayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("mediaId", id + "");
                    intent.putExtra("typeCode", typeCode);
                    intent.putExtra("srceventcode", "208000");
                    intent.putExtra("original", "3");
                    mContext.startActivity(intent);
                }
            });


        }
    }

    /**
     * Handles the delete voice keyword: the work is posted to the supplied handler, the keyword is
     * checked against the delete string, nothing happens when there are no items or no adapter,
     * and the dialog is created if needed before it is shown.
     */
    private VoiceAction.RespondAction mRespondActionImpl = new VoiceAction.RespondAction() {
        @Override
        public String getVoiceEventKey() {
            return getResources().getString(R.string.delete);
        }

        @Override
        public List<String> getVoiceEventKeyList() {
            return super.getVoiceEventKeyList();
        }

        @Override
        public boolean respondVoiceEventAction(VoiceMessage message, Handler handler) {
            final String keyWord = message.getmKeyword();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (getResources().getString(R.string.delete).equals(keyWord)) {
                        if (mCollectList == null || mCollectList.isEmpty() || mCollectAdapter == null) {
                            return;
                        }
                        if (mDeleteDialog == null) {
                            initDeleteDialog();
                        }
                        mDeleteDialog.show();
                    }
                }
            });
            // Reports the message as handled even when the keyword did not match or the list was
            // empty.
            return true;
        }
    };

    @Override
    public VoiceAction.IRespondAction getRespondAction() {
        return mRespondActionImpl;
    }
}

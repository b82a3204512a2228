/*
 * Builds a horizontally scrolling row of channel items from a list of Figure objects, with one
 * shared highlight image that jumps to whichever item gains focus and scrolls the row when that
 * item nears a screen edge. The dialog's static next button is wired from here. Its click uploads
 * or stores the chosen channels, depending on login state. It also loads place data on a worker
 * thread and then opens ChooseAreaDialog on the thread that created the view. The mLoadingPlace
 * flag blocks repeat clicks until that load finishes, and channel-dialog dismissal is forwarded to
 * the listener set through setListener.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.ResponseResult;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.listeners.DismissDialogListener;
import com.zalmevik.tvui.newhome.view.header.utils.HeaderUtils;
import com.zalmevik.tvui.newhome.view.tabview.Figure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the DismissDialogListener of the ChooseAreaDialog it opens, so dismissal requests
 * from that dialog pass through here to mListener.
 */
public class ChannelChooseListView extends HorizontalScrollView implements DismissDialogListener{

    private static final String TAG = ChannelChooseListView.class.getSimpleName();
    private RoleSettingListView.OnConfirmListener mOnConfirmListener;
    Map<String, String> mParams = new HashMap<String, String>();
    private ArrayList<String> propertyIdList = new ArrayList<String>();
    private DismissDialogListener mListener;
    /** 角色列表项 */
    private ArrayList<ChannelChooseItemView> roleItemViews;
    /** 对焦项 */
    private ChannelChooseItemView mFocusItemView;
    /** 是否第一次加载 */
    private boolean mFirstLoad = true;
    /**
     * Static, so it is shared by every instance: each call to setChooseItemLists replaces it, and
     * focus listeners from any instance move the most recent one.
     */
    static ImageView selectedIv;
    private Bitmap mBitmap;
    /**
     * These initializers run after the View super constructor, so getResources() is already
     * usable; each value is a pixel size.
     */
    private final int ITEM_WIDTH = getResources().getDimensionPixelOffset(R.dimen.dimen_170);
    private final int ITEM_HEIGHT = getResources().getDimensionPixelOffset(R.dimen.dimen_84);
    private final int ITEM_MARGIN = getResources().getDimensionPixelOffset(R.dimen.dimen_40);
    private final int LIST_MARGIN = getResources().getDimensionPixelOffset(R.dimen.dimen_140);
    private final int LIST_HEIGHT = getResources().getDimensionPixelOffset(R.dimen.dimen_406);
    /**
     * Created on the thread that constructs the view, so runnables posted from the worker thread
     * in the click handler run back on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * True while a place-list load started by the next button is running; set and cleared only on
     * the handler's thread.
     */
    private boolean mLoadingPlace = false;

    public ChannelChooseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mFocusItemView = new ChannelChooseItemView(getContext());
    }

    /**
     * 设置监听器
     * @param listener 监听器
     */
    public void setListener(DismissDialogListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置高斯模糊Bitmap
     * @param bitmap
     */
    public void setBitmap(Bitmap bitmap){
        mBitmap = bitmap;
    }

    /**
     * 设置列表项
     * @param lists 列表项内容
     */
    public void setChooseItemLists(List<Figure> lists) {
        VodLog.i("RoleSettingListView setRoleCellLists");
        // Old children are removed before the null or empty check, so such input leaves the view
        // empty, while roleItemViews keeps its earlier entries because the early return comes
        // before clear().
        removeAllViews();
        if (lists==null || lists.size() ==0){
            return;
        }
        if (roleItemViews == null) {
            roleItemViews = new ArrayList<ChannelChooseItemView>();
        } else {
            roleItemViews.clear();
        }
        // Width is both outer margins plus every item and the gaps between them: for 3 items,
        // 2×LIST_MARGIN + 3×ITEM_WIDTH + 2×ITEM_MARGIN.
        int totalWidth = LIST_MARGIN * 2;
        totalWidth += lists.size() * ITEM_WIDTH;
        totalWidth += (lists.size() - 1) * ITEM_MARGIN;
        // Never narrower than 1920 pixels, the same screen width used below to decide when to
        // scroll right.
        if(totalWidth < 1920)
            totalWidth = 1920;
        VodLog.i("totalWidth="+totalWidth);
        FrameLayout containerFl = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(totalWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(containerFl, params);
        // Added to the FrameLayout before the list container, so the items are drawn on top of the
        // highlight.
        selectedIv = new ImageView(getContext());
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT);
        // Starts the highlight over the fourth item (index 3), the same item that requests focus
        // below. With fewer than four items, the last item is used instead.
        final int firstIndex = Math.min(3, lists.size() - 1);
        // Places the highlight over item firstIndex: with firstIndex 3 the left margin is
        // LIST_MARGIN + 3×(ITEM_MARGIN + ITEM_WIDTH), matching the item margins set in the loop.
        params2.leftMargin = LIST_MARGIN + (ITEM_MARGIN + ITEM_WIDTH) * firstIndex;
        params2.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_176);
        selectedIv.setLayoutParams(params2);
        selectedIv.setBackgroundResource(R.drawable.btn_focused);
        containerFl.addView(selectedIv);
        LinearLayout listContainerLl = new LinearLayout(getContext());
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(totalWidth, LIST_HEIGHT);
        listContainerLl.setLayoutParams(params3);
        listContainerLl.setGravity(Gravity.START);
        containerFl.addView(listContainerLl);
        for(int i = 0 ; i < lists.size() ; i++){
            final ChannelChooseItemView itemView = new ChannelChooseItemView(getContext());
            LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(ITEM_WIDTH, LIST_HEIGHT);
            // The first item gets the outer margin, later items the gap, and the last also the
            // outer right margin; with a single item only the i == 0 branch runs, so it has no
            // right margin.
            if(i == 0) {
                params4.leftMargin = LIST_MARGIN;
            } else if(i > 0 && i < lists.size() - 1){
                params4.leftMargin = ITEM_MARGIN;
            } else if(i == lists.size() - 1){
                params4.leftMargin = ITEM_MARGIN;
                params4.rightMargin = LIST_MARGIN;
            }
            itemView.setLayoutParams(params4);
            // Items start with true here; the focus listener passes false while the item's list
            // has focus and true again when it loses focus.
            itemView.setChooseItemCell(lists.get(i), true);
            // Copy of the loop index, so the anonymous listener can read a final value.
            final int j = i;
            itemView.getRoleSettingLv().setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    itemView.setAsCurrent(hasFocus);
                    if(hasFocus){
                        itemView.setChooseItemCell(lists.get(j), false);
                        selectedIv.setVisibility(VISIBLE);
                        ViewPropertyAnimatorCompat anim;
                        View selectedView = itemView.getRoleSettingLv().getSelectedView();
                        if (selectedView != null) {
                            Rect r = new Rect();
                            selectedView.getGlobalVisibleRect(r);
                            Rect r1 = new Rect();
                            selectedIv.getGlobalVisibleRect(r1);
                            // r is the focused entry's on-screen rectangle and r1 the highlight's,
                            // so the translations below move the highlight by exactly the gap
                            // between them, whatever earlier moves it has had.
                            int itemWidth = r.right - r.left;
                            VodLog.i("r.top="+r.top+", r1.top="+r1.top);
                            VodLog.i("r.left="+r.left+", r1.left="+r1.left);
                            anim = ViewCompat.animate(selectedIv)
                                    .translationXBy(r.left - r1.left)
                                    .translationYBy(r.top - r1.top).setDuration(0);
                            // If the entry lies within one item width of the left edge, or its
                            // right side is past 1920 minus one item width, the row scrolls one
                            // item width that way and the move waits 50 ms; otherwise the move
                            // starts at once.
                            if (r.left < itemWidth) {
                                smoothScrollBy(-itemWidth, 0);
                                anim.setStartDelay(50);
                            } else if (r.right > 1920 - itemWidth) {
                                smoothScrollBy(itemWidth, 0);
                                anim.setStartDelay(50);
                            } else {
                                anim.setStartDelay(0);
                            }
                            anim.start();
                        }
                    } else {
                        itemView.setChooseItemCell(lists.get(j), true);
                        selectedIv.setVisibility(GONE);
                    }
                }
            });
            // Only the item at firstIndex asks for focus, which fires its listener and moves the
            // highlight onto it.
            if(i==firstIndex) {
                itemView.getRoleSettingLv().requestFocus();
            }
            roleItemViews.add(itemView);
            listContainerLl.addView(itemView);

            // The button's listener is replaced on every pass of the loop, so the one left in
            // effect reads the selected list of the last item.
            ChooseChannelDialog.mNextButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores clicks while a place load is still running; the flag is cleared only
                    // in the worker's finally block.
                    if (mLoadingPlace) {
                        return;
                    }
                    mLoadingPlace = true;
                    Log.v(TAG,"onClick mSelectedList.toString() "+itemView.getSelectedList().toString()+" "
                            +itemView.getSelectedList().toString().length());
                    String selectedListStr = itemView.getSelectedList().toString();
                    // Strips the brackets and spaces from the list's text form, e.g. "[a, b]"
                    // becomes "a,b".
                    String selectedList = selectedListStr.substring(1,selectedListStr.length()-1).replace(" ","");
                    // Reports event 203000/203004 only when the button shows the next_no_choose
                    // text.
                    if(CommonUtils.equals(ChooseChannelDialog.mNextButton.getText().toString(), getResources().getString(R.string.next_no_choose))){
                        Map<String,String> logMap = new HashMap<String, String>();
                        logMap.put("srceventcode", "203000");
                        HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport
                                ("203000" , "203004" , logMap);
                    }
                    // The place list is fetched off the main thread; the dialog is opened only
                    // when both province and city lists are non-null afterwards.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                HeaderUtils.setIfGetPlaceInfo(true);
                                HeaderUtils.getPlaceList(getContext());
                                if(HeaderUtils.getProvinceList() != null && HeaderUtils.getCitiesList() != null){
                                    // The dialog is built and shown through mHandler, on the
                                    // view's creating thread, because views must not be touched
                                    // from this worker thread.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ChooseAreaDialog chooseAreaDialog = new ChooseAreaDialog(getContext(), R.style.choose_dialog,mBitmap);
                                            chooseAreaDialog.setListener(ChannelChooseListView.this);
                                            chooseAreaDialog.show();
                                        }
                                    });
                                }
                            }catch (Exception e){
                                Log.e("","chooseAreaDialog.show(): "+e.toString());
                            }finally {
                                // Runs after success, after an exception, and when the lists are
                                // null, so the button always becomes usable again.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLoadingPlace = false;
                                    }
                                });
                            }
                        }
                    }).start();

                    //上传登陆后所选频道列表
                    if (BaseApplication.getInstace().isRealLogin(getContext())) {
                        // Elapsed time since boot, so the duration logged in onSuccess is not
                        // affected by wall-clock changes; the request runs alongside the place
                        // load above.
                        long beginHttpTime = SystemClock.elapsedRealtime();
                        Log.i(TAG, "mBeginHttpTime : " + String.valueOf(beginHttpTime));
                        EduHttpDnsUtils.getInstance().postChoosenChannels(selectedList,
                                new IHttpCallback<ResponseResult>() {
                                    @Override
                                    public void onFailed(NetworkError error) {
                                        VodLog.i("postChoosenChannels request error.");
                                        HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport("031", "006",
                                                "ChooseChannel", "PostDataFailed",
                                                error.toString(), error.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(ResponseResult response) {
                                        long finishHttpTime = SystemClock.elapsedRealtime();
                                        Log.i(TAG, "finishHttpTime : " + String.valueOf(finishHttpTime) + " 网络请求用时：  " + String.valueOf(finishHttpTime - beginHttpTime));
                                        HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport("160", "002",
                                                "HttpConnection", String.valueOf(finishHttpTime - beginHttpTime), "");
                                        if (response.getSuccess()){
                                            VodLog.i("postChoosenChannels request Success.");
                                        }else{
                                            VodLog.i("postChoosenChannels request fail." +
                                                    "Error Message: "+response.getMessage());
                                        }
                                    }
                                });
                    }else {
                        //未登录时将所选频道保存在本地
                        Log.v(TAG, "未登录，将兴趣标签存储在本地");
                        // commit() writes synchronously on the click thread, and the value is the
                        // same comma-separated string that would be uploaded.
                        SharedPreferences mChannelListSP = getContext().getSharedPreferences("edu",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor mChannelListEditor = mChannelListSP.edit();
                        mChannelListEditor.putString("selectedChannelList", selectedList);
                        mChannelListEditor.commit();
                    }
                }
            });
        }
    }

    /**
     * Left empty; ChooseAreaDialog closes itself.
     */
    @Override
    public void dismissAreaChooseDialog() {

    }

    @Override
    public void dismissChannelChooseDialog() {
        // Called by ChooseAreaDialog; requires setListener to have been called first, since
        // mListener is not null-checked.
        mListener.dismissChannelChooseDialog();
    }
}

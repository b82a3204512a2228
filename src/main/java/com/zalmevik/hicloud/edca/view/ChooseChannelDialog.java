/*
 * Shows a channel-picking dialog over a blurred snapshot. Its choices come from the cached tab
 * data, keeping only figures that have channels and a nonzero figure id. The constructor inflates
 * the layout, wires the channel list view and a horizontal recycler, then paints the background.
 * Pressing the next button loads place data on a worker thread; when both the province list and
 * the city list exist, it opens ChooseAreaDialog with this dialog as its listener. The back key
 * and any holder of this DismissDialogListener close it through dismissChannelChooseDialog, which
 * dismisses, sends a broadcast and may report a business log.
 */
package com.zalmevik.hicloud.edca.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.adapter.ChoosenItemAdapter;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.view.recyclerview.HorRecyclerView;
import com.zalmevik.tvui.listeners.DismissDialogListener;
import com.zalmevik.tvui.newhome.view.header.utils.HeaderUtils;
import com.zalmevik.tvui.newhome.view.tabview.Figure;
import com.zalmevik.tvui.utils.Blur;
import com.zalmevik.tvui.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseChannelDialog extends Dialog implements DismissDialogListener, View.OnClickListener{

    private LinearLayout mBackgroundLayout;
    private LinearLayout mDialogLayout;
    private ChannelChooseListView mChannelListView;
    /**
     * These views are static fields, so each newly built dialog overwrites the references an
     * earlier one stored.
     */
    static Button mNextButton;
    static ImageView mTitleImageView;
    static ImageView mLineImageView;
    public static HorRecyclerView mRecyclerView;

    private ChoosenItemAdapter mChoosenItemAdapter;

    /**
     * Starts empty and stays empty when the cached string is empty or json2List returns null.
     */
    private List<Figure> mChooseFigureList = new ArrayList<>();

    private Bitmap mBitmap;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the dialog; onClick relies on this to get back from its worker thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Guards the next button against starting a second load while one is running; it is set in
     * onClick and cleared only through a runnable posted to mHandler.
     */
    private boolean mLoadingPlace = false;

    public ChooseChannelDialog(@NonNull Context context, int themeResId, Bitmap bitmap) {
        super(context,themeResId);
        // The layout must be set before initView, whose findViewById calls need it. mBitmap must
        // be stored before initView too, because initView hands it to the channel list view.
        setContentView(R.layout.dialog_choose_channel);
        mBitmap = bitmap;
        initView();
        setDialogBackground();
    }

    private void initView() {
        mBackgroundLayout = (LinearLayout) this.findViewById(R.id.background_layout);
        mDialogLayout = (LinearLayout) this.findViewById(R.id.dialog_layout);
        mNextButton = (Button) this.findViewById(R.id.next_button);
        mNextButton.setOnClickListener(this);
        mTitleImageView = (ImageView) this.findViewById(R.id.title_imageView);
        mLineImageView = (ImageView) this.findViewById(R.id.line_imageView);

        //初始化原始数据
        String figureListStr = BaseApplication.getTabOriginData();
        if(!TextUtils.isEmpty(figureListStr)) {
            List<Figure> figureList = Utils.json2List(figureListStr);
            if (figureList != null) {
                for (int i = 0; i < figureList.size(); i++) {
                    // A figure is kept only when its channel list is non-null and non-empty and
                    // its figure id is not 0; a figure with id 0 and three channels is dropped.
                    if (figureList.get(i).getChannel_list() != null && figureList.get(i).getChannel_list().size() > 0 && figureList.get(i).getFigure_id() != 0 ) {
                        mChooseFigureList.add(figureList.get(i));
                    }
                }
            }
        }

        mChannelListView = (ChannelChooseListView) this.findViewById(R.id.channel_listview);
        mChannelListView.setChooseItemLists(mChooseFigureList);
        mChannelListView.setBitmap(mBitmap);
        mChannelListView.setListener(this);

        //无频道时，直接获取焦点
        if(mChooseFigureList == null || mChooseFigureList.size() == 0){
            mNextButton.requestFocus();
        }

        //recyclerview
        mChoosenItemAdapter = new ChoosenItemAdapter(null,null);
        mRecyclerView = (HorRecyclerView) this.findViewById(R.id.channel_recyclerview);
        mRecyclerView.setChildrenDrawingOrderEnabled(true);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        // Every item gets 63 px on both sides except position 0, which gets none. So the gap
        // between items 0 and 1 is 63 px, and between any later pair it is 63 + 63 = 126 px.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration((63)));
        mRecyclerView.setAdapter(mChoosenItemAdapter);

        // The separator line is shown only while the title image is not visible, so the two never
        // appear together.
        mLineImageView.setVisibility(mTitleImageView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Either blurs the snapshot into the outer background layout, or, with no bitmap, clears the
     * inner dialog layout's background and gives the outer layout the dialog_background color.
     */
    private void setDialogBackground() {
        if(mBitmap != null){
            // setBackground exists only from API 16; older levels get the same blurred drawable
            // through setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), Blur.doBlur(mBitmap, 7, true));
                mBackgroundLayout.setBackground(drawable);
            } else {
                Drawable drawable = new BitmapDrawable(getContext().getResources(), Blur.doBlur(mBitmap, 7, true));
                mBackgroundLayout.setBackgroundDrawable(drawable);
            }
        }else{
            mDialogLayout.setBackgroundDrawable(null);
            mBackgroundLayout.setBackgroundResource(R.color.dialog_background);
        }
    }

    @Override
    public void dismissAreaChooseDialog() {}

    @Override
    public void dismissChannelChooseDialog() {
        dismiss();
        Intent intent = new Intent();
        intent.setAction("com.zalmevik.hicloud.edca.mobile.getVipDialog");
        getContext().sendBroadcast(intent);

        // The log is reported only when the next button still shows the next_no_choose text.
        if(CommonUtils.equals(mNextButton.getText().toString(),getContext().getResources().getString(R.string.next_no_choose))){
            Map<String,String> logMap = new HashMap<>();
            logMap.put("srceventcode","203000");
            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("203000","203004",logMap);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.next_button:
                // A click while a load is running is ignored, so rapid presses cannot open several
                // area dialogs.
                if (mLoadingPlace) {
                    break;
                }
                mLoadingPlace = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            // Runs on the worker thread, so getPlaceList may block without
                            // stalling the UI.
                            HeaderUtils.setIfGetPlaceInfo(true);
                            HeaderUtils.getPlaceList(getContext());
                            // If either list is null, no dialog opens and the button simply
                            // becomes usable again.
                            if(HeaderUtils.getProvinceList() != null && HeaderUtils.getCitiesList() != null){
                                // The dialog is built and shown on mHandler's thread rather than
                                // on the worker thread.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ChooseAreaDialog chooseAreaDialog = new ChooseAreaDialog (getContext(), R.style.choose_dialog, mBitmap);
                                        chooseAreaDialog.setListener(ChooseChannelDialog.this);
                                        chooseAreaDialog.show();
                                    }
                                });

                            }
                        }catch (Exception e){
                            // An exception while loading places is logged and swallowed; the
                            // finally block still clears the flag.
                            Log.e("","chooseAreaDialog.show(): " + e.toString());
                        }finally {
                            // This reset is posted to the same handler after the show runnable, so
                            // the area dialog appears before another click is accepted.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mLoadingPlace = false;
                                }
                            });
                        }
                    }
                }).start();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is handled on key down and consumed, so dismissChannelChooseDialog, with its
            // broadcast and log, replaces the default cancel. The matching key up still goes to
            // super.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                dismissChannelChooseDialog();
                result = true;
            } else {
                result = super.dispatchKeyEvent(event);
            }
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        private SpacesItemDecoration(int space) {
            this.space=space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left=space;
            outRect.right=space;
            // Position 0 gets zero offsets on both sides; every other item gets the space on its
            // left and its right.
            if(parent.getChildAdapterPosition(view)==0){
                outRect.left=0;
                outRect.right=0;
            }
        }
    }

    /**
     * Recycles the bitmap only if it is not already recycled, then drops the reference so the
     * field never points at a recycled bitmap.
     */
    private void recycleBitmap() {
        if(mBitmap != null){
            if(!mBitmap.isRecycled()){
                mBitmap.recycle();
            }
            mBitmap = null;
        }
    }
}

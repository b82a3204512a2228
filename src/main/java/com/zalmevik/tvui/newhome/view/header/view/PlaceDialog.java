/*
 * Full-screen two-level picker that lets the user choose a province and then a city from the
 * arrays passed in, saving the chosen indices and refreshing the header's place text. One list and
 * one adapter serve both levels: PlaceAdapter.setData swaps the array and sets the dialog's shared
 * mShowType, and its notifyDataSetChanged override then moves the selection and changes the title.
 * A province click fills the list with that province's cities, a city click saves and dismisses,
 * and Back on the city level returns to provinces. mCities must have a row for each province index
 * of 6 or above.
 */
package com.zalmevik.tvui.newhome.view.header.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.tvui.newhome.view.header.manager.HeaderDataManager;
import com.zalmevik.tvui.newhome.view.header.utils.HeaderUtils;

import java.util.HashMap;
import java.util.Map;

public class PlaceDialog extends Dialog implements
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private static final int SHOW_TYPE_PROVINCE = 10001;
    private static final int SHOW_TYPE_CITY = 10002;
    /**
     * Shared with PlaceAdapter, whose setData is the only place that changes it; getView,
     * onItemClick and onKeyDown all branch on it.
     */
    private int mShowType = SHOW_TYPE_PROVINCE;
    private ListView mListView;
    private PlaceAdapter mAdapter;
    private String[] mProvince;
    private String[][] mCities;
    private int mPosition;
    private int mListTop;
    /**
     * Province index returned by HeaderUtils when the dialog is created; unlike mProvinceIndex it
     * does not follow clicks, so getView can tell whether the open city list belongs to the saved
     * province.
     */
    private int mSelectProvince;
    /**
     * Province currently highlighted or open; updated on each province click and used to build the
     * place text.
     */
    private int mProvinceIndex;
    /**
     * Starts as the saved city index and changes only on a city click; opening another province
     * does not reset it.
     */
    private int mCityIndex;
    private TextView mTextView;
    private LinearLayout mLayout;

    public PlaceDialog(Context context, String[] province,
                       String[][] cities) {
        super(context, R.style.style_place_dialog);
        this.mProvince = province;
        this.mCities = cities;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_place_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Views must be found before setData uses mListView, mTextView and mLayout, and initData
        // must run before setData so the adapter and indices exist.
        initView();
        initData();
        setData();
        setListener();
    }

    private void setListener() {
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
    }

    private void setData() {
        mListView.setAdapter(mAdapter);
        mTextView.setText(getContext().getResources().getString(
                R.string.header_dialog_title_province));
        // mShowType is still SHOW_TYPE_PROVINCE at creation, so this normally scrolls to the saved
        // province.
        if (mShowType == SHOW_TYPE_CITY) {
            mListView.setSelection(mCityIndex);
        } else {
            mListView.setSelection(mSelectProvince);
        }
        //set layout background
        String url = HeaderDataManager.getInstance(getContext()).getPlaceDialogBackground();
        // An empty URL keeps the layout's own background; otherwise the loaded image replaces it
        // asynchronously once Glide delivers it.
        if(!TextUtils.isEmpty(url)){
            Glide.with(getContext()).load(url).error(R.drawable.background_edca).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    mLayout.setBackgroundDrawable(resource);
                }
            });
        }
    }

    private void initData() {
        mAdapter = new PlaceAdapter(mProvince);
        initIndex();

    }

    private void initIndex() {
        mSelectProvince = HeaderUtils.getProvinceIndex(getContext());
        mProvinceIndex = mSelectProvince;
        mCityIndex = HeaderUtils.getCityIndex(getContext());
    }

    private void initView() {
        mLayout = (LinearLayout)findViewById(R.id.ll_common_header_place_layout);
        mTextView = (TextView) findViewById(R.id.tv_layout_place_dialog);
        mListView = (ListView) findViewById(R.id.lv_layout_place_dialog);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Province level: open the clicked province's city list without saving anything yet.
        if (mShowType == SHOW_TYPE_PROVINCE) {
            // Indices below 6 get a one-entry list holding the province name itself instead of a
            // row of mCities; for example, clicking position 3 shows only mProvince[3].
            if (position < 6) {
                mAdapter.setData(new String[]{mProvince[position]},
                        SHOW_TYPE_CITY);
            } else {
                mAdapter.setData(mCities[position], SHOW_TYPE_CITY);
            }
            mProvinceIndex = position;
        } else {
            // City level: persist both indices, then build the place text; for example, province 8
            // and city 2 give mProvince[8] + "·" + mCities[8][2], while for provinces below 6 only
            // the province name is sent.
            mCityIndex = position;
            try {
                HeaderUtils.setPlaceInfo(
                        getContext(),
                        mProvinceIndex,
                        mCityIndex);
                if (mProvinceIndex < 6) {
                    HeaderDataManager.getInstance(getContext()).refreshPlace(
                            mProvince[mProvinceIndex]);
                } else {
                    HeaderDataManager.getInstance(getContext()).refreshPlace(
                            mProvince[mProvinceIndex] + "·"
                                    + mCities[mProvinceIndex][mCityIndex]);
                }
            } catch (Exception e) {
                // A failure while saving or refreshing is only logged, and the dialog still closes
                // below.
                Log.e("PlaceDialog", "setPlaceInfo error " + e.toString());
            }
            dismiss();
        }
        // Marks the clicked row's dot as focused at once, without waiting for getView to rebind.
        ImageView img = (ImageView) view
                .findViewById(R.id.iv_item_head_place_dialog_list_view_dot);
        img.setImageResource(R.drawable.select_focus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the city level returns to the province list and consumes the key so the dialog
        // stays open; notifyDataSetChanged then restores the province selection and title.
        if (keyCode == KeyEvent.KEYCODE_BACK && mShowType == SHOW_TYPE_CITY) {
            mAdapter.setData(mProvince, SHOW_TYPE_PROVINCE);
            return true;
        }
        // Back on the province level sends a business log event with fixed codes, then falls
        // through to the default handling, which cancels the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && mShowType == SHOW_TYPE_PROVINCE) {
            Log.d("Place", "cancel select place");
            Map<String, String> logMap = new HashMap<String, String>();
            logMap.put("srceventcode", "203000");
            HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport(
                    "203000",
                    "203002",
                    logMap);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops, records the first visible position and its top pixel offset; this
        // relies on at least one child being laid out.
        if (scrollState == SCROLL_STATE_IDLE) {
            mPosition = mListView.getFirstVisiblePosition();
            View v = mListView.getChildAt(0);
            mListTop = v.getTop();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    /**
     * Caches a row's views and its layout's LayoutParams so getView can change the bottom margin
     * without looking them up again.
     */
    class ViewHolder {
        private TextView mTextView;
        private ImageView mImageView;
        private LinearLayout.LayoutParams params;
        private LinearLayout mLayout;

        public ViewHolder(View v) {
            mTextView = (TextView) v
                    .findViewById(R.id.tv_item_head_place_dialog_lv_place);
            mImageView = (ImageView) v
                    .findViewById(R.id.iv_item_head_place_dialog_list_view_dot);
            mLayout =  (LinearLayout) v
                    .findViewById(R.id.ly_item_head_place_dialog_list_view);
            // This is the layout's own params object; getView edits it and sets it back so the
            // change is laid out again.
            params = (LinearLayout.LayoutParams) mLayout.getLayoutParams();
        }
    }

    class PlaceAdapter extends BaseAdapter {

        private String[] mData;

        public PlaceAdapter(String[] data) {
            this.mData = data;
        }

        public void setData(String[] data, int showType) {
            // Changes the outer dialog's mShowType before notifying, so the override below and
            // getView see the new level.
            mShowType = showType;
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null array gives an empty list.
            return mData == null ? 0 : mData.length;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Runs after every data change, including each setData call, to jump to the level's
            // remembered index and set the matching title.
            if (mShowType == SHOW_TYPE_PROVINCE) {
                mListView.setSelection(mProvinceIndex);
                mTextView.setText(getContext().getResources().getString(R.string.header_dialog_title_province));
            } else {
                mListView.setSelection(mCityIndex);
                mTextView.setText(getContext().getResources().getString(R.string.header_dialog_title_city));
            }
        }

        @Override
        public Object getItem(int position) {
            return mData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View v, ViewGroup parent) {
            ViewHolder holder = null;
            if (v == null) {
                v = View
                        .inflate(
                                getContext(),
                                R.layout.item_head_place_dialog_list_view,
                                null);
                holder = new ViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // The last row gets the dimen_0 bottom margin and all others dimen_20, so the gap
            // appears only between rows; it is reset on every bind because row views are recycled.
            if (mData.length - 1 == i) {
                holder.params.bottomMargin = getContext().getResources()
                        .getDimensionPixelOffset(
                                com.ju.uilib.R.dimen.dimen_0);
            } else {
                holder.params.bottomMargin = getContext().getResources()
                        .getDimensionPixelOffset(
                                com.ju.uilib.R.dimen.dimen_20);
            }
            holder.mLayout.setLayoutParams(holder.params);
            holder.mTextView.setText(mData[i]);
            // The dot is focused for the highlighted province, or, in the city list, only when the
            // open province is the saved one and the row is the saved city; with saved province 8
            // and city 2, opening province 9 shows no focused city.
            if ((mShowType == SHOW_TYPE_PROVINCE && i == mProvinceIndex)
                    || (mShowType == SHOW_TYPE_CITY && mProvinceIndex == mSelectProvince && i == mCityIndex)) {
                Log.e("image", "name:" + mData[i] + ",i=" + i + ",mProvinceIndex: " + mProvinceIndex);
                holder.mImageView.setImageResource(R.drawable.select_focus);
            } else {
                holder.mImageView.setImageResource(R.drawable.select_normal);
            }
            return v;
        }
    }
}

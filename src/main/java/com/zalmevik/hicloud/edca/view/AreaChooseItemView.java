/*
 * Shows a D-pad driven chooser, inside a dialog, in which the user picks a province and then,
 * where that province has sub-cities, one of its cities. setAreaCell supplies the province names
 * and loads the parallel city table. initView builds a list padded by two header and two footer
 * rows, laid over a fixed highlight bar. The list's key, click and selection listeners switch
 * between province mode and city mode through the shared flags mIsSelectCity and
 * mIsSelectOneLevelCity. The inner adapter reads the same flags and selection names to pick the
 * rows, check marks and focus gradient. The Glide target classes at the end place a loaded image
 * as a text view's left compound drawable.
 */
package com.zalmevik.hicloud.edca.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.bumptech.glide.request.target.ViewTarget;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.util.VodLog;
import com.zalmevik.sdk.domain.ResponseResult;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.listeners.BackProvinceListener;
import com.zalmevik.tvui.listeners.DismissDialogListener;
import com.zalmevik.tvui.newhome.view.header.utils.HeaderUtils;
import com.zalmevik.tvui.newhome.view.tabview.RestoreLastFocusListView;
import com.zalmevik.tvui.view.HeaderView;

import java.util.Arrays;
import java.util.List;

/**
 * Vertical container whose only child is a frame holding the highlight image and the list. List
 * positions are always adapter indexes plus two, because of the two header rows added in initView.
 */
public class AreaChooseItemView extends LinearLayout {

    private static final String TAG = AreaChooseItemView.class.getSimpleName();
    /**
     * Length in milliseconds of the smooth scroll that lines the selected row up with the
     * highlight image.
     */
    private int DURATION = 100;

    /**
     * Fixed highlight bar, placed dimen_168 from the top and dimen_84 tall, which every selected
     * row is scrolled to overlap.
     */
    private ImageView selectedImg;

    private RestoreLastFocusListView roleSettingLv;

    /**
     * Adapter index (list position minus two) of the row that last received selection focus.
     */
    private int mSelectedPosition;
    /**
     * Adapter index of the last clicked city; the first selection event also seeds it.
     */
    private int mSelectedCityId;
    private int mPropertyId;
    /**
     * True while the list shows the cities of mSelectedAreaName instead of the provinces; both the
     * adapter and the listeners branch on it.
     */
    private boolean mIsSelectCity = false;
    /**
     * True after a province with no city array was clicked, so the province name itself counts as
     * the chosen city.
     */
    private boolean mIsSelectOneLevelCity = false;

    private String mSelectedCityName;
    private DismissDialogListener mListener;
    private AreaAdapter mAdapter;
    /**
     * City arrays looked up by province index; a null entry marks a province without sub-cities.
     */
    private String[][] mCities;
    private String[] mProvince;
    private String mSelectedValueId;
    private String mSelectedAreaName;
    private List<String> mAreaValues;
    private List<String> mCityValues;
    private final int MSG_REFRECH_LIST = 1000;
    private boolean isFirstSelected;
	 private boolean isSelected;
	private BackProvinceListener mBackListener;

    public AreaChooseItemView(Context context) {
        this(context,null);
    }

    public AreaChooseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Set before initView so the first onItemSelected call can seed mSelectedCityId.
        isFirstSelected = true;
        initView(context);
    }

    public void setListener(DismissDialogListener listener) {
        mListener = listener;
    }

    /**
     * Must run before the list is shown: it installs the adapter and, when a system province is
     * known, preselects it. Provinces found at index 0 to 5 are only scrolled to. From index 6 on,
     * the province's city list is opened directly if it has one. For example, a province at index
     * 10 whose system city sits at index 4 in its array switches to city mode and scrolls to list
     * position 6.
     */
    public void setAreaCell(List<String> roleCell) {
        this.mAreaValues = roleCell;
        mCities = HeaderUtils.getCitiesList();
        mProvince = HeaderUtils.getProvinceList();
        mAdapter = new AreaAdapter();
        roleSettingLv.setAdapter(mAdapter);
        Log.v(TAG, "sSystemProvince: " + BaseApplication.sSystemProvince + " sSystemCity:" + BaseApplication.sSystemCity);
        if(BaseApplication.sSystemProvince != null && BaseApplication.sSystemProvince.length() > 0
                && BaseApplication.sSystemCity != null && BaseApplication.sSystemCity.length() >= 0){
            // An unknown province gives -1 here, which the scroll below turns into list position
            // 1, the second header.
            int index = mAreaValues.indexOf(BaseApplication.sSystemProvince);
            mSelectedAreaName = BaseApplication.sSystemProvince;
            mSelectedCityName = BaseApplication.sSystemCity;
            if(index < 6){
                // Adds two for the header rows and uses the highlight bar's top margin, so the
                // province lands on the bar; for example, index 3 becomes list position 5.
                roleSettingLv.setSelectionFromTop(index+2, getResources().getDimensionPixelOffset(R.dimen.dimen_168));
            }else{
                if(mCities != null && index > -1 && index < mCities.length && mCities[index] != null) {
                    mCityValues = Arrays.asList(mCities[index]);
                }else{
                    mCityValues = null;
                }
                mIsSelectCity = mCityValues != null;
                mAdapter.notifyDataSetChanged();
                // In city mode the scroll target is the system city within the province's cities;
                // otherwise it falls back to the province index.
                int top = mIsSelectCity ? mCityValues.indexOf(BaseApplication.sSystemCity) : index;
                roleSettingLv.setSelectionFromTop(top+2,getResources().getDimensionPixelOffset(R.dimen.dimen_168));
            }
        }
    }

    public ListView getRoleSettingLv(){
        return roleSettingLv;
    }

    public boolean getIsSelectCity(){
        return mIsSelectCity;
    }

    public boolean getIsSelectOneLevelCity(){
        return mIsSelectOneLevelCity;
    }

    public void setIsSelectCity(boolean isSelectCity){
        mIsSelectCity = isSelectCity;
    }

    public void adapterNotifyDataSetChanged(){
        mAdapter.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public int getSelectedCityId(){
        return mSelectedCityId;
    }

    public String getSelectedAreaName(){
        return mSelectedAreaName;
    }
    public String getSelectedCityName(){
        return mSelectedCityName;
    }

    public void setSelectedAreaName(String areaName){
         mSelectedAreaName = areaName;
    }
    public void setSelectedCityName(String areaName){
        mSelectedCityName = areaName;
    }
    /**
     * Scrolls the saved province back onto the highlight bar; mSelectedAreaName must be one of
     * mAreaValues, otherwise indexOf gives -1 and position 1.
     */
    public void setToLastPosition(){
        roleSettingLv.setSelectionFromTop(mAreaValues.indexOf(mSelectedAreaName)+2,getResources().getDimensionPixelOffset(R.dimen.dimen_168));
    }
    
    public void setBackProvinceListener(BackProvinceListener listener){
    	mBackListener = listener;
    }
    /**
     * Builds the view tree and registers the key, click and selection listeners that drive
     * province and city choice.
     */
    private void initView(Context context) {
        FrameLayout bottom_lay = new FrameLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        bottom_lay.setLayoutParams(params);
        addView(bottom_lay);

        selectedImg = new ImageView(context);
        FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_84));
        fparams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_168);
        selectedImg.setLayoutParams(fparams);
        // The highlight image is added to the frame before the list, so the list rows draw on top
        // of it.
        selectedImg.setBackgroundResource(R.drawable.btn_normal);
        selectedImg.setVisibility(View.VISIBLE);
        bottom_lay.addView(selectedImg);

        roleSettingLv = new RestoreLastFocusListView(context);
        roleSettingLv.setIsArea();
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        roleSettingLv.setLayoutParams(tvParams);
        roleSettingLv.setDivider(getResources().getDrawable(R.drawable.transparent));
        roleSettingLv.setDividerHeight(0);
        roleSettingLv.setSelector(R.drawable.transparent);
        roleSettingLv.setHorizontalScrollBarEnabled(false);
        roleSettingLv.setVerticalScrollBarEnabled(false);
        roleSettingLv.setCacheColorHint(getResources().getColor(R.color.transparent));
        // Header and footer rows share the highlight's height and are not selectable, so focus
        // cannot land on them, yet the first and last real rows can still scroll onto the bar.
        AbsListView.LayoutParams h_alp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelOffset(R.dimen.dimen_84));
        HeaderView hv1 = new HeaderView(getContext(),null);
        hv1.setLayoutParams(h_alp);
        roleSettingLv.addHeaderView(hv1,null,false);
        HeaderView hv2 = new HeaderView(getContext(),null);
        hv2.setLayoutParams(h_alp);
        roleSettingLv.addHeaderView(hv2,null,false);
        View fv1 = new View(getContext());
        fv1.setLayoutParams(h_alp);
        roleSettingLv.addFooterView(fv1,null,false);
        View fv2 = new View(getContext());
        fv2.setLayoutParams(h_alp);
        roleSettingLv.addFooterView(fv2,null,false);
        bottom_lay.addView(roleSettingLv);

        roleSettingLv.setCacheColorHint(getResources().getColor(R.color.transparent));
        
        roleSettingLv.setOnKeyListener(new OnKeyListener() {

            // Handles only key-down events, and returns false for everything not consumed so the
            // list keeps its default navigation.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Position 2 is the first real row, so UP is swallowed there instead of
                        // moving into the headers.
                        if (roleSettingLv.getSelectedItemPosition() <= 2) {
                            VodLog.i("setOnKeyListener -KEYCODE_DPAD_UP");
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // The last real row is count minus footers minus one; with 10 areas the
                        // count is 14 and the last row is 14 - 2 - 1 = 11. DOWN there passes focus
                        // to the dialog's start button.
                        if (roleSettingLv.getSelectedItemPosition() >= roleSettingLv.getCount() - roleSettingLv.getFooterViewsCount() - 1) {
                            VodLog.i("setOnKeyListener -KEYCODE_DPAD_DOWN");
                            ChooseAreaDialog.mStartButton.requestFocus();
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.v(TAG, "setOnKeyListener -KEYCODE_BACK");
                        // BACK in city mode only returns to the province list and re-centres the
                        // saved province; the dialog stays open.
                        if (mIsSelectCity) {
                            mIsSelectCity = false;
                            mSelectedCityName = null;
                            mAdapter.notifyDataSetChanged();
                            roleSettingLv.setSelectionFromTop(mAreaValues.indexOf(mSelectedAreaName)+2, getResources().getDimensionPixelOffset(R.dimen.dimen_168));
                        } else {
                            // BACK in province mode reports a province and city built from the
                            // system values and then closes the dialog. Only the BACK branch
                            // chooses these values; other navigation keeps the in-view selection.
                            String selected_area_name = "";
                            String selected_city_name = "";
                            // With neither system value set, the beijing string resource is sent
                            // as both province and city.
                            if (TextUtils.isEmpty(BaseApplication.sSystemProvince) && TextUtils.isEmpty(BaseApplication.sSystemCity)) {
                                selected_area_name = getContext().getResources().getString(R.string.beijing);
                                selected_city_name = getContext().getResources().getString(R.string.beijing);
                            } else {
                                selected_area_name = BaseApplication.sSystemProvince;
                                if (!TextUtils.isEmpty(BaseApplication.sSystemCity)) {
                                    selected_city_name = BaseApplication.sSystemCity;
                                } else {
                                    if (mProvince != null) {
                                        List<String> provinceList = Arrays.asList(mProvince);

                                        // Looks the province up in mProvince, unlike setAreaCell,
                                        // which indexes mCities by position in mAreaValues.
                                        int pos = provinceList.indexOf(BaseApplication.sSystemProvince);
                                        if (mCities !=null && pos > -1 && pos < mCities.length) {
                                            if (mCities[pos] != null) {
                                                // A province with sub-cities reports its first city;
                                                // a province whose city entry is null reports its
                                                // own name; an unknown province reports a single
                                                // space.
                                                selected_city_name = Arrays.asList(mCities[pos]).get(0);
                                            } else {
                                                selected_city_name = BaseApplication.sSystemProvince;
                                            }
                                        } else {
                                            selected_city_name = " ";
                                        }
                                    } else {
                                        selected_city_name = " ";
                                        Log.i(TAG,"HeaderUtils.getProvinceList() =null ");
                                    }
                                }
                            }
                            //while click back button, then exit selecting address
                            EduHttpDnsUtils.getInstance().postChoosenCity(selected_area_name, selected_city_name,
                                    new IHttpCallback<ResponseResult>() {
                                        @Override
                                        public void onSuccess(ResponseResult response) {
                                            if(response.getSuccess()) {
                                                VodLog.i("postChoosenCity request Success." );
                                            } else {
                                                VodLog.i("postChoosenCity request fail." + "Error Message: " + response.getMessage());
                                            }
                                        }

                                        @Override
                                        public void onFailed(NetworkError networkError) {
                                            VodLog.i("postChoosenCity request error.");
                                            //exception log report
                                            HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport("030", "006", 
                                            		"ChooseArea", "PostDataFailed", 
                                            		networkError.toString(), networkError.getMessage());
                                        }
                                    });
                            // mListener must have been set through setListener before BACK is
                            // pressed in province mode.
                            mListener.dismissAreaChooseDialog();
                        }
                            return true;
                    }
                }
                return false;
            }
        });

        // Click handling: in city mode it picks a city; in province mode it either opens the
        // province's cities or, when there are none, picks the province itself as a one-level
        // city.
        roleSettingLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mIsSelectCity) {
                    // Rows past the end of the city list are blank padding, because the adapter
                    // count stays at the province count, so clicks on them are ignored.
                    if (position - 2 >= mCityValues.size()) {
                        return;
                    }
                    Log.v(TAG, "ListView.setOnItemClickListener->name="+(String)mCityValues.get(position-2));
                    mSelectedCityName = String.valueOf(mCityValues.get(position - 2));
                    ChooseAreaDialog.mAreaTextView.setText(String.format(getResources().getString(R.string.current_area), mSelectedCityName));
                    // Stored as the adapter index of the city, that is list position minus the two
                    // headers.
                    mSelectedCityId = position-2;
                    // Clears the check mark on every visible row, since recycled rows may still
                    // show an old one, and then toggles it on the clicked row.
                    for (int childIndex = 0; childIndex < roleSettingLv.getChildCount(); childIndex++) {
                        View v = roleSettingLv.getChildAt(childIndex);
                        if (v != null) {
                            ImageView image = (ImageView) v.findViewById(R.id.choosen_imageView);
                            if (image != null) {
                                image.setVisibility(View.GONE);
                            }
                        }
                    }

                    // getChildAt takes an index among the visible children, so the first visible
                    // list position is subtracted from the clicked position.
                    View v = roleSettingLv.getChildAt(position - roleSettingLv.getFirstVisiblePosition());
                    if (v != null) {
                        Log.v(TAG, "currentView " + v.getClass()+" position "+position);
                        if(!(v instanceof HeaderView)) {
                            ImageView image = (ImageView) v.findViewById(R.id.choosen_imageView);
                            if (image != null) {
                                    image.setVisibility(image.getVisibility()== View.VISIBLE ? View.GONE : View.VISIBLE);
                            }

                        }
                    }
                    ChooseAreaDialog.mStartButton.requestFocus();
                } else  {
                    int selectedPosition = position-2;
                    mSelectedAreaName = (String)mAreaValues.get(selectedPosition);
                    mSelectedCityName = null;
                    // Clicks whose index falls outside mCities only record the province name and
                    // clear the city; neither mode flag changes.
                    if(mCities != null && selectedPosition > -1 && selectedPosition < mCities.length) {
                        if(mCities[selectedPosition] != null){
                            mIsSelectOneLevelCity = false;
                            mIsSelectCity = true;
                            mCityValues = Arrays.asList(mCities[selectedPosition]);
                            mAdapter.notifyDataSetChanged();
                            // Position 2 is the first city, placed on the highlight bar after the
                            // adapter has switched to the city list.
                            roleSettingLv.setSelectionFromTop(2 ,getResources().getDimensionPixelOffset(R.dimen.dimen_168));
                        }else{//if the selected area is one level city
                            mIsSelectOneLevelCity = true;
                            mSelectedCityName = mSelectedAreaName;
                            ChooseAreaDialog.mAreaTextView.setText(String.format(getResources().getString(R.string.current_area), mSelectedCityName));

                            //hide every check mark, then toggle the one of the clicked item
                            for (int childIndex = 0; childIndex < roleSettingLv.getChildCount(); childIndex++) {
                                View v = roleSettingLv.getChildAt(childIndex);
                                if (v != null) {
                                    ImageView image = (ImageView) v.findViewById(R.id.choosen_imageView);
                                    if (image != null) {
                                        image.setVisibility(View.GONE);
                                    }
                                }
                            }

                            View v = roleSettingLv.getChildAt(position - roleSettingLv.getFirstVisiblePosition());
                            if (v != null) {
                                Log.v(TAG, "currentView " + v.getClass()+" position "+position);
                                if(!(v instanceof HeaderView)) {
                                    ImageView image = (ImageView) v.findViewById(R.id.choosen_imageView);
                                    if (image != null) {
                                            image.setVisibility(image.getVisibility()== View.VISIBLE ? View.GONE : View.VISIBLE);
                                            Log.v(TAG, "!(currentView instanceof HeaderView)image.getVisibility()  "+image.getVisibility());
                                    }

                                }
                            }
                            ChooseAreaDialog.mStartButton.requestFocus();
                        }
                    }
                }
            }
        });
        // Runs on each focus move. It scrolls the selected row onto the highlight bar, updates
        // that row's check mark, and restyles the rows within two positions as a focus gradient.
        roleSettingLv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	VodLog.i("ListView.setOnItemSelectedListener->position="+position);
            	if (view != null) {

                    Rect r = new Rect();
                    view.getGlobalVisibleRect(r);

                    Rect r1 = new Rect();
                    selectedImg.getGlobalVisibleRect(r1);

                    // Compares screen tops; for example, a row at 400 px with the bar at 300 px
                    // scrolls the list by 100 px over DURATION.
                    if (r.top != r1.top) {
                        VodLog.i("ListView.setOnItemSelectedListener->r.top=" + r.top + ", r1.top=" + r1.top);
                        VodLog.i("ListView.setOnItemSelectedListener->view.top != ImageView.top");
                        roleSettingLv.smoothScrollBy(r.top - r1.top, DURATION);
                    }
                }

                mSelectedPosition = position - 2;
                if(isFirstSelected){
                    isFirstSelected = false;
                    mSelectedCityId = position -2;
                }
                int pos = roleSettingLv.getFirstVisiblePosition();
                ImageView image = null;
                // May be null when the position is not among the visible children, in which case
                // the check-mark update is skipped.
                View v = roleSettingLv.getChildAt(position-pos);

                if(v != null){
                        image = (ImageView) v.findViewById(R.id.choosen_imageView);
                    // The check mark shows only when the selected row's text equals the saved city
                    // or province name for the current mode.
                    if (mIsSelectCity){
                        if(mCityValues != null && mCityValues.size() > 0
                                && position -2  < mCityValues.size()) {
                            if(CommonUtils.equals(mSelectedCityName,String.valueOf(mCityValues.get(position - 2)))){
                                image.setVisibility(View.VISIBLE);
                            }else{
                                image.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        if(position - 2 < mAreaValues.size()) {
                            if (CommonUtils.equals(mSelectedAreaName, String.valueOf(mAreaValues.get(position - 2)))) {
                                image.setVisibility(View.VISIBLE);
                            } else {
                                image.setVisibility(View.GONE);
                            }
                        }
                    }
                    // After a one-level city pick, the province comparison decides the check mark
                    // again, overriding the city-mode result.
                    if (mIsSelectOneLevelCity){
                        if(mAreaValues != null && mAreaValues.size() > 0
                                && position -2  < mAreaValues.size()) {
                            if(CommonUtils.equals(mSelectedAreaName,String.valueOf(mAreaValues.get(position - 2)))){
                                image.setVisibility(View.VISIBLE);
                            }else{
                                image.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                Log.v(TAG, "ListView.setOnItemSelectedListener->position= " + position);
                Log.v(TAG, " getFirstVisiblePosition "+pos);
                // Walks list positions from two above to two below the selection; positions off
                // screen or on headers give null or HeaderView and are skipped. Rows two away get
                // the normal2 icon, rows one away get normal1, and the centre row gets the focused
                // icon and colour.
                for(int i = position-2;i <= position+2;i++){
                    v = roleSettingLv.getChildAt(i-pos);
                    if(v != null&&!(v instanceof HeaderView)) {
                        image = (ImageView) v.findViewById(R.id.choosen_imageView);
                        TextView tv = (TextView)v.findViewById(R.id.item_textView);
                        if(tv != null){
                            if(i == position -2 || i==position +2){
                                tv.setTextColor(getResources().getColor(R.color.title_unfocus));
                                image.setImageResource(R.drawable.icon_selected_normal2);
                            }else if(i == position -1 || i==position +1){
                                tv.setTextColor(getResources().getColor(R.color.title_unfocus));
                                image.setImageResource(R.drawable.icon_selected_normal1);
                            }else{
                                tv.setTextColor(getResources().getColor(R.color.detail_available_date_tv));
                                image.setImageResource(R.drawable.icon_selected_focused);
                            }
                            // City names are drawn at dimen_30 and province names at dimen_36,
                            // matching getView.
                            if(mIsSelectCity){
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.dimen_30));
                            }else{
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.dimen_36));
                            }
                        }
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
        
            }
        });
    }

    /**
     * When selected, the highlight bar is hidden on the next UI pass. The posted runnable reads
     * isSelected when it runs, so a later setAsCurrent(false) that runs first still leaves the bar
     * visible.
     */
    public void setAsCurrent(boolean selected) {
        isSelected = selected;
        if (isSelected) {
            selectedImg.post(new Runnable() {
                @Override
                public void run() {
                    selectedImg.setVisibility(isSelected ? View.GONE : View.VISIBLE);
                }
            });
        } else {
            selectedImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adapter for both modes. The count always follows the province list, so in city mode any rows
     * beyond the city count render blank; for example, 34 provinces and 12 cities give rows 12 to
     * 33 empty.
     */
    public class AreaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAreaValues == null ? 0 : mAreaValues.size();
        }
    
        @Override
        public Object getItem(int position) {
            // In city mode, indexes past the city list give an empty string instead of throwing.
            return mIsSelectCity ? (position >= mCityValues.size()? "":mCityValues.get(position)) : mAreaValues.get(position);
        }
    
        @Override
        public long getItemId(int position) {
            return position;
        }
    
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	Log.v(TAG, "getView");
            View view = convertView;
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_channel_list, null);
            }
            TextView tv = (TextView) view.findViewById(R.id.item_textView);
            ImageView image = (ImageView) view.findViewById(R.id.choosen_imageView);
            tv.getLayoutParams().width = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_240);

            // Converts the list's selected position to an adapter index so rows can be styled by
            // their distance from focus, as in onItemSelected; rows more than two away keep
            // whatever style the recycled view carried.
            int focusPosition = roleSettingLv.getSelectedItemPosition()-2;
            if (position== focusPosition-2 || position== focusPosition+2 ){
                tv.setTextColor(getResources().getColor(R.color.title_unfocus));
                image.setImageResource(R.drawable.icon_selected_normal2);
            }else if( position== focusPosition-1 || position== focusPosition+1 ){
                tv.setTextColor(getResources().getColor(R.color.title_unfocus));
                image.setImageResource(R.drawable.icon_selected_normal1);
            }else if( position== focusPosition ){
                tv.setTextColor(getResources().getColor(R.color.detail_available_date_tv));
                image.setImageResource(R.drawable.icon_selected_focused);
            }
            if(mIsSelectCity){
            	// mBackListener must be set through setBackProvinceListener before the list is
            	// rendered; it shows the back-to-province control only in city mode.
            	mBackListener.setBackProvinceVisibility(View.VISIBLE);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.dimen_30));
            }else{
            	mBackListener.setBackProvinceVisibility(View.INVISIBLE);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.dimen_36));
            }
            // In city mode, rows beyond the city list get empty text and no check mark.
            if(mIsSelectCity){
                if(position < mCityValues.size()){
                    Log.i(TAG,"test ->getView() roleCell.values="+(String)mCityValues.get(position)+" mSelectedCityName  "+mSelectedCityName);
                	tv.setText(mCityValues.get(position));
                    if(CommonUtils.equals(mSelectedCityName,String.valueOf(mCityValues.get(position)))){
                        image.setVisibility(View.VISIBLE);
                    }else{
                        image.setVisibility(View.GONE);
                    }
                }else{
                    tv.setText("");
                    image.setVisibility(View.GONE);
                }
            } else  {
                if(position < mAreaValues.size()) {
                    Log.i(TAG,"test ->getView() roleCell.values="+(String)mAreaValues.get(position)+" mSelectedAreaName  "+mSelectedAreaName);
                    if(CommonUtils.equals(mSelectedAreaName,String.valueOf(mAreaValues.get(position)))){
                        image.setVisibility(View.VISIBLE);
                    }else{
                        image.setVisibility(View.GONE);
                    }
                    tv.setText(mAreaValues.get(position));
                }
            }
            // A one-level city pick marks the row whose province name matches, after the
            // mode-specific branch above has run.
            if(mIsSelectOneLevelCity){
                if(position < mAreaValues.size()) {
                    Log.i(TAG,"test ->getView() roleCell.values="+(String)mAreaValues.get(position));
                    if(CommonUtils.equals(mSelectedAreaName,String.valueOf(mAreaValues.get(position)))){
                        image.setVisibility(View.VISIBLE);
                    }else{
                        image.setVisibility(View.GONE);
                    }
                }
            }
            return view;
        }
    }

    /**
     * Builds a target whose ready callback sizes the loaded frame to 60 by 60 pixels and sets it
     * as the text view's left compound drawable. It reads that frame as a GlideBitmapDrawable.
     */
    private GlideDrawableTextViewTarget getTarget(final TextView txview){
        GlideDrawableTextViewTarget target = new GlideDrawableTextViewTarget(txview) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                VodLog.i("test onLoadStarted");
            }

            @Override
            public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                super.onResourceReady(glideDrawable, glideAnimation);
                VodLog.i("test onResourceReady");
                GlideBitmapDrawable drawable = (GlideBitmapDrawable)glideDrawable.getCurrent();
                VodLog.i("test drawable.width="+drawable.getMinimumWidth()+", height="+drawable.getMinimumHeight());
                drawable.setBounds(0, 0, 60, 60);
                txview.setCompoundDrawables(drawable, null, null, null);
            }
        };
        return target;
    }

    /**
     * Glide view target for a TextView: the placeholder goes on the left, and a ready resource
     * goes either to the animation or to the subclass's setResource.
     */
    public abstract class TextViewTarget<Z> extends ViewTarget<TextView, Z> implements GlideAnimation.ViewAdapter {

        public TextViewTarget(TextView view) {
            super(view);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            view.setCompoundDrawables(placeholder, null, null, null);
        }

        @Override
        public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
            // When there is no animation, or the animation declines to run, the resource is handed
            // straight to setResource.
            if (glideAnimation == null || !glideAnimation.animate(resource, this)) {
                setResource(resource);
            }
        }

        protected abstract void setResource(Z resource);
    }

    /**
     * Target for GlideDrawable results whose setResource and ViewAdapter hooks do nothing, so the
     * visible drawable is set only by overrides such as the one in getTarget.
     */
    public class GlideDrawableTextViewTarget extends TextViewTarget<GlideDrawable> {
        private GlideDrawable resource;
        /**
         * Passed to setLoopCount once a resource is ready.
         */
        private int maxLoopCount;

        public GlideDrawableTextViewTarget(TextView view) {
            super(view);
        }

        @Override
        protected void setResource(GlideDrawable resource) {
            //Do nothing
        }

        @Override
        public Drawable getCurrentDrawable() {
            return null;
        }

        @Override
        public void setDrawable(Drawable drawable) {
            //Do nothing
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
            super.onResourceReady(resource, animation);
            // Example: a 200 by 204 view has a ratio of about 0.98 and a 100 by 100 image has a
            // ratio of 1; both are within 0.05 of square, so the image is wrapped to a width of
            // 200.
            if (!resource.isAnimated()) {
                // A nearly square drawable in a nearly square view is wrapped so that its
                // intrinsic size matches the view's width.
                float viewRatio = (float) ((TextView) view).getWidth() / ((TextView) view).getHeight();
                float drawableRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
                if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(drawableRatio - 1f) <= 0.05f) {
                    resource = new SquaringDrawable(resource, ((TextView) view).getWidth());
                }
            }
            super.onResourceReady(resource, animation);
            // Keeps the final, possibly wrapped, resource and then starts it with the stored loop
            // count.
            this.resource = resource;
            resource.setLoopCount(maxLoopCount);
            resource.start();
        }
    }
}

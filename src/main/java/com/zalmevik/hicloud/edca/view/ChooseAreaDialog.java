/*
 * Shows a dialog that displays the device's current province and city and hosts a province list.
 * The place comes from one of three sources chosen by device type: system settings indices,
 * another package's shared preferences, or a system config content provider. It also copies the
 * place into BaseApplication's static fields. The list view reports back through the
 * DismissDialogListener and BackProvinceListener callbacks, while channel-dialog dismissal is
 * forwarded to the listener set by setListener. An optional bitmap is blurred to form the
 * background, with a plain colour used when none is given.
 */
package com.zalmevik.hicloud.edca.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.adapter.ChoosenItemAdapter;
import com.zalmevik.hicloud.edca.view.recyclerview.HorRecyclerView;
import com.zalmevik.hitv.hicloud.util.CheckTVType;
import com.zalmevik.tvui.listeners.BackProvinceListener;
import com.zalmevik.tvui.listeners.DismissDialogListener;
import com.zalmevik.tvui.newhome.view.header.utils.HeaderUtils;
import com.zalmevik.tvui.utils.Blur;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseAreaDialog extends Dialog implements DismissDialogListener,
        View.OnClickListener ,BackProvinceListener {

    private static final String TAG = ChooseAreaDialog.class.getSimpleName();
    /**
     * The static views are overwritten by each new dialog, so other classes reading them see the
     * most recently built one.
     */
    static TextView mAreaTextView;
    private LinearLayout mBackgroundLayout;
    private LinearLayout mDialogLayout;
    static Button mStartButton;
    public static HorRecyclerView mRecyclerView;
    public String mAreaText;
    private ChoosenItemAdapter mChoosenItemAdapter;
    private AreaChoooseListView mAreaListView;
    private DismissDialogListener mListener;
    private List<String> mAreaInfoList = new ArrayList<>();
    private Bitmap mBitmap;
    private TextView mBackTextView;

    private static final String KEYNAME = "KeyName";
    private static final String KEYVALUE = "KeyValue";
    private static final String KEYVALE = "KeyValue";
    /**
     * Content provider queried by getStringValue for key/value rows.
     */
    private static final Uri uri = Uri.parse("content://provider.zalmevik.com/systemconfig/");
    private static final String URI = "content://provider.zalmevik.com/systemconfig/";


    /**
     * setContentView must come first because initView looks up views from it, and initView must
     * precede setDialogBackground, which uses mBackgroundLayout.
     */
    public ChooseAreaDialog(@NonNull Context context, int themeResId, Bitmap bitmap) {
        super(context, themeResId);
        setContentView(R.layout.dialog_choose_area);
        mBitmap = bitmap;
        initView();
        setDialogBackground();
    }

    private void initView() {
        mStartButton = (Button) findViewById(R.id.start_button);
        mStartButton.setOnClickListener(this);
        mStartButton.requestFocus();
        mBackgroundLayout = (LinearLayout) findViewById(R.id.area_dialog_layout);
        mDialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        mAreaTextView = (TextView) findViewById(R.id.area_textView);
        mBackTextView = (TextView) findViewById(R.id.back_textView);
        // c and p stay empty unless one of the branches below finds a place.
        String c = "";
        String p = "";
        if(CheckTVType.isViddaTV()||CheckTVType.isVidda35()){
            int p1=0;
            int c1=0;
            try{
                // If province is missing the exception skips the city read too, leaving both
                // indices at 0, so the first province and its first city are used.
                p1 = Settings.System.getInt(getContext().getContentResolver(),
                        "province");
                c1 = Settings.System.getInt(getContext().getContentResolver(),
                        "city");
            }catch (Settings.SettingNotFoundException e){
                e.printStackTrace();
                Log.d(TAG, "getPlaceInfoVidaa123 SettingNotFoundException ");
            }

            HeaderUtils.getPlaceList(getContext());
            // The province index selects both the province name and the city row: p1 = 2, c1 = 5
            // gives getProvinceList()[2] and getCitiesList()[2][5].
            if (p1 > -1 && c1 > -1) {
                try{
                    p = HeaderUtils.removeWord(HeaderUtils.getProvinceList()[p1]);
                    c = HeaderUtils.removeWord(HeaderUtils.getCitiesList()[p1][c1]);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.d(TAG, "getPlaceInfoVidaa123 ===out of index exception or null pointer error");
                }
            }
        }else{
            // For this device type the place is read from another package's shared preferences
            // file; if that package is not installed, c and p stay empty.
            if (HeaderUtils.getDeviceType() == 20004){
                try {
                    Context target = getContext().createPackageContext("com.zalmevik.ui",Context.CONTEXT_IGNORE_SECURITY);
                    SharedPreferences sp = target.getSharedPreferences("hisenseUiDataFile", Activity.MODE_WORLD_READABLE|Activity.MODE_WORLD_WRITEABLE|Activity.MODE_MULTI_PROCESS);
                    c = sp.getString("city_cn","");
                    p = sp.getString("province_cn","");
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG,"get360Or610PlaceInfo: "+e.toString());
                }
            }else {
                p = getStringValue(getContext(),"province_cn", "");
                c = getStringValue(getContext(),"city_cn", "");
            }
        }

        // Stored in static application fields, so later readers see the place found by the most
        // recent dialog.
        BaseApplication.sSystemProvince=p;
        BaseApplication.sSystemCity=c;
        Log.v(TAG, "sSystemProvince: "+BaseApplication.sSystemProvince+" sSystemCity:"+BaseApplication.sSystemCity);
        Log.v(TAG, "sSystemProvince p: "+p+" sSystemCity c:"+c);


        // City is preferred over province; when both are empty, or both are null, the not-set text
        // is shown instead.
        if (c != null && p != null){
            if(c.length() == 0 && p.length() == 0){
                mAreaTextView.setText(getContext().getResources().getString(R.string.header_not_set_place_focused));
            }else if(c.length() == 0 && p.length() > 0){
                mAreaTextView.setText(String.format(getContext().getResources().getString(R.string.current_area), HeaderUtils.removeWord(p)));
            }else
                mAreaTextView.setText(String.format(getContext().getResources().getString(R.string.current_area), HeaderUtils.removeWord(c)));
        }else if ( c == null && p != null){
            if (p.length() > 0)
                mAreaTextView.setText(String.format(getContext().getResources().getString(R.string.current_area), HeaderUtils.removeWord(p)));
            else
                mAreaTextView.setText(getContext().getResources().getString(R.string.header_not_set_place_focused));
        }else{
            mAreaTextView.setText(getContext().getResources().getString(R.string.header_not_set_place_focused));
        }
        // A fixed-size list view backed by the province array, passed to the area list view as its
        // items.
        mAreaInfoList = Arrays.asList(HeaderUtils.getProvinceList());
        Log.v(TAG, "mAreaInfoList="+mAreaInfoList);
        mAreaListView = (AreaChoooseListView) findViewById(R.id.area_listview);
        mAreaListView.setAreaChooseItemLists(mAreaInfoList);
        mAreaListView.setListener(this);
        mAreaListView.setBackProvinceListener(this);
        // The shared highlight of the area list starts hidden.
        if(AreaChoooseListView.selectedIv != null){
            AreaChoooseListView.selectedIv.setVisibility(View.INVISIBLE);
        }
    }

    private void setDialogBackground() {
        if (mBitmap != null) {
            // Both branches blur the bitmap with radius 7; API 16 and later use setBackground,
            // older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getContext().getResources(),
                        Blur.doBlur(mBitmap, 7, true));
                mBackgroundLayout.setBackground(bitmapDrawable);
            } else {
                Drawable drawable = new BitmapDrawable(getContext().getResources(),
                        Blur.doBlur(mBitmap, 7, true));
                mBackgroundLayout.setBackgroundDrawable(drawable);
            }
        } else {
            // Without a bitmap the inner layout's background is removed and the outer layout gets
            // a solid colour.
            mDialogLayout.setBackgroundDrawable(null);
            mBackgroundLayout.setBackgroundResource(R.color.dialog_background);
        }
    }

    /**
     * Static and synchronized, so lookups from every dialog instance run one at a time.
     */
    private static synchronized String getStringValue(Context context, String key,
                                                      String defaultValue) {
        String ret = defaultValue;
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // Selects rows whose KeyName equals the key, with the key placed inside quotes in the
            // selection string.
            cursor = resolver.query(uri, null, KEYNAME + "='" + key + "'", null, null);
            // Reads the KeyValue column of the first row; with a null or empty cursor the default
            // value is returned.
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                ret = cursor.getString(cursor.getColumnIndex(KEYVALE));
            }
        } finally {
            // The cursor is closed even when the query or read throws.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    @Override
    public void onClick(View view) {
        // Acts only when there are no provinces: it closes the channel dialog, clears the place
        // flag and dismisses itself; with a non-empty list this handler does nothing.
        if((mAreaInfoList == null || mAreaInfoList.size() == 0) && view.getId() == R.id.start_button){
            dismissChannelChooseDialog();
            HeaderUtils.setIfGetPlaceInfo(false);
            ChooseAreaDialog.this.dismiss();
        }
    }

    /**
     * 设置监听器
     * @param listener 监听器
     */
    public void setListener(DismissDialogListener listener) {
        this.mListener = listener;
    }

    @Override
    public void dismissAreaChooseDialog() {
        // Called by the area list view, which gets this dialog as its listener in initView.
        HeaderUtils.setIfGetPlaceInfo(false);
        ChooseAreaDialog.this.dismiss();
    }

    @Override
    public void dismissChannelChooseDialog() {
        // Forwarded only when a listener is set; otherwise the call does nothing.
        if(mListener != null){
            mListener.dismissChannelChooseDialog();
        }
    }

    @Override
    public void setBackProvinceVisibility(int i) {
        // Takes a View visibility constant from the area list view and applies it to the back
        // text.
        mBackTextView.setVisibility(i);
    }
}

/*
 * Shows one of three screens, chosen by the launching intent's action: contact-us, a TV page, or a
 * clarity picker. Each screen uses a blurred copy of a caller-supplied bitmap as its background.
 * On the clarity screen it lists the clarity strings from resources, marks and scrolls to the
 * stored choice, saves a new choice on click and passes the focused row to the adapter. The passed
 * bitmap is recycled when the activity is destroyed, and finishing plays a fade transition.
 */
package com.zalmevik.tvui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.BaseActivity;
import com.zalmevik.tvui.adapter.ClarityListAdapter;
import com.zalmevik.tvui.utils.Blur;
import com.zalmevik.tvui.utils.Utils;

/**
 *主页有些界面需要设定电视背景为高斯模糊后的背景，所以在打开这些界面的时候需要传入bitmap
 */
public class WeChatTVActivity extends BaseActivity {

    /**
     * Set only for the clarity action; its null check later decides whether any list setup runs.
     */
    private ListView clarityLv;
    private ClarityListAdapter adapter;
    private String[] clarities;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        if ("com.zalmevik.edu.action.contactus".equals(action)) {
            setContentView(R.layout.activity_contact_us);
        } else if ("com.zalmevik.edu.action.wechattv".equals(action)) {
            setContentView(R.layout.activity_wechattv);
        } else if ("com.zalmevik.edu.action.clarity".equals(action)) {
            setContentView(R.layout.activity_clarity);
            clarityLv = (ListView) findViewById(R.id.lv_clarity);
        }
        // The intent must carry extras, but the bitmap itself is optional; without it the default
        // background stays.
        bitmap = (Bitmap) getIntent().getExtras().getParcelable("bitmap");
        if (bitmap != null) {
            // setBackground exists from API 16 and older versions use setBackgroundDrawable; every
            // layout above must contain ll_wechat_tv_main.
            if (Build.VERSION.SDK_INT >= 16) {
                findViewById(R.id.ll_wechat_tv_main).setBackground(new BitmapDrawable(getResources(), Blur.doBlur(bitmap, 7, true)));
            } else {
                findViewById(R.id.ll_wechat_tv_main).setBackgroundDrawable(new BitmapDrawable(getResources(), Blur.doBlur(bitmap, 7, true)));
            }
        }
        if (clarityLv != null) {
            clarities = getResources().getStringArray(R.array.clarities);
            String selectedClarity = Utils.readStoredClarity(this);
            // With nothing stored, the first clarity in the array is the default.
            if (TextUtils.isEmpty(selectedClarity)) {
                selectedClarity = clarities[0];
            }
            adapter = new ClarityListAdapter(this, clarities, selectedClarity);
            clarityLv.setAdapter(adapter);
            // Finds the stored clarity's index to move the list to it; if the value is not in the
            // array, no row is selected.
            for (int i = 0; i < clarities.length; i++) {
                if (selectedClarity.equals(clarities[i])) {
                    clarityLv.setSelection(i);
                    break;
                }
            }

            clarityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A click updates the adapter's marked clarity and stores it, so the next
                    // opening starts from this choice.
                    String selectedClarity = clarities[position];
                    adapter.setSelectedClarity(selectedClarity);
                    Utils.writeClarity(WeChatTVActivity.this, selectedClarity);
                }
            });

            clarityLv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Focus changes only move the adapter's highlight; the stored clarity changes
                    // only on click.
                    adapter.setSelectedPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check keeps a bitmap that was already freed from being recycled again.
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }
    
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the fade animations replace the default exit transition.
        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
    }
}

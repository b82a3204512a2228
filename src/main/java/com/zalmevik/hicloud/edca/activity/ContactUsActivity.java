/*
 * Shows a contact page whose background is a blur of a bitmap passed in the launching intent, and
 * whose entries come from a JSON list kept in the default shared preferences under
 * "communicate_list". onCreate parses that JSON with Gson into ContentUsEntity items and fills
 * fixed layout slots: slots a and b always, then either the single slot c (three entries) or the
 * paired slot d (four entries). The passed bitmap is kept in a field so onDestroy can recycle it.
 */
package com.zalmevik.hicloud.edca.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.sdk.domain.InitializationNew;
import com.zalmevik.tvui.utils.Blur;

import java.util.ArrayList;

public class ContactUsActivity extends BaseActivity {

    /**
     * Bitmap taken from the "bitmap" intent extra; it is held until onDestroy so it can be
     * recycled there.
     */
    Bitmap bitmap;

    /**
     * Recycles the intent bitmap when the activity ends. The isRecycled check keeps a bitmap that
     * was already recycled from being recycled again.
     */
    protected void onDestroy() {
        super.onDestroy();
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_layout);

        // Assumes the intent carries extras. When the "bitmap" extra is absent, the background
        // keeps its layout default.
        bitmap = getIntent().getExtras().getParcelable("bitmap");

        if (bitmap != null) {
            // setBackground only exists from API 16 (JELLY_BEAN), so older devices use the
            // deprecated setBackgroundDrawable with the same Blur.doBlur result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                findViewById(R.id.ll_wechat_tv_main).setBackground(
                        new BitmapDrawable(getResources(), Blur.doBlur(bitmap, 7, true)));
            } else {
                findViewById(R.id.ll_wechat_tv_main).setBackgroundDrawable(
                        new BitmapDrawable(getResources(), Blur.doBlur(bitmap, 7, true)));
            }
        }


        // A null value means the list was never stored, and then every slot keeps its layout
        // defaults.
        String temp = PreferenceManager.getDefaultSharedPreferences(this).getString("communicate_list",null);

        if (temp != null) {

            Gson gson = new Gson();
            ArrayList<InitializationNew.ContentUsEntity> communicate_list = gson.fromJson(temp,
                    new TypeToken<ArrayList<InitializationNew.ContentUsEntity>>(){}.getType());

            // Fewer than three entries fills nothing. With five or more, slots a and b are filled
            // and the visibility of c and d is left as the layout sets it.
            if (communicate_list != null && communicate_list.size() > 2) {

                loadImage((ImageView) findViewById(R.id.iv_contact_us_a), communicate_list.get(0).getPic());
                ((TextView) findViewById(R.id.tv_contact_us_title_a)).setText(communicate_list.get(0).getName());
                ((TextView) findViewById(R.id.tv_contact_us_desc_a)).setText(communicate_list.get(0).getDesc());

                loadImage((ImageView) findViewById(R.id.iv_contact_us_b), communicate_list.get(1).getPic());
                ((TextView) findViewById(R.id.tv_contact_us_title_b)).setText(communicate_list.get(1).getName());
                ((TextView) findViewById(R.id.tv_contact_us_desc_b)).setText(communicate_list.get(1).getDesc());

                // Exactly three entries shows the single-item row c and hides row d. Four entries
                // does the reverse, so only one of the two rows is ever shown.
                if (communicate_list.size() == 3) {
                    findViewById(R.id.rl_contact_us_c).setVisibility(View.VISIBLE);
                    findViewById(R.id.rl_contact_us_d).setVisibility(View.GONE);

                    loadImage((ImageView) findViewById(R.id.iv_contact_us_c), communicate_list.get(2).getPic());
                    ((TextView) findViewById(R.id.tv_contact_us_title_c)).setText(communicate_list.get(2).getName());
                    ((TextView) findViewById(R.id.tv_contact_us_desc_c)).setText(communicate_list.get(2).getDesc());
                } else if (communicate_list.size() == 4) {
                    // Row d holds two items side by side, filled from entries 2 and 3.
                    findViewById(R.id.rl_contact_us_c).setVisibility(View.GONE);
                    findViewById(R.id.rl_contact_us_d).setVisibility(View.VISIBLE);

                    loadImage((ImageView) findViewById(R.id.iv_contact_us_d_a), communicate_list.get(2).getPic());
                    ((TextView) findViewById(R.id.tv_contact_us_title_d_a)).setText(communicate_list.get(2).getName());
                    ((TextView) findViewById(R.id.tv_contact_us_desc_d_a)).setText(communicate_list.get(2).getDesc());

                    loadImage((ImageView) findViewById(R.id.iv_contact_us_d_b), communicate_list.get(3).getPic());
                    ((TextView) findViewById(R.id.tv_contact_us_title_d_b)).setText(communicate_list.get(3).getName());
                    ((TextView) findViewById(R.id.tv_contact_us_desc_d_b)).setText(communicate_list.get(3).getDesc());
                }
            }
        }
    }

    /**
     * Loads a picture from the entry's URL through BaseApplication, using the same drawable as
     * both the placeholder and the fallback image.
     */
    void loadImage(ImageView imageView, String url) {
        BaseApplication.loadImage(this, imageView, url, R.drawable.default_netwoeking,
                R.drawable.default_netwoeking);
    }
}

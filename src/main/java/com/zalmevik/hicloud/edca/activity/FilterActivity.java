/*
 * Shows the filter list passed in the FILTERS intent extra, and picks the root background from the
 * filter count and the device memory setting.
 */
package com.zalmevik.hicloud.edca.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.GetDeviceConfig;
import com.zalmevik.hicloud.edca.view.FilterListView;
import com.zalmevik.sdk.domain.FilterCell;

import java.util.ArrayList;

public class FilterActivity extends Activity {
    private FilterListView filtersLv;
    private LinearLayout rootLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);
        filtersLv = (FilterListView) findViewById(R.id.flv_filters);
        rootLl = (LinearLayout)findViewById(R.id.ll_filter_root);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume; the extra must hold an ArrayList of FilterCell.
        ArrayList<FilterCell> filterCells = (ArrayList<FilterCell>)getIntent().getExtras().getSerializable("FILTERS");
        int size = filterCells.size();
        // Low-memory devices always get filter_activity_bg_5. Otherwise 0 to 2 filters get
        // shade_mask1_2, 3 and 4 get their own masks, and 5 or more get filter_activity_bg_5.
        if(GetDeviceConfig.isLowMemoryConfiguration()){
            rootLl.setBackgroundResource(R.drawable.filter_activity_bg_5);
        } else {
            if(size <= 2){
                rootLl.setBackgroundResource(R.drawable.shade_mask1_2);
            } else if(size == 3){
                rootLl.setBackgroundResource(R.drawable.shade_mask3);
            } else if(size == 4){
                rootLl.setBackgroundResource(R.drawable.shade_mask4);
            } else {
                rootLl.setBackgroundResource(R.drawable.filter_activity_bg_5);
            }
        }
        filtersLv.setFilters(filterCells);
    }
}

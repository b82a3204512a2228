/*
 * A LinearLayoutManager that adds no behaviour of its own and only passes the context, orientation
 * and reverse flag to its parent.
 */
package com.zalmevik.hicloud.edca.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class ChooseLayoutManager extends LinearLayoutManager {

    public ChooseLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}

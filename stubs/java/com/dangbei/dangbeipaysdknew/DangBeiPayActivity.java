/*
 * Stand-in for the DangBei pay SDK's pay page (a vendor billing service, not to be had): it takes
 * the order the app hands it (PID, Pname, Pprice, Pdesc, Pchannel, order, extra) and, as no
 * payment can be made here, answers unpaid at once: back = 0 with the order's trade number.
 */
package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DangBeiPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("back", 0);
        result.putExtra("Out_trade_no", "" + getIntent().getStringExtra("order"));
        setResult(RESULT_OK, result);
        finish();
    }
}

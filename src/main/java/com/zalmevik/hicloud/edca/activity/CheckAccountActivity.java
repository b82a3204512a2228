/*
 * Screen shown when the account needs checking, drawn over a blurred copy of a bitmap passed in
 * the launch intent. For a signed-in user it shows the nickname, customer id and device id. The
 * button opens the login screen or the account main page depending on the sign-on flag, then
 * closes this screen. Back instead sends the account finish-app broadcast that BaseActivity's
 * receiver handles, which closes those screens.
 */
package com.zalmevik.hicloud.edca.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.util.Constants;
import com.zalmevik.hicloud.edca.util.FileInstallUntils;
import com.zalmevik.hitv.hicloud.bean.account.CustomerInfo;
import com.zalmevik.hitv.hishopping.account.AccountUtil;
import com.zalmevik.tvui.utils.Blur;
import com.zalmevik.hitv.hishopping.account.AccountConst;

public class CheckAccountActivity extends Activity {
    private static final String TAG = CheckAccountActivity.class.getSimpleName();

    private Bitmap mBitmap;

    private Button mToLoginBtn;
    private TextView mNote;

    private TextView mDeviceIdView;
    private SignonInfo mSignonInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_account_layout);

        setBg();
        mSignonInfo = BaseApplication.getInstace().getmSignonInfo();

        mToLoginBtn = (Button) findViewById(R.id.change_account);
        mToLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With accountType TYPE_HITV, the "ACCOUNT" asset check must pass. Otherwise the click
                // does nothing and the screen stays open.
                if (Constants.accountType != AccountConst.TYPE_HITV
                        || FileInstallUntils.checkoutAssestFiles(CheckAccountActivity.this, "ACCOUNT")) {
                    // Missing sign-on info or flag 1 or 2 leads to login, flag 0 to the account
                    // main page; any other flag starts nothing but still closes this screen.
                    if (mSignonInfo == null || mSignonInfo.getSignonFlag() == 2 || mSignonInfo.getSignonFlag() == 1) {
                        AccountUtil.startLoginActivity(CheckAccountActivity.this, Constants.accountType, 11);
                    } else if (mSignonInfo.getSignonFlag() == 0) {
                        AccountUtil.startMainActivity(CheckAccountActivity.this, Constants.accountType);
                    }
                    finish();
                }
            }
        });
        mNote = (TextView) findViewById(R.id.note);
        mDeviceIdView = (TextView) findViewById(R.id.device_text);


        setUserInfoView();
    }

    private void setUserInfoView() {
        if (mSignonInfo != null && mSignonInfo.getSignonFlag() == 0) {
            CustomerInfo customerInfo = BaseApplication.getInstace().getmCustomerInfo();
            // The default nickname is used only when customer info is missing; a null or empty
            // nickname from customer info, or a customer id of 0 or less, leaves the note empty.
            String nickName = "用户";
            if (customerInfo != null) {
                nickName = customerInfo.getNickName();
            } else {
                Log.i(TAG, "setUserInfoView --- CUSTOMER IS NULL");
            }
            int customerId = mSignonInfo.getCustomerId();
            String note = "";
            if (!TextUtils.isEmpty(nickName) && customerId > 0) {
                note = String.format(getResources().getString(R.string.change_user_message1), nickName, String.valueOf(customerId));
            }
            mNote.setText(note);
            String messsage = String.format(getResources().getString(R.string.change_user_message4), BaseApplication.decviceID);
            mDeviceIdView.setText(messsage);
        } else {
            Log.i(TAG, "setUserInfoView --- SINGONINFO IS NULL");
        }
    }

    private void setBg() {
        Intent intent = getIntent();
        // getExtras() must be non-null here, so the intent has to carry at least one extra;
        // without a bitmap the background is plain black.
        mBitmap = (Bitmap) intent.getExtras().getParcelable("bitmap");

        if (mBitmap != null) {
            // Both branches blur with the same value 7; the older setter is used only below Jelly
            // Bean.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                findViewById(R.id.main_layout).setBackground(new BitmapDrawable(getResources(), Blur.doBlur(mBitmap, 7, true)));
            } else {
                findViewById(R.id.main_layout).setBackgroundDrawable(new BitmapDrawable(getResources(), Blur.doBlur(mBitmap, 7, true)));
            }
        } else {
            findViewById(R.id.main_layout).setBackgroundResource(R.color.bg_color_black);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setAction("com.zalmevik.hicloud.check.account.finishapp");
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The bitmap from the intent is recycled once this screen is gone, so it must not be
            // used after that point.
            if (mBitmap != null) {
                mBitmap.recycle();
                mBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

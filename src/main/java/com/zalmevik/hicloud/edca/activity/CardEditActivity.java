/*
 * Screen where the user types a card code on a custom keyboard and has it checked by the server.
 * The title and explanation come from BaseApplication.mCardTextStrArray, with a fixed fallback for
 * the explanation. When the keyboard's next action gives a 22-character entry, spaces are removed,
 * the code is sent for checking and its AES-encrypted form is kept for the next step. A successful
 * response goes with the encrypted code to CardExchangeListActivity and this screen closes. A
 * rejected code shows a message for its error code and calls checkFailed on the keyboard, and a
 * network error shows a timeout message and is reported.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.hicloud.edca.view.KeyboardView;
import com.zalmevik.hitv.pay.security.EncryptUtils;
import com.zalmevik.sdk.domain.ResponseResult;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.utils.Consts;

public class CardEditActivity extends BaseActivity {

    private static final String TAG = CardEditActivity.class.getSimpleName();

    private KeyboardView mKeyboard;
    private TextView mCardTitle;
    private TextView mCardExplain;

    /**
     * Tags passed to the log-report helper: the first for failed checks, the second for request
     * timing.
     */
    private static final String EXCEPTION_REPORT_TAG = "018";
    private static final String LOG_REPORT_TAG = "117";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_edit_layout);
        mKeyboard = (KeyboardView) findViewById(R.id.keyboard_view);
        mCardTitle = (TextView) findViewById(R.id.card_title);
        mCardExplain = (TextView) findViewById(R.id.card_explain);

        // Read by index, so the array must hold at least two entries; an empty title keeps the
        // layout's own text.
        if (!TextUtils.isEmpty(BaseApplication.mCardTextStrArray[0])) {
            mCardTitle.setText(BaseApplication.mCardTextStrArray[0]);
        }
        if (!TextUtils.isEmpty(BaseApplication.mCardTextStrArray[1])) {
            mCardExplain.setText(BaseApplication.mCardTextStrArray[1]);
        } else {
            mCardExplain.setText(Consts.CARD_EXPLAIN);
        }

        initView();
    }

    private void initView() {
        mKeyboard
                .setOnKeyboardListener(new KeyboardView.OnKeyboardListener() {
                    @Override
                    public void onNext(String text) {
                        // An empty entry and an entry of the wrong length each get their own toast
                        // and send no request.
                        if (TextUtils.isEmpty(text)) {
                            Toast.makeText(CardEditActivity.this,
                                    R.string.keyboard_toast, Toast.LENGTH_SHORT)
                                    .show();
                        } else if (text.length() != 22) {
                            Toast.makeText(CardEditActivity.this,
                                    R.string.keyboard_toast1, Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            // The length test above counts any spaces, which are removed only
                            // here, so the code that is sent can be shorter than 22 characters.
                            String cardNum = text.replace(" ", "");
                            // The encrypted form is only used on success, where it goes to the
                            // next screen as numTextSign; the server check itself receives the
                            // plain code.
                            final String numText = EncryptUtils
                                    .AESEncrypt(cardNum);

                            // Elapsed time since boot keeps clock changes out of the measured
                            // request time; the difference is logged and reported as the
                            // HttpConnection duration.
                            final long mBeginHttpTime = SystemClock.elapsedRealtime();
                            Log.i(TAG, "mBeginHttpTime : " + String.valueOf(mBeginHttpTime));
                            //校验输入卡密是否正确
                            EduHttpDnsUtils.getInstance().checkCardNum(CardEditActivity.this, cardNum, new IHttpCallback<ResponseResult>() {
                                @Override
                                public void onSuccess(ResponseResult response) {
                                    long mFinishHttpTime = SystemClock.elapsedRealtime();
                                    Log.i(TAG, "finishHttpTime : " + String.valueOf(mFinishHttpTime) + "  网络请求用时：  " + String.valueOf(mFinishHttpTime - mBeginHttpTime));
                                    HiSDKLogReport.getInstance(BaseApplication.getInstace()).
                                            processLogReport(LOG_REPORT_TAG, "002", "HttpConnection", String.valueOf(mFinishHttpTime - mBeginHttpTime), "");

                                    // A null response is shown as a timeout and, unlike the error
                                    // cases below, does not call checkFailed.
                                    if (response == null) {
                                        Log.e(TAG, "response ====null ");
                                        Toast.makeText(
                                                CardEditActivity.this,
                                                R.string.http_request_timeout,
                                                Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // The whole response is handed to the next screen as a
                                    // serializable extra, so its type must stay serializable.
                                    if (response != null && response.getSuccess()) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("ResponseResult", response);
                                        Intent intent = new Intent(
                                                CardEditActivity.this,
                                                CardExchangeListActivity.class);
                                        intent.putExtra("numTextSign", numText);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                    } else if (!response.getSuccess() && response.getErrorcode() != null) {
                                        switch (response.getErrorcode()) {
                                            case "21":
                                                Toast.makeText(
                                                        CardEditActivity.this,
                                                        R.string.keyboard_card_num_error3,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                mKeyboard.checkFailed();
                                                break;
                                            case "22":
                                                Toast.makeText(
                                                        CardEditActivity.this,
                                                        R.string.keyboard_card_num_error5,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                mKeyboard.checkFailed();
                                                break;
                                            case "23":
                                                Toast.makeText(
                                                        CardEditActivity.this,
                                                        R.string.keyboard_card_num_error6,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                mKeyboard.checkFailed();
                                                break;
                                            case "24":
                                                Log.i(TAG, "exchange error:ErrorCode = 24 ");
                                                Toast.makeText(
                                                        CardEditActivity.this,
                                                        R.string.keyboard_card_num_error1,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                mKeyboard.checkFailed();
                                                break;
                                            case "25":
                                                Log.i(TAG, "exchange error:ErrorCode = 25 ");
                                                Toast.makeText(
                                                        CardEditActivity.this,
                                                        R.string.keyboard_card_num_error1,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                mKeyboard.checkFailed();
                                                break;
                                            case "26":
                                                Log.i(TAG, "exchange error:ErrorCode = 26 ");
                                                Toast.makeText(
                                                        CardEditActivity.this,
                                                        R.string.keyboard_card_num_error1,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                mKeyboard.checkFailed();
                                                break;
                                            case "27":
                                                Log.i(TAG, "exchange error:ErrorCode = 27 ");
                                                Toast.makeText(
                                                        CardEditActivity.this,
                                                        R.string.keyboard_card_num_error1,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                mKeyboard.checkFailed();
                                                break;
                                            case "28":
                                                Log.i(TAG, "exchange error:ErrorCode = 28 ");
                                                Toast.makeText(
                                                        CardEditActivity.this,
                                                        R.string.keyboard_card_num_error1,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                mKeyboard.checkFailed();
                                                break;
                                            case "30":
                                                Toast.makeText(
                                                        CardEditActivity.this,
                                                        R.string.keyboard_card_num_error4,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                mKeyboard.checkFailed();
                                                break;
                                            default:
                                                Toast.makeText(
                                                        CardEditActivity.this,
                                                        R.string.keyboard_card_num_error1,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                                mKeyboard.checkFailed();
                                                break;
                                        }
                                    } else {
                                        // A failed response without an error code also gets the
                                        // generic message and calls checkFailed.
                                        Toast.makeText(
                                                CardEditActivity.this,
                                                R.string.keyboard_card_num_error1,
                                                Toast.LENGTH_SHORT)
                                                .show();
                                        mKeyboard.checkFailed();
                                    }

                                }

                                @Override
                                public void onFailed(NetworkError error) {
                                    Log.w(TAG, "onErrorResponse --- " + error.getMessage());
                                    Toast.makeText(
                                            CardEditActivity.this,
                                            R.string.http_request_timeout,
                                            Toast.LENGTH_SHORT).show();
                                    HiSDKLogReport.getInstance(BaseApplication.getInstace())
                                            .exceptionLogReport(EXCEPTION_REPORT_TAG, "022", "Card",
                                                    "GetCardCheckDataFailed", error.toString(), error.getMessage());
                                }
                            });

                        }
                    }
                });

    }
}

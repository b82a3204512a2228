/*
 * Builds a full-screen dialog that shows one QR code, either a quiz code for the current video
 * (type 1) or an app-download code (any other type). The constructor binds the views in initUI,
 * then initURL builds a URL from a stored base string, the sign-on token and query parameters,
 * renders it with createQRImage and places the bitmap in the image view for the active mode.
 * setQRdata can later switch the mode and rebuild the code using the media id kept from
 * construction. Key presses are routed to the IQRListener callbacks before the dialog closes, and
 * recyleBitmap frees the last generated bitmap.
 */
package com.zalmevik.hicloud.edca.mediaplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.IQRListener;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.sdk.domain.Videos;

import java.util.Hashtable;
import java.util.List;

public class DetailQrDialog extends Dialog {
    private final String TAG = DetailQrDialog.class.getSimpleName();
    private Context mContext;
    private IQRListener mListener;
    private LinearLayout mTestLayout;
    private ImageView mTestImg;
    private LinearLayout mDownLoadLayout;
    private ImageView mDownLoadImg;
    private Button mStudyAgainBt;
    private TextView mTestTv;
    private Button mStudyNextBt;
    private LinearLayout mBtnOuterLayout;
    private TextView mDownLoadTvOne;
    private TextView mDownLoadTvTwo;
    private Bitmap qrBitmap;
    private String mMediaId;
    private int mType;
    /**
     * Sent as the QRCodeType query parameter of the quiz URL; nothing in this class changes it.
     */
    private int QRCodeType = 1;
    private boolean mDisplay;
    /**
     * Fallback base URL used when the default shared preferences hold no "qrImageWithUrl" entry;
     * the access token is appended directly after it, so the base must end with the token
     * parameter name.
     */
    private final String DOWN_LOAD_URL = "https://portal.account.example/mobile/jhxUserInfo?accessToken=";

    /**
     * mType is assigned before initUI and initURL because both read it to pick the mode, and
     * initUI must run before initURL since initURL writes to the text and image views it binds.
     */
    public DetailQrDialog(Context context, int type, Videos info, String mediaid, boolean display, IQRListener listener) {
        super(context, R.style.qr_code_dialog);
        setContentView(R.layout.detail_qr_view);
        Log.d(TAG, "jdoe ,QRDialog,mediaid:" + mediaid + "  type:" + type + "  test qr display:" + display);
        // Stretches the dialog window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContext = context;
        mType = type;
        mListener = listener;
        mMediaId = mediaid;
        initUI();
        initURL(info, mediaid);
    }

    /**
     * Only key-down events for Back, DPAD center and Enter are handled here, and they are always
     * consumed by returning true; every other key goes to the default dispatch. In quiz mode Back
     * plays the next item and center or Enter replays or advances depending on which button has
     * focus; in download mode both keys resume playback through pauseToPlay.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (mType == 1) {
                    // Without a listener the key is still consumed, but the dialog stays open
                    // because dismiss sits inside the null check.
                    if (mListener != null) {
                        mListener.playNext();
                        dismiss();
                    }
                } else {
                    if (mListener != null) {
                        mListener.pauseToPlay();
                        dismiss();
                    }
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (mType == 1) {
                    if (mListener != null) {
                        if (mStudyAgainBt.hasFocus()) {
                            Log.d(TAG, "jdoe ,QRDialog,onclick,study again");
                            mListener.playCurrentAgain();
                        } else if (mStudyNextBt.hasFocus()) {
                            Log.d(TAG, "jdoe ,QRDialog,onclick,study next");
                            mListener.playNext();
                        }
                    }
                    // In quiz mode a confirm press closes the dialog even when no listener is set
                    // or neither button has focus.
                    dismiss();
                } else {
                    if (mListener != null) {
                        mListener.pauseToPlay();
                        dismiss();
                    }
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Calling this more than once does no harm: a null or already recycled bitmap is skipped, and
     * the field is cleared either way.
     */
    public void recyleBitmap() {
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
        }
        qrBitmap = null;
    }

    /**
     * Reuses the media id passed to the constructor, so only the mode and the video info can
     * change here.
     */
    public void setQRdata(int type, Videos info) {
        mType = type;
        if (mType != 1) {
            // INVISIBLE rather than GONE keeps the hidden panel's space in the layout, so the
            // visible panel does not shift.
            mTestLayout.setVisibility(View.INVISIBLE);
            mDownLoadLayout.setVisibility(View.VISIBLE);
        } else {
            mTestLayout.setVisibility(View.VISIBLE);
            // Focusing the replay button makes a center or Enter press in dispatchKeyEvent take
            // the replay path unless the user moves focus.
            mStudyAgainBt.requestFocus();
            mDownLoadLayout.setVisibility(View.INVISIBLE);
        }
        initURL(info, mMediaId);
    }

    private void initUI() {
        mTestLayout = (LinearLayout) findViewById(R.id.detail_qr_test_ll);
        mTestImg = (ImageView) findViewById(R.id.detail_qr_test_iv);
        mDownLoadLayout = (LinearLayout) findViewById(R.id.detail_qr_download_ll);
        mDownLoadImg = (ImageView) findViewById(R.id.detail_qr_download_iv);
        mStudyAgainBt = (Button) findViewById(R.id.qr_again_btn);
        mTestTv = (TextView) findViewById(R.id.qr_test_tv);
        mStudyNextBt = (Button) findViewById(R.id.qr_next_btn);
        mBtnOuterLayout = (LinearLayout) findViewById(R.id.qr_test_btn_ll);
        mDownLoadTvOne = (TextView) findViewById(R.id.down_load_tv_one);
        mDownLoadTvTwo = (TextView) findViewById(R.id.down_load_tv_two);
        if (mType != 1) {
            mTestLayout.setVisibility(View.INVISIBLE);
            mDownLoadLayout.setVisibility(View.VISIBLE);
        } else {
            mTestLayout.setVisibility(View.VISIBLE);
            mStudyAgainBt.requestFocus();
            mDownLoadLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void initURL(Videos info, String mediaid) {
        // Download mode encodes base plus token only; for example, with token "abc" the text is
        // the base followed by "abc". Quiz mode with questions appends QRCodeType, mediaID, the
        // question ids as JSON, autoID and the video title.
        String url = PreferenceManager.getDefaultSharedPreferences(mContext).getString("qrImageWithUrl", DOWN_LOAD_URL);
        // When no sign-on info exists the token is an empty string, so the code still encodes the
        // bare base URL.
        String token = BaseApplication.getInstace().getmSignonInfo() == null ? "" :
                BaseApplication.getInstace().getmSignonInfo().getToken();
        // if request test qr code,but content is empty, set img url to download app url
        if (mType == 1) {
            Log.d(TAG, "TO generate test qrcode");
            if (mListener != null) {
                List<Integer> quest = mListener.getQuestionList(info);
                // Only a non-empty question list yields a quiz code; an empty or null list, or a
                // missing listener, makes the quiz panel show the download text and download URL
                // instead.
                if (quest != null && quest.size() > 0) {//有题目
                    mTestTv.setText(mContext.getString(R.string.detail_qr_test));
                    // The question JSON and the title are URI-encoded because they may contain
                    // characters that would break the query string; mediaid and the auto id are
                    // appended as they are.
                    url = url + token + "&QRCodeType=" + QRCodeType + "&mediaID=" +
                            mediaid + "&questionIds=" + Uri.encode(CommonUtils.objectToJson(quest)) + "&autoID=" + mListener.getAutoId(info) +
                            "&videoName=" + Uri.encode(info.getTitle());
                    Log.d(TAG, "jdoe，test config url created");
                } else {//无题目
                    Log.d(TAG, "quest is null or size is 0,so set img to download app");
                    url = url + token;
                    mTestTv.setText(mContext.getString(R.string.detail_qr_download));
                }
            } else {
                Log.d(TAG, "listener is null,so set img to download app");
                url = url + token;
                mTestTv.setText(mContext.getString(R.string.detail_qr_download));
            }
            // The quiz code is requested as a square of dimen_580 pixels, while the download code
            // below uses dimen_680.
            qrBitmap = createQRImage(url, mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_580), mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_580));
            // createQRImage returns null for an empty URL or an encoding failure; the image view
            // then keeps whatever it showed before.
            if (qrBitmap != null && !qrBitmap.isRecycled()) {
                mTestImg.setImageBitmap(qrBitmap);
            }
        } else {
            Log.d(TAG, "TO generate download qrcode");
            url = url + token;
            Log.d(TAG, "download config url created");
            qrBitmap = createQRImage(url, mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_680), mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_680));
            if (qrBitmap != null && !qrBitmap.isRecycled()) {
                mDownLoadImg.setImageBitmap(qrBitmap);
            }
        }

    }

    /**
     * Encodes the text as a UTF-8 QR matrix of the requested size, paints each set module opaque
     * black on a transparent background, then trims surplus quiet zone; returns null on empty
     * input or a WriterException.
     */
    public Bitmap createQRImage(String url, final int width, final int height) {
        try {
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Margin in pixels that is kept around the code after trimming.
            int PADDING_SIZE_MIN = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_40);
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width,
                    height, hints);
            int bitMatrixWidth = bitMatrix.getWidth();
            int bitMatrixHeight = bitMatrix.getHeight();
            int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
            int startX = 0;
            int startY = 0;
            // The first set module met in this row-by-row scan is the top-left corner of the
            // finder pattern, so its x and y give the width of the blank border on the left and
            // top.
            boolean isFirstBlackPoint = false;
            // 逐行扫描
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        if (!isFirstBlackPoint) {
                            startX = x;
                            startY = y;
                            isFirstBlackPoint = true;
                        }
                        // 0xff000000 is opaque black in ARGB; entries never written stay 0, which
                        // is fully transparent.
                        pixels[y * width + x] = 0xff000000;
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight,
                    Bitmap.Config.ARGB_8888);
            // 通过像素数组生成bitmap,具体参考api
            bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
            // Crops by the same amount on all four sides, assuming the code is centred. For
            // example, with width 580, the first dark module at x = y = 100 and a padding of 40,
            // startX becomes 60 and the result is a 460 by 460 bitmap starting at (60, 60); if
            // startX is not above the padding, the full bitmap is returned.
            if (startX > PADDING_SIZE_MIN) {
                startX = startX - PADDING_SIZE_MIN;
                startY = startY - PADDING_SIZE_MIN;
                if (startX >= 0 && startY >= 0) {
                    bitmap = Bitmap.createBitmap(bitmap, startX, startY, width - (2 * startX), height - (2 * startY));
                }
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}

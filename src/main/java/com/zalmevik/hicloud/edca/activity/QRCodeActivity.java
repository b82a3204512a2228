/*
 * Shows a TV-style page with two QR codes side by side: one generated from a stored URL plus the
 * signed-in user's token, and a second image view. The generated code is rebuilt on every resume,
 * and its caption comes from preferences or a default string. Left and right D-pad presses animate
 * between two layouts, enlarging one code and shifting both codes and their captions. Bitmaps held
 * in fields are recycled when the activity is destroyed.
 */
package com.zalmevik.hicloud.edca.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;

import java.util.Hashtable;

import org.apache.commons.lang3.StringUtils;

/**
 * 二维码页面
 */
public class QRCodeActivity extends BaseActivity {
	private ImageView mQrCodeImg;//app二维码
	private ImageView mWechatQrCodeImg;//微信二维码

	private TextView mQrcodeText;//下方说明
	private TextView mQrcodeTextView;//app二维码文字
	private TextView mWechatQrcodeText;//微信二维码文字

	private Bitmap bitmap;
	private Bitmap qrBitmap;

	/**
	 * True while the left (generated) code is the enlarged one; onCreate sets up that layout, so
	 * this must start as true to match it.
	 */
	private boolean mLeftBigSize = true;//二维码大小变化标志

	/**
	 * 生成二维码并裁剪白色边框
	 */
	public Bitmap createQRImage(String content, int widthPix, int heightPix) {
		try {
			if (content == null || "".equals(content) || content.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			int PADDING_SIZE_MIN = getResources().getDimensionPixelSize(R.dimen.custom_dp_40px);   // 这里设置自己需要的边框大小
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			int pixelsX = 0;
			int pixelsY = 0;
			boolean isFirstBlackPoint = false;
			// Scans row by row, so the first black cell found is the top-left corner of the code.
			// Cells never set stay 0, which is fully transparent in ARGB_8888 rather than white.
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					if (matrix.get(x, y)) { // 记录第一个黑点位置，用于裁剪边框
						if (!isFirstBlackPoint) {
							isFirstBlackPoint = true;
							pixelsX = x;
							pixelsY = y;
						}
						pixels[y * widthPix + x] = 0xff000000;
					}

				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

			// Crops evenly on all sides, keeping PADDING_SIZE_MIN pixels of margin. Example:
			// widthPix 580, first black x 60, padding 40 gives a crop origin of 20 and a new width
			// of 580 - 40 = 540. No crop happens when the existing margin is already at or below
			// the padding.
			if (pixelsX > PADDING_SIZE_MIN) {
				pixelsX -= PADDING_SIZE_MIN;
				pixelsY -= PADDING_SIZE_MIN;
				// Guards against a negative crop origin on Y, since only X was compared with the
				// padding.
				if (pixelsX < 0 || pixelsY < 0) {
					return bitmap;
				}
				int newWidth = widthPix - pixelsX * 2;
				int newHeight = heightPix - pixelsY * 2;
				bitmap = Bitmap.createBitmap(bitmap, pixelsX, pixelsY, newWidth, newHeight);
			}
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);

		mQrCodeImg = (ImageView) findViewById(R.id.qrcode);
		mQrcodeText = (TextView) findViewById(R.id.qrcode_text);
		mQrcodeTextView = (TextView) findViewById(R.id.qrcode_textview);
		mWechatQrcodeText = (TextView) findViewById(R.id.wechat_qrcode_up_textview);
		mWechatQrCodeImg = (ImageView) findViewById(R.id.wechat_qrcode);


		// Starts with the left caption at the larger size, matching mLeftBigSize = true.
		mQrcodeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.dimen_36));//设置左边二维码下方文字大小

		// This initial scale and shift equal what a left-key press applies, so both key handlers
		// start from a consistent position.
		viewScaleBy(mQrCodeImg, 2.27f, 2.27f, 210);
		viewScaleBy(mWechatQrCodeImg, 1f, 1f, 210);

		viewTranslationXBy(mQrCodeImg, 190, 210);

		viewTranslationXBy(mQrcodeTextView, 190, 110);
		viewTranslationYBy(mQrcodeTextView, 200, 110);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(QRCodeActivity.this);
		String contextWithUrl = sp.getString("qrImageWithUrl", "");
		String token;
		// With no sign-on info, the code encodes the URL alone.
		if (BaseApplication.getInstace().getmSignonInfo() == null) {
			token = "";
		} else {
			token = BaseApplication.getInstace().getmSignonInfo().getToken();
		}
		// Rebuilt on each resume so a changed URL or token is picked up. The size is taken from a
		// dimension resource in pixels.
		qrBitmap = createQRImage(contextWithUrl + token, getResources().getDimensionPixelOffset(R.dimen.custom_dp_580px), getResources().getDimensionPixelOffset(R.dimen.custom_dp_580px));//注意dp转像素
		if (qrBitmap != null && !qrBitmap.isRecycled()) {
			mQrCodeImg.setImageBitmap(qrBitmap);
		}
		String contextWithText = sp.getString("qrImageWithText", "");
		// An empty or missing preference falls back to the default binding text.
		if (StringUtils.isNotEmpty(contextWithText)) {
			mQrcodeText.setText(sp.getString("qrImageWithText", ""));
		} else {
			mQrcodeText.setText(getResources().getString(R.string.header_title_qrcode_bind_context));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
		if (qrBitmap != null && !qrBitmap.isRecycled())
			qrBitmap.recycle();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {//遥控器按键事件
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {//按右键
				// The flag makes repeated right presses no-ops. Translations are relative, so
				// applying one twice would drift the views.
				if (mLeftBigSize) {
					mLeftBigSize = false;

					mWechatQrcodeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.dimen_36));//设置右边二维码下方文字大小
					mQrcodeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.dimen_28));

					//二维码变大
					viewScaleBy(mWechatQrCodeImg, 2.27f, 2.27f, 210);
					viewScaleBy(mQrCodeImg, 1f, 1f, 210);

					//向左部分靠齐
					viewTranslationXBy(mQrCodeImg, -190, 210);
					// Each right-key offset here is undone by the opposite offset in the left-key
					// branch, e.g. -190 then +190 on X and +210 then -210 on the WeChat caption's
					// Y.
					viewTranslationXBy(mWechatQrCodeImg, -190, 110);

					//文字左部分靠齐
					viewTranslationXBy(mQrcodeTextView, -190, 150);
					viewTranslationXBy(mWechatQrcodeText, -190, 150);

					//文字上下移动
					viewTranslationYBy(mQrcodeTextView, -200, 150);
					viewTranslationYBy(mWechatQrcodeText, 210, 150);
				}
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {//按左键
				if (!mLeftBigSize) {
					mLeftBigSize = true;

					mQrcodeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.dimen_36));//设置左边二维码下方文字大小
					mWechatQrcodeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.dimen_28));

					//二维码变大
					viewScaleBy(mQrCodeImg, 2.27f, 2.27f, 210);
					viewScaleBy(mWechatQrCodeImg, 1f, 1f, 210);

					//向右部分靠齐
					viewTranslationXBy(mQrCodeImg, 190, 210);
					viewTranslationXBy(mWechatQrCodeImg, 190, 110);

					//文字右部分靠齐
					viewTranslationXBy(mQrcodeTextView, 190, 150);
					viewTranslationXBy(mWechatQrcodeText, 190, 190);

					//文字上下移动
					viewTranslationYBy(mQrcodeTextView, 200, 150);
					viewTranslationYBy(mWechatQrcodeText, -210, 210);
				}
			}
		}
		// Always delegates, so D-pad events still reach normal focus handling after the animation
		// starts.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Moves relative to the view's current translation, so calls accumulate; the callers rely on
	 * paired opposite offsets to return views to place.
	 */
	private void viewTranslationXBy(View view, float length, long duration) {
		ViewCompat.animate(view)
				.translationXBy(length)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.setDuration(duration)
				.start();
	}

	private void viewTranslationYBy(View view, float length, long duration) {
		ViewCompat.animate(view)
				.translationYBy(length)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.setDuration(duration)
				.start();
	}

	/**
	 * Despite the name, sets an absolute scale rather than a relative one, so calling it again
	 * with 1f always restores normal size.
	 */
	private void viewScaleBy(View view, float x, float y, long duration) {

		ViewCompat.animate(view)
				.scaleX(x)
				.scaleY(y)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.setDuration(duration)
				.start();
	}
}

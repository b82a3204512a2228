package com.zalmevik.hitv.payment.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lidroid.xutils.BitmapUtils;

import java.security.SecureRandom;
import java.util.Hashtable;

/**
 * The wallet's helpers: the image loaders, the screen's size, toasts, nonces and QR codes.
 */
public class Utils {
	public static BitmapUtils bitmapUtils;
	/** The coupon pictures' loader. */
	public static BitmapUtils bitmapUtils1;
	public static int SCREEN_WIDTH;
	public static float DENSITY;

	private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	public static void configBitmapUtils(Context context) {
		String cache = context.getFilesDir() + "/cache";
		bitmapUtils = new BitmapUtils(context, cache);
		bitmapUtils1 = new BitmapUtils(context, cache);
	}

	public static void getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		SCREEN_WIDTH = metrics.widthPixels;
		DENSITY = metrics.density;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** A random text of letters and digits, as a nonce. */
	public static String getRandomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * @return the text as a black-on-white QR code of size x size pixels, or null when it can't
	 *         be encoded
	 */
	public static Bitmap createQRCode(String text, int size) {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					pixels[y * size + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			PayLog.e("Utils", "createQRCode: " + e);
			return null;
		}
	}
}

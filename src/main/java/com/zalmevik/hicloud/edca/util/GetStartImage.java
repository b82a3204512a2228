/*
 * Decodes an image file into a Bitmap and subsamples large images at decode time to bring them
 * near the screen's pixel count. getBitmapFromPicFile first decodes only the bounds. When the
 * image exceeds MAX_PIXELS, it gets a sample factor from computeSampleSize, which builds on
 * computeInitialSampleSize, before the full decode.
 */
package com.zalmevik.hicloud.edca.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalmevik.hicloud.edca.BaseApplication;

import java.io.File;

public class GetStartImage {
	private final static String TAG = "GetStartImage" ;

	/**
	 * 图片的最大像素（屏幕宽 * 高）
	 */
	private static final int MAX_PIXELS = BaseApplication.width * BaseApplication.height;

	private Context mcontext = null;

	public GetStartImage(Context context) {
		mcontext = context;
	}

	/**
	 * Returns null when the file is missing or decoding fails. For example, a 3840x2160 image on a
	 * 1920x1080 screen exceeds 2073600 pixels, so the sample size comes out as 2 and the bitmap
	 * decodes at 1920x1080.
	 */
	public Bitmap getBitmapFromPicFile(String strLocalFilePath) {
		Bitmap bitmap = null;
		File f = new File(strLocalFilePath);
		if(!f.exists()) {
			return null;
		}
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		VodLog.i(TAG," strLocalFilePath::"+strLocalFilePath);
		try {
			BitmapFactory.decodeFile(strLocalFilePath, op);
			if (op.outWidth * op.outHeight > MAX_PIXELS){ // 如果原始图片大于最大像素，则应该对图片进行缩放处理
				// Passing the shorter side makes upperBound 1, so here computeInitialSampleSize
				// always settles on its pixel-based lowerBound.
				int minSideLength = Math.min(op.outWidth, op.outHeight);
				op.inSampleSize = computeSampleSize(op, minSideLength, MAX_PIXELS);
			}
			op.inJustDecodeBounds = false;
			op.inInputShareable = true;
			op.inPurgeable = true;
			bitmap = BitmapFactory.decodeFile(strLocalFilePath, op);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 功能:计算压缩后图片的采样率
	 */
	private static int computeSampleSize(BitmapFactory.Options options,int minSideLength, long maxNumOfPixels) {
		// Sizes up to 8 are rounded up to a power of two (3 becomes 4, 5 becomes 8). Larger sizes
		// are rounded up to a multiple of 8 (9 becomes 16).
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize){
				roundedSize = roundedSize << 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/**
	 * 功能:计算采样率
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options,int minSideLength, long maxNumOfPixels) {
		int initialSize;
		double w = options.outWidth;
		double h = options.outHeight;
		// A value of -1 disables that limit. lowerBound is ceil(sqrt(w*h/max)), the smallest
		// factor whose squared reduction fits the pixel budget. upperBound is the largest factor
		// that keeps both sides at least minSideLength.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 :(int) Math.min(Math.floor(w / minSideLength),Math.floor(h / minSideLength));
		// When the two limits conflict, the pixel budget wins.
		if (upperBound < lowerBound) {
			initialSize = lowerBound;
		} else if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			initialSize = 1;
		} else if (minSideLength == -1) {
			initialSize = lowerBound;
		} else {
			initialSize = upperBound;
		}
		return initialSize;
	}
}

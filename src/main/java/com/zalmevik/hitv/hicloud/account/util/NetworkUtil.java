/*
 * Checks connectivity and holds two shared xUtils BitmapUtils image loaders, each with its own
 * default placeholder drawable.
 */
package com.zalmevik.hitv.hicloud.account.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalmevik.hitv.hicloud.account.R;
import com.lidroid.xutils.BitmapUtils;

public class NetworkUtil {
	/**
	 * Returns false when there is no active network at all, not just when it is disconnected.
	 */
	public static boolean isNetWorkAvailable(Context context){
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info!=null&&info.isConnected());
	}
	
	public static BitmapUtils bitmapUtils;
	public static BitmapUtils bitmapUtils1;
	
	/**
	 * Both loaders share one cache directory under the app's files directory. The loaders are
	 * created once, but their default images are set again on every call.
	 */
	public static void InitDownloader(Context context){	
		if(bitmapUtils==null){
			bitmapUtils = new BitmapUtils(context, context.getFilesDir().getAbsolutePath() + "/cache");
		}
		//默认加载失败图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.no_signon_icon);
		//默认加载时显示的图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.no_signon_icon);
		if(bitmapUtils1==null){
			bitmapUtils1= new BitmapUtils(context, context.getFilesDir().getAbsolutePath() + "/cache");
		}
		//默认加载失败图片
		bitmapUtils1.configDefaultLoadFailedImage(R.drawable.coupon_bkg_normal);
		//默认加载中图片
		bitmapUtils1.configDefaultLoadingImage(R.drawable.coupon_bkg_normal);
	}
}

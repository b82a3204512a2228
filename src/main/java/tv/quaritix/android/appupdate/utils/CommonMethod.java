/*
 * Sets a view's button background selector from the host package name in Global.sPkgName.
 */
package tv.quaritix.android.appupdate.utils;

import android.view.View;

import tv.quaritix.android.appupdate.R;
import tv.quaritix.android.appupdate.global.Global;

	public class CommonMethod {
		private static final String TAG = CommonMethod.class.getSimpleName() + "Tag";
		/**
		 * 根据应用包名适配按钮背景
		 */
		public static void adaptBg(View view) {
			SUSLog.d(TAG, "adaptBg view = " + view);
			// A null view, or a package not listed, leaves the background unchanged; three package
			// names share one selector.
			if (view != null) {
				if ("com.zalmevik.vod".equals(Global.sPkgName) || "com.fenmevik.tv.vod".equals(Global.sPkgName)
						|| "com.zalmevik.webcast".equals(Global.sPkgName)) {
					view.setBackgroundResource(R.drawable.update_jhk_btn_selector);
				} else if ("com.zalmevik.tv.gamecenter".equals(Global.sPkgName)) {
					view.setBackgroundResource(R.drawable.update_jhw_btn_selector);
				} else if ("com.zalmevik.store.tv".equals(Global.sPkgName)) {
					view.setBackgroundResource(R.drawable.update_jhy_btn_selector);
				} else if ("com.zalmevik.hitv.shopping".equals(Global.sPkgName)) {
					view.setBackgroundResource(R.drawable.update_jxg_btn_selector);
				}
			}
		}

	}

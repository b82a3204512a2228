/*
 * Turns a list of media items into a list of picture URLs. One method matches each item's id
 * against a separate picture array; the other takes each item's own icon URL. Both methods return
 * null for null input and otherwise keep the media list's order.
 */
package com.zalmevik.hicloud.edca.util;

import android.util.Log;

import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.Pics;

import java.util.ArrayList;
import java.util.List;

public class GetUserCollectPic {
	private static final String TAG = GetUserCollectPic.class.getSimpleName();
	
	/**
	 * For each media item, adds the URL of the first picture whose media id equals the item id
	 * converted to a string. Items without a match add nothing, so the result can be shorter than
	 * the list.
	 */
	public static List<String> getPicUrl(List<MediaInfo> list ,  Pics[] pics){

		List<String> picUrl = null;
		if(list == null || pics == null) {
			Log.d(TAG, "getPicUrl  list is null OR pics is null");
			return null;
		}
		picUrl = new ArrayList<String>();
		for(int i = 0 ; i < list.size() ; i++) {
			VodLog.i(TAG,"list.size()="+list.size()+"pics.length="+pics.length);
			VodLog.i(TAG, "i="+i+"list.get(i).getMedia_id()="+list.get(i).getId());
			for(int j = 0 ; j < pics.length ; j++) {
				VodLog.i(TAG, "j="+j+"pics[j].getMediaId()"+pics[j].getMediaId()+"list.get(i).getMedia_id()="+list.get(i).getId());
				// A picture with a null or empty media id ends the scan for the current item, so
				// pictures after it are never checked for that item.
				if(pics[j].getMediaId() == null || "".equals(pics[j].getMediaId())) {
					break;
				}

				if(String.valueOf(list.get(i).getId()).equals(pics[j].getMediaId())) {
					picUrl.add(pics[j].getUrl());
					VodLog.i(TAG, "j="+j+"pics[j].getUrl()="+pics[j].getUrl());
					break;
				}
			}
		}
		return picUrl;
	}

	public static List<String> getCollectPicUrl(List<MediaInfo> list){
		VodLog.i("aaaa", "list="+list);
		List<String> picUrl = null;
		if(list == null) {
			return null;
		}
		picUrl = new ArrayList<String>();
		for(int i = 0 ; i < list.size() ; i++) {
			// Items with a null icon URL are skipped.
			if (list.get(i).getImage_icon_url() != null) {
				picUrl.add(list.get(i).getImage_icon_url());
			}
		}
		return picUrl;
	}
}

package com.zalmevik.hicloud.edca.util;

import android.content.Context;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.sdk.domain.MediaInfo;
import com.zalmevik.sdk.domain.SearchResult;
import com.zalmevik.sdk.domain.SearchResult.VipsEntity;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Keeps the paid-content lookups in static maps shared across the app. Each successful refresh
 * replaces their whole contents.
 */
public class RefreshPaidListUits {
	private final String TAG =RefreshPaidListUits.class.getSimpleName();
	
	private static final String EXCEPTION_REPORT_TAG = "000";
	
	public		static		HashMap<String, MediaInfo>			paidVideoSet=new HashMap<String, MediaInfo>();	//已付费视频id集合
	public		static		HashMap<String, VipsEntity>			paidVipSet=new HashMap<String, VipsEntity>();	//已付费VIP id集合
	public		static		RefreshPaidListUits					instance		=	null;
	
	private		Context										mContext;
	
	private RefreshPaidListUits(Context context) {
		 mContext = context;
	}
	
	/**
	 * Lazy singleton. Only the first caller's context is kept, and later contexts are ignored.
	 */
	public static RefreshPaidListUits getInstance(Context context){
		if(instance==null){
			instance=new RefreshPaidListUits(context);
		}
		
		return instance;
	}
	
	public void getPaidList(final AfterFreshPaidListener af){
		try{
			EduHttpDnsUtils.getInstance().getPaidList(0, 1000, new IHttpCallback<SearchResult>(){
				@Override
				public void onSuccess(SearchResult response) {

					// A null response leaves every cache untouched and never notifies the
					// listener.
					if(null != response){
						Log.i(TAG,"-----------------------RefreshPaidListUits  =="+response.getTotal());
						if(BaseApplication.paidList==null){
							BaseApplication.paidList=new ArrayList<MediaInfo>();
						}
						// Cleared before refilling so that purchases missing from the new response
						// don't linger.
						BaseApplication.paidList.clear();
						
							if (response.getMedias() != null && response.getMedias().length > 0) {
								for (int i = 0; i < response.getMedias().length; i++) {
									BaseApplication.paidList.add(response.getMedias()[i]);
								}
							}
						
						
						if(paidVideoSet==null){
							paidVideoSet=new HashMap<String, MediaInfo>();
						}
						paidVideoSet.clear();
						
						if (response.getMedias() != null && response.getMedias().length > 0) {
							for(MediaInfo mediaInfo:response.getMedias()){
								Log.d(TAG, "******************paidVideoSet  put id is:"+mediaInfo.getId());
								// Keyed by media id, so a duplicate id keeps the last entry.
								paidVideoSet.put(mediaInfo.getId(), mediaInfo);
							}
						}
						if(paidVipSet==null){
							paidVipSet=new HashMap<String, SearchResult.VipsEntity>();
						}
						paidVipSet.clear();
						if(response.getVips() !=null && response.getVips().length>0) {
							for(VipsEntity vipsEntity:response.getVips()){
								Log.d(TAG, "#################paidVipSet  add id is :"+vipsEntity.getId());
								// VIP ids are stored as strings, so int ids must be converted with
								// +"" before any lookup.
								paidVipSet.put(vipsEntity.getId()+"", vipsEntity);
							}
						}
						
						// Set only on a successful response.
						BaseApplication.paidListRefreshTime = new Date().getTime();

						afterRequest();
					}
					
				}
				@Override
				public void onFailed(NetworkError error) {
					// On failure the listener is still notified, and the caches keep their
					// previous contents.
					VodLog.i("all_paidlist", "postOrder:VolleyError="+error);
					afterRequest();
					//异常信息上报
					HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport("001", "004", "NormalPage", "GetPaidClassListFailed", error.toString(), error.getMessage());
		
				}	
				
				private void afterRequest(){
					if(af!=null){
						af.afterFreshPaidListener();
					}
				}
			});
		}catch (Exception e) {
			// An exception while issuing the request is swallowed, and the listener is not called.
			e.printStackTrace();
		}
	}
	
	
	
	public interface AfterFreshPaidListener{
		public void afterFreshPaidListener();
	}
	
	/**
	 * A null id is never paid.
	 */
	public static boolean isClassPaid(String classId){
		return paidVideoSet!=null&&classId!=null&&paidVideoSet.containsKey(classId);
	}
	
	public static boolean isVipPaid(String vipId){
		return  paidVipSet!=null&&vipId!=null&&paidVipSet.containsKey(vipId);
	}
	
	/**
	 * Paid if any listed VIP is paid or the class itself is paid.
	 */
	public static boolean isPaid(String classId,int[] vipIdArr){
		return (getPaidVipIndex(vipIdArr)>=0)||isClassPaid(classId);
	}
	
	public static boolean isPaid(MediaInfo mediaInfo){
		boolean isPaid = false;
		
		if(mediaInfo!=null){
			
			// type code 1008 is a VIP zone
			if(mediaInfo.getTypeCode()==1008){
				isPaid=isVipPaid(mediaInfo.getId());
			}else{
				isPaid= isPaid(mediaInfo.getId(),mediaInfo.getVip_id());
			}
			
		}
		
		return isPaid;
	}
	
	/**
	 * Index of the first paid VIP id, or -1 when none is paid or the array is null.
	 */
	public static int getPaidVipIndex(int[] vipIdArr){
		int index=-1;
		
		if(vipIdArr!=null&&paidVipSet!=null){
			for(int i=0;i<vipIdArr.length;i++){
				if(paidVipSet.containsKey(vipIdArr[i]+"")){
					index=i;
					
					break;
				}
			}
		}
		
		return index;
	}
	
	public static VipsEntity getPaidVipInfo(int[] vipIdArr){
		if(vipIdArr!=null&&paidVipSet!=null){
			for(int i=0;i<vipIdArr.length;i++){
				if(paidVipSet.containsKey(vipIdArr[i]+"")){
					return paidVipSet.get(vipIdArr[i]+"");
				}
			}
		}
		
		return null;
	}
	
	
	public static MediaInfo getPaidMediaInfo(String classId){
		if(paidVideoSet!=null&&classId!=null&&paidVideoSet.containsKey(classId)){
			return paidVideoSet.get(classId);
		}
		
		return null;
	}
	
	/**
	 * Keys are built with +"" and are never null, so a null vipId yields null.
	 */
	public static VipsEntity getVipZonePaid(String vipId){
		if(paidVipSet!=null&&paidVipSet.containsKey(vipId)){
			return paidVipSet.get(vipId);
		}
		
		return null;
	}
}

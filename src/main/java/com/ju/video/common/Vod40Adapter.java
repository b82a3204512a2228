/*
 * Static facade that forwards SDK setup, player creation and vendor queries to SDKManager. It also
 * keeps its own copies of the init and login maps so getAppKey and getUserInfo can read them back
 * later. Each asynchronous operation first asks SDKManager to init or prepare a vendor SDK through
 * an IOPCallback that returns THREAD_TYPE_WORK. Only after that callback reports success does it
 * call the vendor module, then turn the vendor result into one of the listener interfaces declared
 * at the bottom. The getters return null for any key until the matching setter has supplied it.
 */
package com.ju.video.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ju.video.play.interfaces.IPlayerWrapper;
import com.ju.video.play.model.LoggerInfo;
import com.ju.video.play.model.WasuPlanItem;
import com.ju.video.sdk.SDK2;
import com.ju.video.sdk.SDKManager;
import com.ju.video.util.Log;
import com.ju.video.util.SystemTime;
import com.ju.video.vendor.qiyi.QiyiLoggerMedia;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.OnNetDiagnoseFinishedListener;
import com.velreren.sdk.player.PlayerSdk;
import com.wasu.tvplayersdk.model.OrderPlan;
import com.wasu.tvplayersdk.module.UserCenterModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Vod40Adapter
{
	private static final String TAG = Vod40Adapter.class.getSimpleName();
	
	//sub id and custom id
	private static final HashMap<String, String> sLoginParams = new HashMap<>();
	/**
	 * Holds every entry passed to setInitParams; putAll merges, so a later map overwrites equal
	 * keys and never removes earlier ones.
	 */
	private static final HashMap<String, String> sInitParams = new HashMap<>();
	
	/**
	 * 初始化SDK参数方法。
	 * @param context	App Context
	 * @param initParams	SDK初始化参数
	 */
	public static final void initUnifiedSdk(Context context, final Map<String, String> initParams)
	{
		Log.d(TAG, "initUnifiedSdk -- " + initParams);
		
		setEnv(context);
		setInitParams(initParams);
	}
	
	//vod sdk env
	public static final void setEnv(Context c)
	{
		Log.d(TAG, "setEnv --");
		SDKManager.setEnv(c);
	}

	//获取初始化参数中的AppKey
	public static final String getAppKey()
	{
		// Returns null until a map containing "AppKey" has been passed to setInitParams.
		return sInitParams.get("AppKey");
	}
	
	//用户信息SubID和CustomID
	public static final String[] getUserInfo()
	{
		// Always a two-element array, subscribe id first, then custom id; either element is null
		// if the login map never carried that key.
		return new String[]{sLoginParams.get("UserSubscribeId"), sLoginParams.get("UserCustomId")};
	}
	
	public static final void setServerTime(long serverTimeInSecond)
	{
		SystemTime.setServerTime(serverTimeInSecond);
	}
	
	/**
	 * SDK初始化参数。
	 */
	public static final void setInitParams(Map<String, String> initParams)
	{
		// A null map changes neither the local copy nor SDKManager, while an empty map is still
		// forwarded to SDKManager.
		if (initParams == null)
		{
			Log.w(TAG, "set empty sdk init params, do nothing.");
		}
		else
		{
			Log.d(TAG, "set sdk init initParams: " + initParams);
			sInitParams.putAll(initParams);
			SDKManager.setInitParams(initParams);
		}
	}
	
	public static final void setLoginParams(Map<String, String> commonParams)
	{
		if (commonParams == null)
		{
			Log.w(TAG, "set empty sdk common params, do nothing.");
		}
		else
		{
			Log.d(TAG, "set sdk init common params: " + commonParams);
			// Merged locally before forwarding, so getUserInfo already sees the new values while
			// SDKManager handles them.
			sLoginParams.putAll(commonParams);
			SDKManager.setLoginParams(commonParams);
		}
	}
	
	/**
	 * 获取播放器实例
	 * <pre><p>
	 *     后续的播放相关操作通过IPlayerWrapper实现
	 * <p/></pre>
	 * @param context 上下文
	 * @param license 分类标识
	 * @return IPlayerWrapper
	 */
	public static final IPlayerWrapper createPlayer(Context context, final String license, FrameLayout videoParent)
	{
		// Pure delegation; the returned wrapper is whatever SDKManager builds for this license.
		return SDKManager.createPlayer(context, license, videoParent);
	}
	
	public static void startNetDiagnoseQiyi(final LoggerInfo media, final String diagnoseFileName, final QiyiNetDiagnoseFinishedListener listener)
	{
		// Diagnosis starts only inside the success branch of initSDK's callback; when init fails,
		// neither listener method is ever called.
		SDKManager.initSDK("IQIYI", new IOPCallback()
		{
			@Override
			public void onFinished(String license, boolean isSuccess, Map<String, String> data)
			{
				if (isSuccess)
				{
					Log.d(TAG, "startNetDiagnose -- media = " + media);
					// The LoggerInfo is wrapped in QiyiLoggerMedia before it reaches PlayerSdk.
					PlayerSdk.getInstance().startNetDiagnose(new QiyiLoggerMedia(media), diagnoseFileName, new OnNetDiagnoseFinishedListener()
					{
						@Override
						public void onSuccess()
						{
							Log.i(TAG, "-- startNetDiagnose onSuccess");
							if (listener != null)
							{
								listener.onSuccess();
							}
						}
						
						@Override
						public void onFailed(ISdkError iSdkError)
						{
							// Keeps the listener's message non-null even when the SDK reports no
							// error object.
							String errorMessage = "unKnow";
							if (iSdkError != null)
							{
								errorMessage = iSdkError.getMsgFromError();
							}
							
							Log.i(TAG, "-- startNetDiagnose onFailed: " + errorMessage);
							
							if (listener != null)
							{
								listener.onFailed(errorMessage);
							}
						}
					});
				}
			}
			
			@Override
			public int getThreadType()
			{
				// Overrides the THREAD_TYPE_MAIN default, so SDKManager is asked to deliver
				// onFinished on a work thread.
				return THREAD_TYPE_WORK;
			}
		});
	}
	
	public static void cancelNetDiagnoseQiyi()
	{
		// Cancels only when SDKManager already holds an SDK for this license; otherwise the call
		// does nothing.
		SDK2 sdk2 = SDKManager.getSDK("IQIYI");
		if (sdk2 != null)
		{
			Log.d(TAG, "cancel diagnose --");
			PlayerSdk.getInstance().cancelNetDiagnose();
		}
	}
	
	public static void queryOrderPlanWasu(final QueryOrderPlanListener listener)
	{
		// Uses prepareSDK, not the initSDK used for diagnosis; the listener is reached only when
		// preparation succeeds and queryOrderPlan does not throw.
		SDKManager.prepareSDK("HUASHU", new IOPCallback()
		{
			@Override
			public void onFinished(String license, boolean isSuccess, Map<String, String> data)
			{
				Log.d(TAG, "queryOrderPlan -- prepareSDK, result = " + isSuccess);
				if (isSuccess)
				{
					try
					{
						UserCenterModule.getInstance().queryOrderPlan(new UserCenterModule.onQueryOrderPlanListener()
						{
							@Override
							public void onQueryOrderPlan(int code, String msg, OrderPlan orderPlan)
							{
								Log.i(TAG, "-- onQueryOrderPlan code = " + code + ", msg = " + msg);
								if (listener != null)
								{
									// The listener always gets a list, never null: a null plan or
									// a null or empty plan list yields an empty list, while code
									// and msg pass through unchanged.
									ArrayList<WasuPlanItem> planList = new ArrayList<>();
									if (orderPlan != null && orderPlan.mPlanList != null && !orderPlan.mPlanList.isEmpty())
									{
										// The plan-level userId is copied into every item; all
										// other fields are copied field by field from the matching
										// PlanItem.
										String userId = orderPlan.userId;
										WasuPlanItem item;
										for (OrderPlan.PlanItem planItem : orderPlan.mPlanList)
										{
											item = new WasuPlanItem();
											item.userId = userId;
											item.planBizId = planItem.planBizId;
											item.planName = planItem.planName;
											item.orderKey = planItem.orderKey;
											item.price = planItem.price;
											item.payTime = planItem.payTime;
											item.effectTime = planItem.effectTime;
											item.expireTime = planItem.expireTime;
											item.status = planItem.status;
											planList.add(item);
										}
									}
									listener.onQueryOrderPlan(code, msg, planList);
								}
							}
						});
					}
					catch (IllegalStateException e)
					{
						Log.e(TAG, "queryOrderPlanWasu -- IllegalStateException: " + e.getMessage());
					}
				}
				else
				{
					Log.e(TAG, "queryOrderPlanWasu -- prepareSDK failed");
				}
			}
			
			@Override
			public int getThreadType()
			{
				return THREAD_TYPE_WORK;
			}
		});
	}
	
	public static void queryPriceWasu(final String resourceId, final String resourceName, final int resourceType, final QueryPriceListener listener)
	{
		SDKManager.prepareSDK("HUASHU", new IOPCallback()
		{
			@Override
			public void onFinished(String license, boolean isSuccess, Map<String, String> data)
			{
				// The empty default covers a null data map, and a missing key makes get return
				// null; TextUtils.equals accepts both and treats them as no match.
				String errorType = "";
				if (data != null)
				{
					errorType = data.get("SdkErrorType");
				}
				
				// The comparison is on strings: data {"SdkErrorType":"-12"} with isSuccess false
				// still queries, while {"SdkErrorType":"12"} or no entry falls to the else branch.
				if (isSuccess || TextUtils.equals(errorType, String.valueOf(-12))) //错误类型为-12时仍继续查询
				{
					Log.i(TAG, "queryPriceWasu -- prepareSDK, result = " + isSuccess + ", errType = " + errorType);
					try
					{
						UserCenterModule.getInstance().queryPrice(resourceId, resourceName, resourceType, new UserCenterModule.onQueryPriceListener()
						{
							@Override
							public void onPriceResult(int code, String tip, String iResourceId, double iPrice, double iPrice1, long restTimeInSecond)
							{
								// Only code 0 counts as success; every other code goes to
								// queryPriceFailed together with the SDK's tip text.
								if (code == 0)
								{
									Log.i(TAG, "-- query price success resourceId :" + iResourceId
											+", iPrice = " + iPrice + ", iPrice1 = " + iPrice1 + ", restTimeInSecond = " + restTimeInSecond);
									if (listener != null)
									{
										listener.queryPriceSuccess(iResourceId, iPrice, iPrice1, restTimeInSecond);
									}
								}
								else
								{
									Log.e(TAG, "-- query price failed e :" + tip);
									if (listener != null)
									{
										listener.queryPriceFailed(code, tip);
									}
								}
							}
						});
					}
					catch (IllegalStateException e)
					{
						Log.e(TAG, "queryPriceWasu -- IllegalStateException: " + e.getMessage());
						if (listener != null)
						{
							// Local code -2 marks an exception from queryPrice itself, which sets
							// it apart from -3 (preparation failed) and from the SDK's own codes.
							listener.queryPriceFailed(-2, e.getMessage());
						}
					}
				}
				else
				{
					Log.e(TAG, "queryPriceWasu -- prepareSDK failed even in init");
					if (listener != null)
					{
						listener.queryPriceFailed(-3, "prepareSDK failed even in init");
					}
				}
			}
			
			@Override
			public int getThreadType()
			{
				return THREAD_TYPE_WORK;
			}
		});
	}
	
	public static boolean isUserLoggedWasu()
	{
		// These getters delegate straight to SDKManager and do not go through prepareSDK first.
		return SDKManager.isUserLoggedWasu();
	}
	
	public static String getTvIdWasu()
	{
		return SDKManager.getTvIdWasu();
	}
	
	public static String getDeviceIdWasu()
	{
		return SDKManager.getDeviceIdWasu();
	}
	
	public static String getUserKeyWasu()
	{
		return SDKManager.getUserKeyWasu();
	}
	
	public static String getTokenWasu()
	{
		return SDKManager.getTokenWasu();
	}
	
	/**
	 * Receives the outcome of startNetDiagnoseQiyi; onFailed gets the SDK message or "unKnow".
	 */
	public interface QiyiNetDiagnoseFinishedListener
	{
		void onSuccess();
		
		void onFailed(String errorMessage);
	}
	
	public interface QueryOrderPlanListener
	{
		/**
		 * planList is never null; it is empty when the query returned no plans.
		 */
		void onQueryOrderPlan(int code, String msg, ArrayList<WasuPlanItem> planList);
	}
	
	public interface QueryPriceListener
	{
		void queryPriceSuccess(String resourceId, double price, double price1, long restTimeInSecond);
		
		/**
		 * code is the SDK's nonzero code, or -2 or -3 when the failure happened in this adapter.
		 */
		void queryPriceFailed(int code, String msg);
	}
}

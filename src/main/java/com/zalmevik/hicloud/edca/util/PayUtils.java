package com.zalmevik.hicloud.edca.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;

import org.apache.commons.lang3.math.NumberUtils;

public class PayUtils {

	/**
	 * Returns true only if the package manager knows the package; GET_MATCH_UNINSTALLED_PACKAGES
	 * also matches packages uninstalled with their data kept. A null or empty name returns false
	 * without any lookup.
	 */
	public static boolean checkPackageInfo(Context mContext,String packageName){
    	boolean isClient = false;
    	
    	if(packageName!=null&&!"".equals(packageName)){
        	PackageManager packageManager = mContext.getPackageManager();
    		
        	try {
        		ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);

				if (info!=null) {
					Log.d("TAG", "App info: " + info.flags);
					Log.d("TAG", "System App: " + ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
							|| (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0));
					isClient =true;
				}
            
            } catch (PackageManager.NameNotFoundException e) {
            	// package is not installed
            	isClient = false;
         }
    	}
    	
    	return isClient;
    }
	
    public static String formatMoney(String money){
    	// NumberUtils.toInt gives 0 for null or unparseable text, so such input formats as "0元".
    	int totalMoney=NumberUtils.toInt(money);
    	
    	return formatMoney(totalMoney);
    }
    /**
     * 传进来的money单位为分
     */
    public static String formatMoney(int totalMoney){

    	
		String moneyStr=formatMoneyNoChineseWord(totalMoney)+"元";
		
		return moneyStr;
    }
    /**
     * 传进来的money单位为分
     */
    public static String formatMoneyNoChineseWord(int  totalMoney){
    	String moneyStr="";
    	int yuan=totalMoney/100;
    	int jiaofen=totalMoney%100;
    	
    	moneyStr=moneyStr+yuan;
    	
    	if(jiaofen>0){
    		int jiao=jiaofen/10;
    		
    		moneyStr=moneyStr+"."+jiao;
    		
    		int fen=jiaofen%10;
    		if(fen>0){
    			moneyStr=moneyStr+fen;
    		}
    	}
    	
		return moneyStr;
    }
    /**
     * 传进来的money单位为分，转换为元，但最多保留1位小数
     */
    public static String formatMoneyNoChineseWord1(int  totalMoney){
    	String moneyStr="";
    	int yuan=totalMoney/100;
    	int jiaofen=totalMoney%100;
    	
    	moneyStr=moneyStr+yuan;
    	
    	if(jiaofen>0){
    		int jiao=jiaofen/10;
    		
    		moneyStr=moneyStr+"."+jiao;
    	}
    	
		return moneyStr;
    }

    public static String formatMoneyNoChineseWord(String  money){
    	int totalMoney=NumberUtils.toInt(money);
    	
    	return formatMoneyNoChineseWord(totalMoney);
    }
    /**
     * One decimal place from tenths: 25 -> "2.5", 20 -> "2".
     */
    public static String formatNum(int num){
    	String moneyStr="";
    	
    	int jiao=num/10;
    	int fen=num%10;
    	
    	moneyStr=moneyStr+jiao;
    	if(fen>0){
    		moneyStr=moneyStr+"."+fen;
    	}

    	return moneyStr;
    } 

    /**
     * Drops the cents by integer division: 199 -> 1.
     */
    public static int formatMoneyNoDime(int  totalMoney){

    	int yuan=totalMoney/100;

    	return yuan;
    }

	/** The wallet's cashier (action QC, in this app) for an order of the given trade number and fee in fen. */
	public static Intent paymentIntent(Context context, String notifyUrl, String tradeNum, int fee, String goodsName) {
		Intent intent = new Intent();
		intent.setAction("com.zalmevik.hitv.payment.QC");
		intent.setPackage(context.getPackageName());
		String appCnName = context.getResources().getString(R.string.app_name_jhx);
		if (TextUtils.isEmpty(appCnName)) {
			appCnName = context.getResources().getString(R.string.appName);
		}
		intent.putExtra("appName", appCnName);
		intent.putExtra("packageName", context.getPackageName());
		intent.putExtra("paymentMD5Key", MD5Signature.md5(context.getPackageName() + "YOUR_PAYMENT_MD5_KEY"));
		intent.putExtra("alipayUserAmount", BaseApplication.PAYMENT_ACCOUNT);
		intent.putExtra("notifyUrl", notifyUrl);
		intent.putExtra("tradeNum", tradeNum);
		intent.putExtra("goodsPrice", formatMoneyNoChineseWord(fee));
		intent.putExtra("goodsName", goodsName);
		return intent;
	}
}

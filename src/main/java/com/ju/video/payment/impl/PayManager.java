/*
 * Routes single and package payment requests to a payment implementation chosen by license, as a
 * process-wide singleton. Each call first checks context, info and info.license, then
 * getImplInstance asks SDKManager whether the license passes the build check. If it does, a cached
 * implementation for that license is reused while still reachable; otherwise WasuPay is built for
 * the Wasu license and DefaultPay for any other. The cache holds weak references, so an
 * implementation may be collected between calls and is then simply rebuilt.
 */
package com.ju.video.payment.impl;

import static com.ju.video.play.Constants.LICENSE_WASU;

import android.content.Context;
import android.text.TextUtils;

import com.ju.video.payment.contract.IPay;
import com.ju.video.payment.contract.IPayListener;
import com.ju.video.payment.entity.FeeInfo;
import com.ju.video.sdk.SDKManager;
import com.ju.video.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能简述
 * 支付能力的实现管理类
 */

public class PayManager implements IPay {

    /**
     * Also the log tag of DefaultPay and WasuPay, and the lock object in getInstance.
     */
    public final static String TAG = PayManager.class.getSimpleName();

    /**
     * volatile so that the unlocked null test in getInstance sees a fully built instance.
     */
    private static volatile PayManager sInstance;

    // 按license缓存的支付实现
    private ConcurrentHashMap<String, WeakReference<IPay>>
            accountMap = new ConcurrentHashMap<>(6);

    private PayManager() {
        Log.d(TAG, "construct --> ");
    }

    /**
     * 获取接口组件的单例对象
     */
    public final static PayManager getInstance() {
        if (sInstance == null) {
            synchronized (TAG) {
                if (sInstance == null) {
                    sInstance = new PayManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 单次付费业务
     */
    @Override
    public void singlePay(Context context, FeeInfo info, IPayListener listener) {
        Log.d(TAG, "singlePay --> info = " + info);
        if (context !=null && info != null
                && !TextUtils.isEmpty(info.license)) {
            final String license = info.license;
            final IPay pay = getImplInstance(license);
            // Null only when the license failed the build check; the request is then dropped and
            // the listener is never called.
            if (pay != null) {
                pay.singlePay(context, info, listener);
            }
        } else {
            Log.e(TAG, "singlePay -- return with empty context info license");
        }
    }


    /**
     * 包月订购业务
     */
    @Override
    public void packagePay(Context context, FeeInfo info, IPayListener listener) {
        Log.d(TAG, "packagePay --> info = " + info);
        if (context !=null && info != null
                && !TextUtils.isEmpty(info.license)) {
            final String license = info.license;
            final IPay pay = getImplInstance(license);
            if (pay != null) {
                pay.packagePay(context, info, listener);
            }
        } else {
            Log.e(TAG, "packagePay -- return with empty context info license");
        }
    }

    /**
     * 获取具体的支付实现实例
     *
     * @param license 授权
     * @return  返回null则不处理
     */
    private IPay getImplInstance(String license){
        IPay pay = null;
        Log.d(TAG, "getImplInstance -- license: " + license);
        if (license == null) {
            license ="";
        }
        if (!SDKManager.checkBuildLicense(license)) {
            Log.e(TAG, "getImplInstance -- return with checkBuildLicense false");
        } else {
            // If nothing else keeps the implementation alive it can be collected, ref.get()
            // returns null, and a new one is built below.
            WeakReference<IPay> ref = accountMap.get(license);
            if(ref != null){
                pay = ref.get();
            }
            if(pay == null){
                switch (license){
                    case LICENSE_WASU:
                        pay = new WasuPay();
                        break;

                    default:
                        Log.w(TAG, "DefaultAccount for default license: " + license);
                        pay = new DefaultPay();
                        break;
                }
                // Two threads missing the cache together may each build an instance; the later put
                // replaces the earlier entry, and neither shown implementation keeps instance
                // state.
                accountMap.put(license,new WeakReference<>(pay));
            }
            Log.i(TAG, "getImplInstance -- return: " + pay);
        }

        return pay;
    }

}

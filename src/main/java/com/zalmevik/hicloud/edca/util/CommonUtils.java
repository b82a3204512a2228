/*
 * Static helpers shared across the app, grouped loosely by task. They cover foreground and
 * visibility checks through ActivityManager, Gson conversion that logs and swallows failures, and
 * ZXing QR bitmaps with trimmed margins. They also detect device models from system properties,
 * resolve host names on a background thread with a callback, map quality codes to and from
 * resource strings, and edit query parameters in plain URL strings and Uri objects. The only
 * mutable state is xProductName, cached by suportShortScreen. Several helpers read BaseApplication
 * statics (getInstace(), mContext, subscriber fields), so the application object must be
 * initialised before they are called.
 */
package com.zalmevik.hicloud.edca.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.R;
import com.zalmevik.hicloud.edca.activity.setting.NetStatusManager;
import com.ju.unifiedsearch.business.config.JuAppInfo;
import com.ju.unifiedsearch.ui.SearchActivity;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 公共工具类
 */
public class CommonUtils {
    private static final String TAG = CommonUtils.class.getSimpleName();

    /**
     * 描述：判断App是否处于前台还是后台.
     *
     * @param context the context
     * @return boolean 是否处于后台 true:处于后台,false:处于前台
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        // Only the single top task is fetched. The result is true only when an activity of another
        // package is on top. An empty task list falls through to false, meaning the app is treated
        // as in front.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                Log.d(TAG, "JHX APP is in backgroud===============");
                return true;
            }
        }

        Log.d(TAG, "JHX APP is on the front===============");
        return false;
    }

    /**
     * 判断指定的Activity是否在前台运行
     * @param context
     * @param className
     * @return
     */
    public static boolean isForeground(Context context, String className) {
        // A null context or empty class name returns false without querying the system.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            Log.e(TAG, "topActivity Name == " + cpn.getClassName() + "----className == " + className);
            // The comparison uses the fully qualified class name, e.g.
            // "com.example.ui.MainActivity", so a simple class name never matches.
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * 判断app是否可见，可见包括处于前台和处于可见状态.
     *
     * @param context the context
     * @return boolean true:可见,false:不可见
     */
    public static boolean isAppVisible(Context context) {
        // Stays false when no running process has a name equal to the package name, e.g. when the
        // app runs under a differently named process.
        boolean isVisible = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                System.out.println(appProcess.importance);
                // Both IMPORTANCE_VISIBLE and IMPORTANCE_FOREGROUND count as visible; any other
                // importance, such as service or cached, counts as not visible.
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                        && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(TAG, "==============" + appProcess.processName + " is in backgroud==============");
                    isVisible = false;
                } else {
                    Log.i(TAG, "==============" + appProcess.processName + " is on the front==============");
                    isVisible = true;
                }
                // Stops at the first process whose name matches, so only that one process's
                // importance decides the result.
                break;
            }
        }
        return isVisible;

    }

    /**
     * 根据指定的Class解析json数据
     *
     * @param clazz    the clazz
     * @param jsonData the json data
     * @return the t
     */
    public static <T> T jsonToObject(Class<T> clazz, String jsonData) {
        // Callers must handle a null result: any exception Gson throws, such as malformed JSON, is
        // logged and swallowed, leaving t null.
        T t = null;

        try {
            Gson gson = new Gson();
            t = gson.fromJson(jsonData, clazz);
        } catch (Exception e) {
            Log.e(TAG, "json to object failed" + e.getMessage());
        }

        return t;
    }

    public static String objectToJson(Object object) {
        // The empty string is returned only on failure. Gson writes a null object as the text
        // "null", so the two cases stay distinguishable.
        String objectStr = "";
        Gson gson = new Gson();
        try {
            objectStr = gson.toJson(object);
            Log.i(TAG, " object to json " + objectStr);
        } catch (Exception e) {
            Log.e(TAG, "object to json failed" + e.getMessage());
        }

        return objectStr;
    }

    public static void serverIsConnect(ServerConnectCallBack callback) {
        // The connection result arrives through the callback supplied by NetStatusManager, not as
        // a return value.
        NetStatusManager.serverIsConnect(callback);
    }


    /**
     * 生成二维码
     *
     * @param url
     * @param widthInPX
     * @param heightInPX
     * @return
     */
    public static Bitmap createQRImage(String url, final int widthInPX,
                                       final int heightInPX) {
        // Returns null for an empty url. It also returns null when encode throws WriterException,
        // because bitmapQR is only assigned after encoding succeeds.
        Bitmap bitmapQR = null;
        try {
            //判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {

                return null;

            }

            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();

            // The UTF-8 hint makes non-ASCII content be encoded as UTF-8 bytes inside the code.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            //二维码四周保留的最小白边
            int PADDING_SIZE_MIN = BaseApplication.getInstace().getResources().getDimensionPixelSize(R.dimen.custom_dp_40px);

            // QRCodeWriter scales the modules by a whole factor and centres them in the requested
            // size, so the matrix carries a white margin around the code.
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, widthInPX, heightInPX, hints);

            int bitMatrixWidth = bitMatrix.getWidth();

            int bitMatrixHeight = bitMatrix.getHeight();

            // A new int array is all zeros, i.e. fully transparent ARGB, so only dark modules have
            // to be written.
            int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

            // In this row-major scan, the first dark module found is the top-left corner of the
            // code. startX and startY therefore end up equal to the left and top margin widths.
            boolean isFirstBlackPoint = false;

            int startX = 0;

            int startY = 0;

            //记录第一个黑点的位置，白色部分保持透明
            for (int y = 0; y < heightInPX; y++) {

                for (int x = 0; x < widthInPX; x++) {

                    if (bitMatrix.get(x, y)) {

                        if (isFirstBlackPoint == false) {

                            isFirstBlackPoint = true;

                            startX = x;

                            startY = y;

                        }

                        // Opaque black in ARGB; every other pixel keeps its transparent zero.
                        pixels[y * widthInPX + x] = 0xff000000;

                    }

                }

            }

            // ARGB_8888 keeps the alpha channel, so the light areas stay transparent in the
            // bitmap.
            bitmapQR = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);
            bitmapQR.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);

            //白边过宽时裁剪，只保留PADDING_SIZE_MIN宽的白边
            if (startX > PADDING_SIZE_MIN) {
                // Example: a 400px request with a 60px margin and PADDING_SIZE_MIN of 40. startX
                // becomes 20, and the crop starts at (20,20) with width 400-2*20=360, leaving 40px
                // of margin on each side. This relies on the right and bottom margins equalling
                // the left and top ones.
                startX -= PADDING_SIZE_MIN;
                startY -= PADDING_SIZE_MIN;
                // If the top margin is smaller than the padding, startY goes negative and the
                // uncropped bitmap is returned.
                if (startX >= 0 && startY >= 0) {
                    bitmapQR = Bitmap.createBitmap(bitmapQR, startX, startY,
                            widthInPX - 2 * startX, heightInPX - 2 * startY);
                }
            }

        } catch (WriterException e) {

            e.printStackTrace();

        }

        return bitmapQR;

    }


    /**
     * 生成UUID
     *
     * @return
     */
    public static String createUUID() {
        // Yields 32 hex characters: the usual 36-character UUID text with its four dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }


    /**
     * The bitmap is recycled, not just detached. Any other view or cache holding the same bitmap
     * must not draw it afterwards, since drawing a recycled bitmap throws.
     */
    public static void recycleImageView(ImageView view) {
        if (view != null) {
            Drawable drawable = view.getDrawable();
            Log.d(TAG,"drawable:"+drawable);
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();

                // The isRecycled check avoids recycling the same bitmap twice.
                if(bmp != null && !bmp.isRecycled()){
                    Log.d(TAG,"recycleImageView,RECYLE!!");
                    bmp.recycle();
                }

                // All three image sources are cleared so the view never tries to draw the recycled
                // bitmap.
                view.setImageBitmap(null);
                view.setImageResource(0);
                view.setImageDrawable(null);

            }

        }

    }

    /**
     * Filled lazily by suportShortScreen. When the product name is empty it is overwritten with
     * the series value, so the cached text may come from either property.
     */
    private static String xProductName;

    /**
     * Returns true unless the cached product name or series contains one of the listed model
     * tokens, or one of the prefix-based checks matches.
     */
    public static boolean suportShortScreen(){
        boolean showShortScreen = true;
        if(xProductName==null){
            xProductName = SystemProperties.get("ro.product.name", "");
        }

        if(!TextUtils.isEmpty(xProductName)&&xProductName.contains("6900")){
            showShortScreen =false;
        }else{
            // Falls back to ro.product.series only while the cached value is empty. A missing
            // product name caches "", so the series is read again on each such call.
            if(TextUtils.isEmpty(xProductName)){
                xProductName = SystemProperties.get("ro.product.series", "");
            }

            Log.d(TAG,"xProductName:"+xProductName);

            // These are substring tests, so any name containing a token, e.g. "K370A", also
            // matches.
            if(!TextUtils.isEmpty(xProductName)&&
                    (xProductName.contains("K370") || xProductName.contains("K680")  || xProductName.contains("K600")
                            || xProductName.contains("6900") || xProductName.contains("K610") || xProductName.contains("K20JD")
                            || xProductName.contains("K280") || xProductName.contains("K360"))){
                showShortScreen =false;
            }else if(isK280()){
                showShortScreen =false;
            }else if(isXT910Vision()){
                showShortScreen =false;
            }else if(isK288()){
                showShortScreen =false;
            }
        }

        return showShortScreen;
    }

    public static boolean isW20() {
        // Any non-empty value of the property counts as true; its content is not examined.
        String feathurecode = SystemProperties.get("ro.B2B.product.name", "");
        Log.d(TAG,"isW20()?=================>feathurecode:"+feathurecode);

        if(!TextUtils.isEmpty(feathurecode)){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isK288() {
        // Tests the series for the same "K280" token that suportShortScreen also checks.
        String xProductSeires = SystemProperties.get("ro.product.series", "");

        if (xProductSeires.contains("K280")){
            return true;
        }

        return  false;
    }


    public static boolean isK280() {
    	boolean bK280 = false;
        // The value must be exactly 24 characters long. Characters 0-11 and 15-23 are compared,
        // and characters 12-14 are ignored.
        String feathurecode = SystemProperties.get("ro.product.hitdeviceprefix", "");
        if(!TextUtils.isEmpty(feathurecode)&&feathurecode.length()==24){
            String lc= feathurecode.substring(0,12);
            String dev= feathurecode.substring(15,24);

            if("861003009000".equals(lc)&&"000000057".equals(dev)){
                bK280 = true;
                Log.d(TAG,"not suportShortScreen,isk280!!");
            }
        }

        return bK280;
    }

    public static boolean isXT910Vision() {
        boolean bH = false;
        String feathurecode = SystemProperties.get("ro.product.hitdeviceprefix", "");
        // Same layout and leading part as isK280; only the compared tail differs.
        if(!TextUtils.isEmpty(feathurecode)&&feathurecode.length()==24){
            String lc= feathurecode.substring(0,12);
            String dev= feathurecode.substring(15,24);

            if("861003009000".equals(lc)&&"000000058".equals(dev)){
                bH = true;
                Log.d(TAG,"not suportShortScreen,isXT910Vision!!");
            }
        }

        return bH;
    }

    public static boolean isXT910Vidaa() {
        boolean bV = false;
        String feathurecode = SystemProperties.get("ro.product.hitdeviceprefix", "");
        // Same layout as isK280 and isXT910Vision, with a third tail value.
        if(!TextUtils.isEmpty(feathurecode)&&feathurecode.length()==24){
            String lc= feathurecode.substring(0,12);
            String dev= feathurecode.substring(15,24);

            if("861003009000".equals(lc)&&"000000709".equals(dev)){
                bV = true;
                Log.d(TAG,"not suportShortScreen,isXT910Vidaa!!");
            }
        }

        return bV;
    }

    public static boolean isMU8600u(){
        // Compares all 24 characters at once, so a missing or empty property gives false.
        return "86100300900000500000060a".equals(getProp());
    }

    /**
     * Reads the same property as the prefix checks, but through reflection. Any reflection failure
     * is printed and yields "".
     */
    private final static String getProp() {
        String ret = "";
        try {
            Method me = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            ret = (String) me.invoke(null, "ro.product.hitdeviceprefix");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }



    /**
     * 在子线程中解析域名对应的IP地址，通过回调返回，解析失败时返回null
     *
     * @param host
     * @param callback
     */
    private static void getInternetAddress(final String host, final GetWangSuIPCallback callback) {

        // For an empty host nothing runs and the callback is never invoked, so callers must not
        // wait on it in that case.
        if (!TextUtils.isEmpty(host)) {

            Log.d(TAG,"host:"+host);

            // A new thread is started per call, because name resolution can block. The callback
            // runs on that background thread, so UI work inside it must be posted to the main
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String ip = null;
                    try {
                        // Only the first address returned for the host is reported.
                        ip = InetAddress.getByName(host).getHostAddress();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(TAG,"getInternetAddress  has exception:"+e.getMessage());
                    }

                    Log.d(TAG,"getInternetAddress,IP:"+ip);

                    // ip is still null here when resolution failed, and the callback receives that
                    // null.
                    if(callback!=null){
                        callback.getWangSuIPStr(ip);
                    }

                }
            }).start();

        }
    }

    public static void getWangsuIP(String host, final GetWangSuIPCallback callback) {
        getInternetAddress(host, callback);
    }

    /**
     * 去掉最后的一个“，”
     */
    public static String deleteLastChar(String string) {
        // Only one trailing comma is removed: "a,b,," becomes "a,b,". A null input becomes "".
        String s = string;
        if (TextUtils.isEmpty(string))
            s = "";
        else if (string.endsWith(","))
            s = string.substring(0, string.length() - 1);

        return s;
    }

    /**
     * 根据清晰度获取对应的名称
     * @param s
     * @return
     */
    public static String getDefinitionNameByQuality(String s) {
        // Maps codes "11" to "51" to localized names. Any other value, including null, falls back
        // to the same name as "21".
        return "11".equals(s)?BaseApplication.mContext.getResources().getString(R.string.quality_standard_definition):
                "21".equals(s)?BaseApplication.mContext.getResources().getString(R.string.quality_high_definition):
                "31".equals(s)?BaseApplication.mContext.getResources().getString(R.string.quality_very_highit):
                "41".equals(s)?BaseApplication.mContext.getResources().getString(R.string.quality_1080p):
                        "51".equals(s)?BaseApplication.mContext.getResources().getString(R.string.quality_4k):
                                BaseApplication.mContext.getResources().getString(R.string.quality_high_definition);
    }

    /**
     * 根据清晰度名称获取对应的code
     * @param s
     * @return
     */
    public static String getIntegerQualityByDefinitionName(String s) {
        // This is the inverse of getDefinitionNameByQuality. An unmatched name, including null,
        // gives "21", so unknown codes round-trip to "21".
        return BaseApplication.mContext.getResources().getString(R.string.quality_standard_definition).equals(s)?"11":
                BaseApplication.mContext.getResources().getString(R.string.quality_high_definition).equals(s)?"21":
                        BaseApplication.mContext.getResources().getString(R.string.quality_very_highit).equals(s)?"31":
                                BaseApplication.mContext.getResources().getString(R.string.quality_1080p).equals(s)?"41":
                                        BaseApplication.mContext.getResources().getString(R.string.quality_4k).equals(s)?
                                                "51":"21";
    }

    /**
     * 替换URL中的指定参数项
     * @param url
     * @param key
     * @param value
     */
    public static String replaceURLParamValue(String url, String key, String value) {
        int end;
        String res = url;
        if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // Example: "a?x=1&y=2" with key "x" and value "9" becomes "a?x=9&y=2". When "x=" is
            // absent, or any argument is empty, the url is returned unchanged.
            int start = url.indexOf(key+"=");
            if(start != -1) {
                StringBuilder b = new StringBuilder();
                b.append(url.substring(0,start)).append(key+"=").append(value);
                // With no later '&' the parameter is last, so nothing after its old value is kept.
                if((end = url.indexOf("&", start)) != -1) {
                    b.append(url.substring(end));
                }
                res = b.toString();
            }
        }
        return res;
    }

    /**
     *  删除URL中指定的参数项
     * @param url
     * @param key
     * @return
     */
    public static String deleteURLParamValue(String url, String key) {
        int end;
        String res = url;
        if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            // Only the "key=value" text is cut. The text before it and everything from the
            // following '&' on are kept, so neighbouring separators remain.
            int start = url.indexOf(key+"=");
            if(start != -1) {
                StringBuilder b = new StringBuilder();
                b.append(url.substring(0,start));
                if((end = url.indexOf("&", start)) != -1) {
                    b.append(url.substring(end));
                }
                res = b.toString();
            }
        }
        return res;
    }

    /**
     * 添加URI中的参数项，如果key对应的参数已存在，则覆盖之
     * @param uri
     * @param key
     * @param newValue
     * @return
     */
    public static Uri addOrReplaceUriParameter(Uri uri, String key, String newValue) {
        Log.d(TAG,"addOrReplaceUriParameter-----------");
        // A null uri returns null; an empty key or value returns the uri unchanged.
        if (uri == null) return null;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(newValue)) return uri;
        Set<String> params = uri.getQueryParameterNames();
        // The query is cleared and rebuilt in the original name order, with the matching key's
        // value replaced in place. getQueryParameter returns the first value, so a name repeated
        // in the query is rebuilt once with that value.
        Uri.Builder newUri = uri.buildUpon().clearQuery();
        if (params != null) {
            if (params.size() > 0) {
                for (String param : params) {
                    String value;
                    if (param.equals(key)) {
                        value = newValue;
                    } else {
                        value = uri.getQueryParameter(param);
                    }
                    newUri.appendQueryParameter(param, value);
                }
                // A key not already present is appended after all existing parameters.
                if (!params.contains(key)) {
                    newUri.appendQueryParameter(key, newValue);
                }
            } else {
                newUri.appendQueryParameter(key, newValue);
            }
        }
        return newUri.build();
    }

    /**
     * 删除URI中的参数项
     * @param uri
     * @param key
     * @return
     */
    public static Uri deleteUriParameter(Uri uri, String key) {
        Log.d(TAG,"deleteUriParameter-----------");
        if (uri == null) return null;
        if (TextUtils.isEmpty(key)) return uri;
        Set<String> params = uri.getQueryParameterNames();
        // Same rebuild as addOrReplaceUriParameter, skipping every occurrence of the key.
        Uri.Builder newUri = uri.buildUpon().clearQuery();
        if (params != null && params.size() > 0) {
            for (String param : params) {
                String value;
                if (!param.equals(key)) {
                    value = uri.getQueryParameter(param);
                    newUri.appendQueryParameter(param, value);
                }
            }
        }
        return newUri.build();
    }

    /**
     * 打开搜索界面
     * @param context
     */
    public static void startSearchActivity(Context context)
    {
        Log.d(TAG,"devuserinit,startSearchActivity");
        // Null subscriber, customer and operation values are replaced with "" before building
        // JuAppInfo.
        String devmsg = BaseApplication.getOperationDetail();
        Intent intent = new Intent(context, SearchActivity.class);
        JuAppInfo juApp;
        juApp = new JuAppInfo(2,BaseApplication.sSubcriberId == null ? "" : BaseApplication.sSubcriberId,
                BaseApplication.sCustiomId == null ? "" : BaseApplication.sCustiomId,"YOUR_APP_ID",
                devmsg == null ? "":devmsg);

        Bundle bundle = new Bundle();
        // The app info is nested inside a Bundle stored under "key_bundle", not placed directly in
        // the intent extras.
        bundle.putSerializable("key_app_info", juApp);
        intent.putExtra("key_bundle", bundle);
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean equals(String str1, String str2) {
        // Null-safe equality: two nulls are equal, and exactly one null is not.
        return str1 == null ? str2 == null : str1.equals(str2);
    }

}

/*
 * Helpers for starting other installed apps and checking their install state and version.
 * gotoThirdApp picks one of three private launchers by the package name in a ThirdLoadInfo, and
 * each launcher builds its own intent format from that info. Each launcher catches its own
 * failures, shows a jump-failed toast and returns false. startApp launches any package by its
 * launch intent, with a special JSON-described fallback for one package. highlightTitle turns an
 * HTML-tagged title into styled text.
 */
package com.ju.unifiedsearch.ui.logic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.zalmevik.hitv.hicloud.util.StartAppUtil;
import com.ju.lib.utils.log.LogUtil;
import com.ju.unifiedsearch.business.entity.ThirdLoadInfo;
import com.ju.unifiedsearch.ui.R;

import java.util.List;

public class Utils {

    /**
     * Returns false for null info or any package other than the three known ones; otherwise
     * returns the chosen launcher's result.
     */
    public static boolean gotoThirdApp(final Context context,ThirdLoadInfo info){
        boolean isIntentSafe = false;
        if(info != null){
            final String packageName = info.getPackage_name();
            if(TENCENT_PACKAGE_NAME.equals(packageName)){
                isIntentSafe = openTencent(context, info);
            }else if(YOUKU_PACKAGE_NAME.equals(packageName)){
                isIntentSafe = openYouku(context, info);
            }else if(IQIYI_PACKAGE_NAME.equals(packageName)){
                isIntentSafe = openIQiyi(context, info);
            }
        }
        return isIntentSafe;
    }

    /**
     * 版本号无法解析为整数或应用未安装时返回 false
     */
    public static boolean isAppNeedUpdate(Context context,String packageName, String version) {
        boolean isNeedUpdate = false;
        try {
            // Any failure, including a missing package, a null or non-numeric version, ends in the
            // catch and returns false.
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 16384);

            int curVersion = packageInfo.versionCode;
            int lastVersion = Integer.valueOf(version);
            // For example, installed code 120 and version "125" gives true; "120" or "110" gives
            // false.
            isNeedUpdate = curVersion<lastVersion ? true:false;

        } catch (Exception e) {
            Log.e("UnSearchUtils", "isAppNeedUpdate: UpdateNameNotFound:" + packageName);
        }
        return isNeedUpdate;
    }


    /**
     * 判断应用程序是否存在
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        boolean isInstalled = false;
        try {
            // A package that is not installed throws NameNotFoundException, which returns false
            // here.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return isInstalled;
        }
        if(packageInfo == null){
            LogUtil.d("app not installed, return false ");

        }else{
            LogUtil.d("app installed, return ,true");
            isInstalled = true;
        }

        return isInstalled;
    }

    /**
     * 启动给定包名的程序
     */
    public static void startApp(Context context, String appPackageName) {
        // A failed lookup or launch ends in the catch below, which chooses the fallback.
        try {
            // 取得Intent，跳转到另外一个应用。
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();

            if("com.fenmevik.tv.vod".equals(appPackageName)){
                // Describes the start request as JSON, passing this app's package name as
                // srcPackageName so the target can see where the launch came from.
                String uri = "{\"startupType\":4,\"startupUrl\":[{\"key\":\"startupType\",\"value\":1,\"type\":\"int\"},{\"key\":\"packageName\",\"value\":\"com.jamdeo.tv.vod\",\"type\":\"String\"},{\"key\":\"className\",\"value\":\"com.jamdeo.tv.vod.VodActivity\",\"type\":\"String\"},{\"key\":\"srcPackageName\",\"value\":\"" + context.getPackageName() + "\",\"type\":\"String\"},{\"key\":\"realClass\",\"value\":\"com.jamdeo.tv.vod.VodActivity\",\"type\":\"String\"},{\"key\":\"resourceType\",\"value\":\"9005\",\"type\":\"String\"}]}";
                StartAppUtil.startApp(context, uri);
                LogUtil.d("jump to vod failed, jump through silo!");
            }else{
                Toast.makeText(context, "没有安装", Toast.LENGTH_LONG).show();
            }
        }

    }
    //腾讯
    private static final String TENCENT_PACKAGE_NAME = "com.ktcp.video";
    //优酷
    private static final String YOUKU_PACKAGE_NAME = "com.cibn.tv";
    //爱奇艺
    private static final String IQIYI_PACKAGE_NAME = "com.hisensecpa.tv";

    /**
     * 腾讯
     */
    private static boolean openTencent(Context context,ThirdLoadInfo info){
        boolean result = true;
        String uri  = null;
        try{
            Intent intent = new Intent();
            // The cover id is appended with "&", so the URL is expected to already carry a query
            // string.
            uri  = info.getUrl()+"&cover_id="+info.getCover_id();
            intent.setData(Uri.parse(uri));
            intent.setAction("com.tencent.qqlivetv.open");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(TENCENT_PACKAGE_NAME);
            final PackageManager packageManager = context.getPackageManager();
            final List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
            // Checks that an activity resolves before starting, so a missing handler gives a toast
            // and false instead of an exception.
            final boolean isIntentSafe = activities.size() > 0;
            if(isIntentSafe){
                context.startActivity(intent);
            }else{
                ToastHelper.obtain().show(context,context.getResources().getString(R.string.jump_failed));
                result = false;
            }
        }catch(Exception e){
            Log.i("openTencent","error! uri:"+uri);
            ToastHelper.obtain().show(context,context.getResources().getString(R.string.jump_failed));
            e.printStackTrace();
            result = false;
        }
        return  result;
    }


    /**
     * 优酷
     */
    private static boolean openYouku(Context context,ThirdLoadInfo info){
        String uri = null;
        boolean result = true;
        try {
            // No resolve check here; if nothing handles the intent, startActivity throws and the
            // catch reports the failure.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(YOUKU_PACKAGE_NAME);
            uri = info.getUrl()+"?id="+info.getId();
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        } catch (Exception e) {
            Log.i("openYouku","error! uri:"+uri);
            ToastHelper.obtain().show(context,context.getResources().getString(R.string.jump_failed));
            e.printStackTrace();
            result = false;
        }
        return result;

    }


    //爱奇艺
    private static boolean openIQiyi(final Context context,final ThirdLoadInfo info) {
        String playInfo = null;
        boolean result = true;
        // Runs outside the try, so a null info throws here rather than returning false;
        // gotoThirdApp only calls this with non-null info.
        Log.i("vvv","info:"+info.toString());
        try {
            // The action name comes from the package name in info, not from a fixed constant.
            Intent intent = new Intent(info.getPackage_name()+".action.ACTION_DETAIL");
            Bundle bundle = new Bundle();
            playInfo = String.format("{\"videoId\":\"%s\",\"episodeId\":\"%s\",\"chnId\":\"%s\",\"customer\":\"hisense\"}",info.getVideoId(),info.getEpisodeId(),info.getChnId());
            bundle.putString("playInfo",playInfo);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // NEW_TASK is required to start an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.i("openIQiyi","error! uri:"+playInfo);
            ToastHelper.obtain().show(context,context.getResources().getString(R.string.jump_failed));
            e.printStackTrace();
            result = false;
        }
        return result;
    }


    public static CharSequence highlightTitle(String title) {
        // Wraps the title in parentheses and strips one character from each end afterward, so the
        // result is the styled title alone; an empty title gives "()" and then an empty sequence.
        CharSequence res = Html.fromHtml("(" + title + ")", null, new TextTagHandler());
        return res.subSequence(1, res.length() - 1);
    }

}

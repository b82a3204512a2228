/*
 * Turns a JSON launch description into an Android launch: a direct activity start, a broadcast, or
 * a hand-off to the TV's silo-switching policy through a SILO_SWITCH_EVENT broadcast. The
 * string-based startApp reads startupType. Types 1 to 3 are copied into a StartupInfo and handled
 * by the StartupInfo overload, while type 4 builds an Intent from a key/value array held in
 * startupUrl. By default both routes end in dispatchIntent, which swaps in a redirect or a
 * market-download intent when the target package is missing, picks a silo name, and chooses a
 * delivery route from the CheckTVType platform checks. startAppIntent repeats the type-4 assembly
 * but returns the intent instead of launching it, backSilo sends only silo broadcasts, and one
 * static Toast is shared by every failure message.
 */
package com.zalmevik.hitv.hicloud.util;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.zalmevik.hitv.hicloud.bean.account.StartupInfo;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartAppUtil {
    /**
     * Toast text shown whenever a launch cannot be built or started, both in startApp and in
     * dispatchIntent.
     */
    static String jumpFailMessage = "暂时无法跳转应用";
    static String secondaryMessage = "数据异常";
    /**
     * Toast text used only by backSilo(Context, String) when no platform branch matches.
     */
    static String returnFailMessage = "返回异常";
    /**
     * Holds the last toast shown. It is static so that showToast can cancel it before showing a
     * new one, which leaves at most one message on screen across all callers.
     */
    static Toast currentToast = null;

    /**
     * @param param 启动参数
     */
    public static void startApp(Context context, String param) {
        // Defaults: deliver through dispatchIntent and add FLAG_ACTIVITY_NEW_TASK to type-4
        // intents that have startupUrl entries.
        startApp(context, param, true);

    }

    /**
     * Keeps isWithinApp true, so a type-4 intent built from startupUrl entries still gets
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startApp(Context context, String param, boolean isDispatch) {
        startApp(context, param, isDispatch, true);

    }

    /**
     * @param param  启动参数
     * @param isDispatch 为true时按电视类型分发启动，否则直接startActivity
     * @param isWithinApp 为true时添加FLAG_ACTIVITY_NEW_TASK
     */
    public static void startApp(Context context, String param, boolean isDispatch, boolean isWithinApp) {
        JSONObject paramObj = null;
        JSONArray startupUrlObj = null;
        String pkg = null;
        String startupUrl = null;
        int startType = 0;
        SDKUtil.log("StartAppUtil", "param=" + param);
        // A null or empty param never reaches JSON parsing; the user sees the jump-failure toast
        // instead.
        if (TextUtils.isEmpty(param)) {
            showToast(context, jumpFailMessage);
            return;
        }
        // A parse failure is only printed. paramObj stays null and startType stays 0, so the
        // switch falls through to the default toast.
        try {
            paramObj = new JSONObject(param);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (paramObj != null) {
            // optInt yields 0 for a missing or non-numeric startupType, and that value also lands
            // in the default branch.
            startType = paramObj.optInt("startupType");
            // startupUrl里面是key value形式
            startupUrl = paramObj.optString("startupUrl");
            pkg = paramObj.optString("packageName");
        }

        Intent intent = null;

        switch (startType) {
            case 1:
            case 2:
            case 3:
                // Types 1 to 3 pass their top-level fields on unchanged. startApp(Context,
                // StartupInfo) decides per type what startupCommand and startupUrl mean, and only
                // type 2 reads startupUrl as a JSON object.
                StartupInfo startupInfo = new StartupInfo();
                startupInfo.setStartupType(startType);
                startupInfo.setStartupCommand(paramObj.optString("startupCommand"));
                startupInfo.setStartupUrl(paramObj.optString("startupUrl"));
                startupInfo.setPackageName(paramObj.optString("packageName"));
                startApp(context, startupInfo);
                break;
            case 4://生成意图调用第三方应用
                intent = new Intent();
                // Tags the intent with the calling app's own package as thirdPackageName. This
                // extra is lost whenever a later step replaces the intent object with a launch
                // intent or a market intent.
                intent.putExtra("thirdPackageName", context.getPackageName());
                if (!TextUtils.isEmpty(startupUrl)) {
                    try {
                        // For type 4, startupUrl must be a JSON array. An unparsable value leaves
                        // startupUrlObj null, so control drops to the plain package-launch branch
                        // below.
                        startupUrlObj = new JSONArray(startupUrl);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                String vodVersion = null;
                if (null != startupUrlObj && startupUrlObj.length() > 0) {
                    // The flag is set before the loop. An intentFlags entry later in the array
                    // therefore replaces it, because setFlags overwrites the flags rather than
                    // adding to them.
                    if (isWithinApp) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    JSONObject temp = null;
                    Bundle bundle = new Bundle();
                    int startupType = 0; //1: start up activity , 2: send broadcast, 3: launch intent of the package, others: intent as built
                    String className = null;
                    // Each array element is an object with a key, a value and, for plain extras, a
                    // type. Elements are applied in array order: a repeated key such as action
                    // overwrites the earlier one, categories accumulate, and an element that is
                    // not an object is skipped. Example:
                    // [{key:packageName,value:p},{key:className,value:c},{key:id,type:int,value:5}]
                    // targets component p/c and adds the int extra id=5.
                    for (int i = 0; i < startupUrlObj.length(); i++) {
                        temp = null;
                        try {
                            temp = startupUrlObj.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (temp != null) {
                            String key = temp.optString("key");
                            if (key.equals("startupType")) {
                                startupType = temp.optInt("value");
                            } else if (key.equals("packageName")) {
                                pkg = temp.optString("value");
                            } else if (key.equals("action")) {
                                intent.setAction(temp.optString("value"));
                            } else if (key.equals("className")) {
                                // Uses pkg as it stands at this element. A packageName entry
                                // therefore only affects className when it appears earlier in the
                                // array; otherwise the top-level packageName is used.
                                intent.setClassName(pkg, temp.optString("value"));
                                className = temp.optString("value");
                            } else if (key.equals("intentType")) {
                                intent.setType(temp.optString("value"));
                            } else if (key.equals("category")) {
                                intent.addCategory(temp.optString("value"));
                            } else if (key.equals("intentFlags")) {
                                intent.setFlags(temp.optInt("value"));
                            } else if (key.equals("uri")) {
                                intent.setData(Uri.parse(temp.optString("value")));
                            } else {
                                // Any other key becomes a Bundle extra typed by its type field,
                                // and an unknown or missing type drops the entry silently. The
                                // bundle is attached later only when the inner startupType is 1 or
                                // 2.
                                String type = temp.optString("type");
                                if (type.equals("String")) {
                                    bundle.putString(key, temp.optString("value"));
                                } else if (type.equals("int")) {
                                    bundle.putInt(key, temp.optInt("value"));
                                } else if (type.equals("long")) {
                                    bundle.putLong(key, temp.optLong("value"));
                                } else if (type.equals("boolean")) {
                                    bundle.putBoolean(key, temp.optBoolean("value"));
                                } else if (type.equals("double")) {
                                    bundle.putDouble(key, temp.optDouble("value"));
                                }
                            }
                        }
                    }
                    // Reads the package_version meta-data of the VOD package. If that package is
                    // not installed or has no meta-data, vodVersion stays null and the
                    // non-SuperApp rules apply, both here and in dispatchIntent.
                    ApplicationInfo appInfo = null;
                    try {
                        appInfo = context.getPackageManager().getApplicationInfo("com.fenmevik.tv.vod", PackageManager.GET_META_DATA);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (appInfo != null && appInfo.metaData != null) {
                        vodVersion = appInfo.metaData.getString("package_version");
                    }
                    // On a SuperApp build, requests for the six listed packages are routed into
                    // the VOD package's ThirdPartnerActivity. The data URI is cleared and the
                    // inner type is forced to 1, so the bundle extras still travel with the
                    // intent.
                    if ("SuperApp".equals(vodVersion)) {
                        if (pkg.equalsIgnoreCase("com.zalmevik.hitv.shopping") || pkg.equalsIgnoreCase("com.zalmevik.hicloud.edca") || pkg.equalsIgnoreCase("com.zalmevik.tv.gamecenter") || pkg.equalsIgnoreCase("com.zalmevik.store.tv") || pkg.equalsIgnoreCase("com.fenmevik.tv.vod") || pkg.equalsIgnoreCase("com.zalmevik.hitv.hicloud.account")) {
                            intent.setClassName("com.fenmevik.tv.vod", "com.ju.old.library.ui.thirdpartner.ThirdPartnerActivity");
                            intent.setData(null);
                            startupType = 1;
                        }
                    } else if ("com.fenmevik.tv.vod".equals(pkg)) {
                        // For the VOD package itself, the first dotted segment of its versionName
                        // is compared with 2017. For example, "2019.3.1" gives 2019, so the entry
                        // activity is swapped in unless the detail activity was named; "6.0" gives
                        // 6 and leaves the intent as built. A non-numeric first segment is printed
                        // and ignored.
                        String versionName = getPackageVersion(context, pkg);
                        if (!TextUtils.isEmpty(versionName)) {
                            String[] versionTemps = versionName.split("\\.");
                            if (versionTemps != null && versionTemps.length > 0) {
                                try {
                                    int versionType = Integer.parseInt(versionTemps[0]);
                                    if (versionType >= 2017 && !"com.fenmevik.tv.vod.detail.ContentDetailActivity".equals(className)) {
                                        intent.setClassName(pkg, pkg + ".ThirdPartnerEntryActivity");
                                    }
                                } catch (NumberFormatException e) {

                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // The inner mode decides delivery. Mode 1 attaches the extras and continues.
                    // Mode 2 attaches the extras and broadcasts at once. Mode 3 discards the built
                    // intent in favour of the package's launch intent. Any other value keeps the
                    // built intent but does not attach the bundle.
                    switch (startupType) {
                        case 1:
                            if (bundle != null) {
                                intent.putExtras(bundle);
                            }

                            break;
                        case 2:
                            if (bundle != null) {
                                intent.putExtras(bundle);
                            }
                            // The broadcast is sent whatever isDispatch says, and the method
                            // returns, so dispatchIntent and the missing-package fallback never
                            // run for this mode.
                            context.sendBroadcast(intent);
                            return;
                        case 3:
                            if (!TextUtils.isEmpty(pkg)) {
                                // getLaunchIntentForPackage returns null for a package without a
                                // launcher activity. For the listed packages, a matching platform
                                // check adds a startupType extra, which later makes dispatchIntent
                                // send the silo switch without a PendingIntent.
                                intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
                                if (CheckTVType.isVidda3OTA() && intent != null && (pkg
                                        .equalsIgnoreCase("com.zalmevik.hitv.shopping") ||

                                        pkg.equalsIgnoreCase("com.zalmevik.hicloud.edca") || pkg
                                        .equalsIgnoreCase("com.zalmevik.tv.gamecenter") || pkg
                                        .equalsIgnoreCase("com.zalmevik.store.tv") ||

                                        pkg.equalsIgnoreCase("com.fenmevik.tv.vod") || pkg
                                        .equalsIgnoreCase("com.zalmevik.hitv.hicloud.account"))) {
                                    intent.putExtra("startupType", startupType);
                                }
                            }
                            break;
                    }
                } else if (!TextUtils.isEmpty(pkg)) {
                    // With no usable entries, this falls back to the package's launch intent. The
                    // extra value here is 0, but dispatchIntent only tests whether the extra
                    // exists, so the value does not change its route.
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
                    if (CheckTVType.isVidda3OTA() && launchIntent!=null && (pkg
                            .equalsIgnoreCase("com.zalmevik.hitv.shopping") ||

                            pkg.equalsIgnoreCase("com.zalmevik.hicloud.edca") || pkg
                            .equalsIgnoreCase("com.zalmevik.tv.gamecenter") || pkg
                            .equalsIgnoreCase("com.zalmevik.store.tv") ||

                            pkg.equalsIgnoreCase("com.fenmevik.tv.vod") || pkg
                            .equalsIgnoreCase("com.zalmevik.hitv.hicloud.account"))) {
                        launchIntent.putExtra("startupType", 0);
                    }
                    intent = launchIntent;

                }
                // Dispatch mode hands over the intent, which may be null, together with the
                // SuperApp marker. dispatchIntent then applies its own missing-package handling
                // before choosing a delivery route.
                if (isDispatch) {
                    dispatchIntent(context, intent, pkg, vodVersion);
                    return;
                }
                // In direct-start mode a null intent becomes an empty one so the redirects below
                // can still fill it. If none of them applies, startActivity fails and the catch
                // shows the toast.
                if (intent == null) {
                    intent = new Intent();
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if ("SuperApp".equals(vodVersion)) {
                    // On SuperApp builds, an unlisted package that is not present is opened
                    // through ThirdPartnerActivity, with the wanted package name passed as an
                    // extra.
                    if (!pkg.equalsIgnoreCase("com.zalmevik.hitv.shopping") && !pkg.equalsIgnoreCase("com.zalmevik.hicloud.edca") && !pkg.equalsIgnoreCase("com.zalmevik.tv.gamecenter") && !pkg.equalsIgnoreCase("com.zalmevik.store.tv") && !pkg.equalsIgnoreCase("com.fenmevik.tv.vod") && !pkg.equalsIgnoreCase("com.zalmevik.hitv.hicloud.account") && !checkPackageInfo(context, pkg)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClassName("com.fenmevik.tv.vod", "com.ju.old.library.ui.thirdpartner.ThirdPartnerActivity");
                        intent.putExtra("packageName", pkg);
                        intent.setData(null);
                    }
                } else if (!checkPackageInfo(context, pkg)) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uri = Uri.parse("himarket://details?id=" + pkg
                            + "&isAutoDownload=1");
                    intent.setData(uri);
                }

                // Any launch error, such as ActivityNotFoundException, becomes the jump-failure
                // toast instead of propagating.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    showToast(context, jumpFailMessage);
                }
                break;
            default:
                showToast(context, jumpFailMessage);

        }

    }

    /**
     * Uses the application context, so the static currentToast never holds on to an activity.
     * Cancelling first replaces an old message at once instead of letting the two queue.
     */
    public static void showToast(Context context, String message) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        // The toast appears at the top of the screen, offset 30 pixels down.
        currentToast.setGravity(Gravity.TOP, 0, 30);
        currentToast.show();
    }


    /**
     * Builds the same type-4 intent as startApp but returns it instead of starting, broadcasting
     * or dispatching it. Only startType 4 produces an intent; an empty or unparsable param, and
     * every other type, returns null.
     */
    public static Intent startAppIntent(Context context, String param) {
        JSONObject paramObj = null;
        JSONArray startupUrlObj = null;
        String pkg = null;
        String startupUrl = null;
        int startType = 0;

        SDKUtil.log("StartAppUtil", "param=" + param);
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        try {
            paramObj = new JSONObject(param);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return null;
        }
        if (paramObj != null) {
            startType = paramObj.optInt("startupType");
            // startupUrl里面是key value形式
            startupUrl = paramObj.optString("startupUrl");
            pkg = paramObj.optString("packageName");
        }

        Intent intent = null;

        switch (startType) {
            case 1:
            case 2:
            case 3:

                StartupInfo startupInfo = new StartupInfo();
                startupInfo.setStartupType(startType);
                startupInfo.setStartupCommand(paramObj.optString("startupCommand"));
                startupInfo.setStartupUrl(paramObj.optString("startupUrl"));
                startupInfo.setPackageName(paramObj.optString("packageName"));
                break;
            case 4:
                intent = new Intent();
                intent.putExtra("thirdPackageName", context.getPackageName());
                if (!TextUtils.isEmpty(startupUrl)) {
                    try {
                        startupUrlObj = new JSONArray(startupUrl);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                String vodVersion = null;
                if (null != startupUrlObj && startupUrlObj.length() > 0) {
                    // Unlike startApp, FLAG_ACTIVITY_NEW_TASK is always set here when entries
                    // exist, so a caller can start the result from a non-activity context unless
                    // an intentFlags entry overwrites it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    JSONObject temp = null;
                    Bundle bundle = new Bundle();
                    int startupType = 0 ; //1: start up activity , 2: broadcast intent, 3: launch intent of the package, others: intent as built
                    String className = null;

                    for (int i = 0; i < startupUrlObj.length(); i++) {
                        temp = null;
                        try {
                            temp = startupUrlObj.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (temp != null) {
                            String key = temp.optString("key");
                            if(key.equals("startupType")){
                                startupType = temp.optInt("value");
                            }else if (key.equals("packageName")){
                                pkg = temp.optString("value");
                            }else if (key.equals("action")){
                                intent.setAction(temp.optString("value"));
                            }else if (key.equals("className")){
                                intent.setClassName(pkg, temp.optString("value"));
                                className = temp.optString("value");
                            }else if (key.equals("intentType")){
                                intent.setType(temp.optString("value"));
                            }else if (key.equals("category")){
                                intent.addCategory(temp.optString("value"));
                            }else if (key.equals("intentFlags")){
                                intent.setFlags(temp.optInt("value"));
                            }else if (key.equals("uri")){
                                intent.setData(Uri.parse(temp.optString("value")));
                            }else{
                                String type = temp.optString("type");
                                if(type.equals("String")){
                                    bundle.putString(key, temp.optString("value"));
                                }else if (type.equals("int")){
                                    bundle.putInt(key, temp.optInt("value"));
                                }else if (type.equals("long")){
                                    bundle.putLong(key, temp.optLong("value"));
                                }else if (type.equals("boolean")){
                                    bundle.putBoolean(key, temp.optBoolean("value"));
                                }else if (type.equals("double")){
                                    bundle.putDouble(key, temp.optDouble("value"));
                                }
                            }
                        }
                    }
                    ApplicationInfo appInfo = null;
                    try {
                        appInfo = context.getPackageManager().getApplicationInfo("com.fenmevik.tv.vod", PackageManager.GET_META_DATA);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    if(appInfo!=null && appInfo.metaData!=null) vodVersion = appInfo.metaData.getString("package_version");
                    if ("SuperApp".equals(vodVersion)) {
                        if (pkg.equalsIgnoreCase("com.zalmevik.hitv.shopping") ||
                                pkg.equalsIgnoreCase("com.zalmevik.hicloud.edca") ||
                                pkg.equalsIgnoreCase("com.zalmevik.tv.gamecenter") ||
                                pkg.equalsIgnoreCase("com.zalmevik.store.tv") ||
                                pkg.equalsIgnoreCase("com.fenmevik.tv.vod") ||
                                pkg.equalsIgnoreCase("com.zalmevik.hitv.hicloud.account")) {
                            intent.setClassName("com.fenmevik.tv.vod", "com.ju.old.library.ui.thirdpartner.ThirdPartnerActivity");
                            intent.setData(null);
                            startupType = 1;
                        }
                    }else if("com.fenmevik.tv.vod".equals(pkg)){
                        String versionName = getPackageVersion(context, pkg);
                        if(!TextUtils.isEmpty(versionName)){
                            String[] versionTemps = versionName.split("\\.");
                            if(versionTemps!=null&&versionTemps.length>0){
                                try{
                                    int versionType = Integer.parseInt(versionTemps[0]);
                                    if(versionType>=2017 && !"com.fenmevik.tv.vod.detail.ContentDetailActivity".equals(className))  intent.setClassName(pkg, pkg + ".ThirdPartnerEntryActivity");
                                }catch(NumberFormatException e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    switch (startupType) {
                        case 1:
                            if(bundle!=null){
                                intent.putExtras(bundle);
                            }
                            break;
                        case 2:
                            // Broadcast mode returns the intent with its extras attached. The
                            // caller must send it with sendBroadcast, and the SuperApp and
                            // missing-package checks below are skipped.
                            intent.putExtras(bundle);
                            return intent;
                        case 3:
                            if (!TextUtils.isEmpty(pkg)) {
                                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
                                if (CheckTVType.isVidda3OTA() && launchIntent != null && (pkg
                                        .equalsIgnoreCase("com.zalmevik.hitv.shopping") ||

                                        pkg.equalsIgnoreCase("com.zalmevik.hicloud.edca") || pkg
                                        .equalsIgnoreCase("com.zalmevik.tv.gamecenter") || pkg
                                        .equalsIgnoreCase("com.zalmevik.store.tv") ||

                                        pkg.equalsIgnoreCase("com.fenmevik.tv.vod") || pkg
                                        .equalsIgnoreCase("com.zalmevik.hitv.hicloud.account"))) {
                                    launchIntent.putExtra("startupType", startupType);
                                }
                                // A null launch intent keeps the intent built from the entries
                                // instead of turning the result into null.
                                if (launchIntent != null) {
                                    intent = launchIntent;
                                }
                            }
                            break;
                    }
                }else {
                    if (!TextUtils.isEmpty(pkg)) {
                        // With no entries and no launch intent, the result is the fresh intent
                        // that carries only thirdPackageName.
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
                        if (CheckTVType.isVidda3OTA() && launchIntent != null && (pkg
                                .equalsIgnoreCase("com.zalmevik.hitv.shopping") ||

                                pkg.equalsIgnoreCase("com.zalmevik.hicloud.edca") || pkg
                                .equalsIgnoreCase("com.zalmevik.tv.gamecenter") || pkg
                                .equalsIgnoreCase("com.zalmevik.store.tv") ||

                                pkg.equalsIgnoreCase("com.fenmevik.tv.vod") || pkg
                                .equalsIgnoreCase("com.zalmevik.hitv.hicloud.account"))) {
                            launchIntent.putExtra("startupType", 0);
                        }
                        if (launchIntent != null) {
                            intent = launchIntent;
                        }
                    }
                }



                // Applies the same missing-package rules as the direct-start path. The market
                // intent is a new ACTION_VIEW intent that carries only FLAG_ACTIVITY_CLEAR_TOP.
                if ("SuperApp".equals(vodVersion)) {
                    if (!pkg.equalsIgnoreCase("com.zalmevik.hitv.shopping") && !pkg
                            .equalsIgnoreCase("com.zalmevik.hicloud.edca") && !pkg
                            .equalsIgnoreCase("com.zalmevik.tv.gamecenter") && !pkg
                            .equalsIgnoreCase("com.zalmevik.store.tv") && !pkg
                            .equalsIgnoreCase("com.fenmevik.tv.vod") && !pkg
                            .equalsIgnoreCase("com.zalmevik.hitv.hicloud.account")
                            && !checkPackageInfo(context, pkg)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClassName("com.fenmevik.tv.vod",
                                "com.ju.old.library.ui.thirdpartner.ThirdPartnerActivity");
                        intent.putExtra("packageName", pkg);
                        intent.setData(null);
                    }
                } else if (!checkPackageInfo(context, pkg)) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uri = Uri.parse("himarket://details?id=" + pkg
                            + "&isAutoDownload=1");
                    intent.setData(uri);
                }
                break;
            default:
                // Unsupported types are only logged; intent is still null at this point, so null
                // is returned.
                Log.e("StartAppUtil", "param=" + param);
        }
        return intent;

    }

    /**
     * @param startupInfo 启动参数
     */
    public static void startApp(Context context, StartupInfo startupInfo) {
        // A null StartupInfo shows the jump-failure toast and launches nothing.
        if (startupInfo == null) {
            showToast(context, jumpFailMessage);
            return;
        }
        Intent intent = new Intent();
        String packageName = startupInfo.getPackageName();
        JSONObject startupUrl;
        try {
            // Only type 2 reads startupUrl as a JSON object. An invalid object aborts with the
            // toast before anything is sent; the other types keep startupUrl as a plain string.
            startupUrl = startupInfo.getStartupType() == 2 ? new JSONObject(startupInfo.getStartupUrl()) : null;
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, jumpFailMessage);
            return;
        }
        // Types other than 1 to 3 leave the Intent empty, and that empty intent is still passed to
        // dispatchIntent.
        switch (startupInfo.getStartupType()) {
            case 1://显式启动指定组件或应用入口
                try {
                    // An explicit class name in startupCommand targets that component; otherwise
                    // the package's launch intent is used. That launch intent is null for a
                    // package without a launcher activity, which leads to the toast in
                    // dispatchIntent. With an empty packageName the intent stays empty.
                    if (!TextUtils.isEmpty(startupInfo.getPackageName())) {
                        if (!TextUtils.isEmpty(startupInfo.getStartupCommand())) {
                            intent.setComponent(new ComponentName(startupInfo.getPackageName(), startupInfo.getStartupCommand()));
                        } else {
                            intent = context.getPackageManager().getLaunchIntentForPackage(startupInfo.getPackageName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            case 2://后台启动应用
                // The command becomes the broadcast action, and each top-level key of startupUrl
                // becomes a string extra. For example, {"id":"42","mode":1} yields the extras
                // id="42" and mode="1", because getString converts values to strings.
                Intent broadcast = new Intent();
                try {
                    broadcast.setAction(startupInfo.getStartupCommand());
                    Bundle extra = new Bundle();
                    if (startupUrl != null) {
                        Iterator<String> keys = startupUrl.keys();
                        while (keys != null && keys.hasNext()) {
                            String key = keys.next();
                            extra.putString(key, startupUrl.getString(key));
                        }
                    }
                    broadcast.putExtras(extra);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                context.sendBroadcast(broadcast);
                // Clearing intent sends dispatchIntent into its null-intent branch after the
                // broadcast has already gone out.
                intent = null;
                break;
            case 3://按action和uri启动
                // Type 3 relies on implicit resolution: the action comes from startupCommand and
                // the data URI is optional, with no package set on the intent.
                intent.setAction(startupInfo.getStartupCommand());
                if (!TextUtils.isEmpty(startupInfo.getStartupUrl())) {
                    intent.setData(Uri.parse(startupInfo.getStartupUrl()));
                }
                break;
        }
        // vodVersion is passed as null, so this route never applies the SuperApp redirect, only
        // the missing-package market fallback.
        dispatchIntent(context, intent, packageName, null);
    }

    /**
     * This is the final delivery step for both startApp variants. It first replaces or redirects
     * intents for packages that are not present. It then sends the intent by one of three platform
     * routes: a silo-switch broadcast with a silo name chosen here, a silo-switch broadcast keyed
     * by package name, or a plain startActivity.
     */
    private static void dispatchIntent(Context context, Intent intent, String packageName, String vodVersion) {
        if (intent == null) {
            showToast(context, jumpFailMessage);
            return;
        }
        // packageName is rewritten after the redirect decision. The silo lookup below therefore
        // uses the VOD package on every SuperApp build, and the store package whenever the market
        // fallback was chosen.
        if ("SuperApp".equals(vodVersion)) {
            if (!packageName.equalsIgnoreCase("com.zalmevik.hitv.shopping")
                    && !packageName.equalsIgnoreCase("com.zalmevik.hicloud.edca")
                    && !packageName.equalsIgnoreCase("com.zalmevik.tv.gamecenter")
                    && !packageName.equalsIgnoreCase("com.zalmevik.store.tv")
                    && !packageName.equalsIgnoreCase("com.fenmevik.tv.vod")
                    && !packageName.equalsIgnoreCase("com.zalmevik.hitv.hicloud.account")
                    && !checkPackageInfo(context, packageName)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClassName("com.fenmevik.tv.vod",
                        "com.ju.old.library.ui.thirdpartner.ThirdPartnerActivity");
                intent.putExtra("packageName", packageName);
                intent.setData(null);
            }
            packageName = "com.fenmevik.tv.vod";
        } else if (!checkPackageInfo(context, packageName)) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = Uri.parse("himarket://details?id=" + packageName
                    + "&isAutoDownload=1");
            intent.setData(uri);

            packageName = "com.zalmevik.store.tv";
        }
        // CLEAR_TOP is added on every route, including to intents built by the callers.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The first platform group maps the target package to a fixed silo name. For example, the
        // game center package maps to AppCenter on the first two checks and to GameCenter on the
        // later ones, and any unlisted package maps to AppCenter.
        if (CheckTVType.isVidda1() || CheckTVType.isVidda2() || CheckTVType.isVidda3() || CheckTVType.isVidda35()) {
            Log.d("StartAppUtil", "tv is vidaa 123");
            Log.d("StartAppUtil", "packageName is " + packageName);
            String silo = null;
            if (!TextUtils.isEmpty(packageName) && packageName.equalsIgnoreCase("com.fenmevik.tv.vod")) {
                silo = new String("OnDemand");
            } else if (!TextUtils.isEmpty(packageName) && packageName.equalsIgnoreCase("com.zalmevik.tv.gamecenter")) {
                if (CheckTVType.isVidda1() || CheckTVType.isVidda2()) {
                    silo = new String("AppCenter");
                } else {
                    silo = new String("GameCenter");
                }
            } else if (!TextUtils.isEmpty(packageName) && packageName.equalsIgnoreCase("com.zalmevik.hicloud.edca")) {
                if (CheckTVType.isVidda3OTA()) {
                    silo = new String("Education");
                } else {
                    silo = new String("AppCenter");
                }
            } else if (!TextUtils.isEmpty(packageName) && packageName.equalsIgnoreCase("com.zalmevik.hitv.shopping")) {
                if (CheckTVType.isVidda3OTA()) {
                    silo = new String("Shopping");
                } else {
                    silo = new String("AppCenter");
                }
            } else {
                silo = new String("AppCenter");
            }
            if (CheckTVType.isVidda3() || CheckTVType.isVidda35()) {
                // This applies only when the code runs inside the game center package itself. The
                // hosted-apps provider's silo column for the target package then replaces the
                // mapped name, while a missing row or a query exception keeps it.
                if ("com.zalmevik.tv.gamecenter".equals(context.getPackageName()) && !TextUtils.isEmpty(packageName)) {
                    Cursor mHostedApkCursor = null;
                    try {
                        mHostedApkCursor = context.getContentResolver().query(Uri.parse("content://com.fenmevik.tv.provider.hostedapps/hosted_apps"), new String[]{"silo"}, "package=?", new String[]{packageName}
                                , null);
                        if (mHostedApkCursor != null && !mHostedApkCursor.isClosed()) {
                            if (mHostedApkCursor.moveToFirst())
                                silo = mHostedApkCursor.getString(mHostedApkCursor.getColumnIndex("silo"));
                            mHostedApkCursor.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // A startupType extra of any value means the target is reached by silo name alone. The
            // broadcast then carries no PendingIntent, and this code never starts the intent
            // itself.
            String startupType = intent.hasExtra("startupType") ? String.valueOf(intent.getIntExtra("startupType", 0)) : null;
            if(!TextUtils.isEmpty(startupType)) {
                Log.d("StartAppUtil", "silo is " + silo);
                Intent actionIntent = new Intent();
                actionIntent.setAction("com.fenmevik.tv.policy.SILO_SWITCH_EVENT");
                actionIntent.putExtra("fenmevik_silo_name", silo);
                actionIntent.putExtra("silo_name", silo);
                context.sendBroadcast(actionIntent);
            }else {
                Log.d("StartAppUtil", "silo is " + silo);
                Intent actionIntent = new Intent();
                actionIntent.setAction("com.fenmevik.tv.policy.SILO_SWITCH_EVENT");
                // Otherwise the intent is wrapped in an immutable PendingIntent, so the receiver
                // can launch it as this app but cannot alter it. FLAG_CANCEL_CURRENT cancels any
                // earlier PendingIntent with request code 0 and an equal intent. The same
                // PendingIntent is attached under three extra keys for receivers that read
                // different names.
                PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                actionIntent.putExtra("fenmevik_silo_name", silo);
                actionIntent.putExtra("silo_name", silo);
                actionIntent.putExtra("com.fenmevik.tv.ui.internal.SiloConstants.PendingIntent", pi);
                actionIntent.putExtra("com.fenmevik.tv.ui.internal.KeyCodeIntentHandler.PendingIntent", pi);
                actionIntent.putExtra("com.fenmevik.tv.common.SiloConstants.PendingIntent", pi);
                context.sendBroadcast(actionIntent);
            }
        } else if (CheckTVType.afterVidda4()) {
            if (CheckTVType.isVidda6()) {
                Log.d("StartAppUtil", "tv is isVidda6");
                Intent action_siloIntent = new Intent();
                action_siloIntent.setAction("com.fenmevik.tv.policy.SILO_SWITCH_EVENT");
                action_siloIntent.putExtra("silo_name", packageName);
                action_siloIntent.putExtra("app_switch_intent", intent);
                context.sendBroadcast(action_siloIntent);
            } else {
                Log.d("StartAppUtil", "tv is afterVidda4");
                Intent action_siloIntent = new Intent();
                action_siloIntent.setAction("com.fenmevik.tv.policy.SILO_SWITCH_EVENT");
                action_siloIntent.putExtra("silo_name", packageName);
                action_siloIntent.putExtra("com.fenmevik.tv.common.SiloConstants.PendingIntent", PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                context.sendBroadcast(action_siloIntent);
            }
        } else {
            // With no matching platform, the activity is started directly. A failure, such as
            // starting from a non-activity context without FLAG_ACTIVITY_NEW_TASK, ends in the
            // toast.
            Log.d("StartAppUtil", "tv is vision");
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                showToast(context, jumpFailMessage);
            }
        }
    }

    /**
     * Returns true when PackageManager has an entry for the package. GET_UNINSTALLED_PACKAGES also
     * counts packages that were removed but still keep their data directory. A null or empty name
     * returns false without a lookup.
     */
    public static boolean checkPackageInfo(Context context, String packageName) {
        boolean isInstalled = false;
        if (packageName != null && !"".equals(packageName)) {
            try {
                ApplicationInfo packInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                if (packInfo != null) {
                    isInstalled = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return isInstalled;
    }

    /**
     * Returns the versionName, or an empty string for a null, empty or unknown package name.
     * versionName itself can still be null when the package declares none, which is why callers
     * test the result with TextUtils.isEmpty.
     */
    public static String getPackageVersion(Context context, String packageName) {
        String versionName = "";
        if (packageName != null && !"".equals(packageName)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return versionName;
    }

    /**
     * Acts only when the first platform check matches and does nothing otherwise. It asks the silo
     * policy to go back, naming either this app's package or, when the second check matches,
     * OnDemand as the previous silo. The silo_prog_key value 88 is sent on both routes.
     */
    public static void backSilo(Context context) {
        Log.d("StartAppUtil", "backSilo:");
        if (CheckTVType.isVidda3OTA()) {
            if (!CheckTVType.isPx530OTA()) {
                Log.d("StartAppUtil", "isVidda3OTA:" + context.getPackageName());
                Intent actionintent = new Intent("com.fenmevik.tv.policy.SILO_EVENT");
                actionintent.putExtra("silo_prog_key", 88);
                actionintent.putExtra("silo_back_app_name", context.getPackageName());
                context.sendBroadcast(actionintent);
            } else {
                Log.d("StartAppUtil", "isPx530OTA:" + context.getPackageName());
                Intent actionintent = new Intent("com.fenmevik.tv.policy.SILO_EVENT");
                actionintent.putExtra("silo_prog_key", 88);
                actionintent.putExtra("fenmevik_previous_silo_back_app_name", "OnDemand");
                context.sendBroadcast(actionintent);
            }
        }
    }

    /**
     * 切换到指定包名对应的silo
     */
    public static void backSilo(Context context, String packageName) {
        // Uses the same silo mapping and hosted-apps override as dispatchIntent, but the switch
        // broadcast never carries an intent, so only the silo changes.
        String silo = null;
        if (CheckTVType.isVidda1() || CheckTVType.isVidda2() || CheckTVType.isVidda3() || CheckTVType.isVidda35()) {
            Log.d("StartAppUtil", "tv is vidaa 123");
            Log.d("StartAppUtil", "packageName is " + packageName);

            if (!TextUtils.isEmpty(packageName) && packageName.equalsIgnoreCase("com.fenmevik.tv.vod")) {
                silo = new String("OnDemand");
            } else if (!TextUtils.isEmpty(packageName) && packageName.equalsIgnoreCase("com.zalmevik.tv.gamecenter")) {
                if (CheckTVType.isVidda1() || CheckTVType.isVidda2()) {
                    silo = new String("AppCenter");
                } else {
                    silo = new String("GameCenter");
                }
            } else if (!TextUtils.isEmpty(packageName) && packageName.equalsIgnoreCase("com.zalmevik.hicloud.edca")) {
                if (CheckTVType.isVidda3OTA()) {
                    silo = new String("Education");
                } else {
                    silo = new String("AppCenter");
                }
            } else if (!TextUtils.isEmpty(packageName) && packageName.equalsIgnoreCase("com.zalmevik.hitv.shopping")) {
                if (CheckTVType.isVidda3OTA()) {
                    silo = new String("Shopping");
                } else {
                    silo = new String("AppCenter");
                }
            } else {
                silo = new String("AppCenter");
            }


            if (CheckTVType.isVidda3() || CheckTVType.isVidda35()) {
                if ("com.zalmevik.tv.gamecenter".equals(context.getPackageName()) && !TextUtils.isEmpty(packageName)) {
                    Cursor mHostedApkCursor = null;
                    try {
                        mHostedApkCursor = context.getContentResolver().query(Uri.parse("content://com.fenmevik.tv.provider.hostedapps/hosted_apps"), new String[]{"silo"}, "package=?", new String[]{packageName}
                                , null);
                        if (mHostedApkCursor != null && !mHostedApkCursor.isClosed()) {
                            if (mHostedApkCursor.moveToFirst())
                                silo = mHostedApkCursor.getString(mHostedApkCursor.getColumnIndex("silo"));
                            mHostedApkCursor.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d("StartAppUtil", "silo is " + silo);

            Intent actionIntent = new Intent();
            actionIntent.setAction("com.fenmevik.tv.policy.SILO_SWITCH_EVENT");
            actionIntent.putExtra("fenmevik_silo_name", silo);
            actionIntent.putExtra("silo_name", silo);
            context.sendBroadcast(actionIntent);
        } else if (CheckTVType.afterVidda4()) {
            Log.d("StartAppUtil", "afterVidda4");
            Intent action_siloIntent = new Intent();
            action_siloIntent.setAction("com.fenmevik.tv.policy.SILO_SWITCH_EVENT");
            action_siloIntent.putExtra("silo_name", packageName);
            context.sendBroadcast(action_siloIntent);
        } else {
            // Platforms outside both groups have no silo to switch to, so the user gets the
            // return-failure toast.
            showToast(context, returnFailMessage);
        }
    }
}

package com.zalmevik.hicloud.edca.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ju.lib.adhelper.admanager.bean.AdContentInfo;
import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.activity.ActivitysActivity;
import com.zalmevik.hicloud.edca.activity.CategoryActivity;
import com.zalmevik.hicloud.edca.activity.CollectionDetailActivity;
import com.zalmevik.hicloud.edca.activity.MyChasePlayActivity;
import com.zalmevik.hicloud.edca.activity.MyClassActivity;
import com.zalmevik.hicloud.edca.activity.MyCollectActivity;
import com.zalmevik.hicloud.edca.activity.NewSpecialSubjectActivity;
import com.zalmevik.hicloud.edca.activity.PlayHistoryActivity;
import com.zalmevik.hicloud.edca.activity.SearchActivity;
import com.zalmevik.hicloud.edca.activity.SpecialSubjectActivity;
import com.zalmevik.hicloud.edca.activity.VipAllActivity;
import com.zalmevik.hicloud.edca.activity.VipRenewalsActivity;
import com.zalmevik.hicloud.edca.activity.category.NewCategoryActivity;
import com.zalmevik.hicloud.edca.activity.combo.ComboSummaryActivity;
import com.zalmevik.hicloud.edca.activity.specfic.TopicActivity;
import com.zalmevik.hicloud.edca.common.SignonInfo;
import com.zalmevik.hicloud.edca.mediaplayer.activity.DetailPlayActivity;
import com.zalmevik.hicloud.edca.mediaplayer.interfaces.IQRListener;
import com.zalmevik.hicloud.edca.mediaplayer.view.DetailQrDialog;
import com.zalmevik.hitv.hicloud.util.StartAppUtil;
import com.zalmevik.hitv.hishopping.account.AccountConst;
import com.zalmevik.hitv.hishopping.account.AccountUtil;
import com.zalmevik.sdk.domain.ApimappingValue;
import com.zalmevik.sdk.domain.FacetNew;
import com.zalmevik.sdk.domain.FilterCell;
import com.zalmevik.sdk.domain.ThirdPartnerEntry;
import com.zalmevik.sdk.domain.Videos;
import com.zalmevik.sdk.domain.VipInfo;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.entry.EntryLogic;
import com.zalmevik.tvui.newhome.HomeMainActivity;
import com.zalmevik.tvui.newhome.bean.user.LearnRecordBean;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The config's API lookup and the screen dispatch. A type code names both a kind of content and
 * the API that serves it (the config's api mapping is keyed by these codes), so one table routes
 * a tile, an ad, a voice command, a launcher tile or a phone push to its screen.
 */
public class GetInItDataUtil {

    private static final String TAG = GetInItDataUtil.class.getSimpleName();

    /** The URL of API {@code code} in the config's api mapping, or null when the config has none. */
    public static String getHttp(Context context, int code) {
        ApimappingValue value = BaseApplication.apiMapping == null ? null
                : BaseApplication.apiMapping.get(String.valueOf(code));
        if (value == null || TextUtils.isEmpty(value.getApi())) {
            VodLog.i(TAG, "getHttp(): no api for code " + code);
            return null;
        }
        return value.getApi();
    }

    /** The id a home domain carries after its last "_" (".../master_views3_8" gives "8"). */
    public static String getDomainNameId(String domainName) {
        if (TextUtils.isEmpty(domainName)) {
            return "";
        }
        String name = domainName.substring(domainName.lastIndexOf('/') + 1);
        int index = name.lastIndexOf('_');
        return index < 0 ? "" : name.substring(index + 1);
    }

    /** Requests the config again, e.g. when a screen finds no API for its code. */
    public static void readInitData(Context context) {
        EntryLogic.getInstance().initConfigrationData(false);
    }

    /** An intent carrying the log fields of the item that was clicked. */
    public static Intent getLogIntent(String srcEventCode, String eventCode, String tabId, String groupId,
                                      String columnId, String rowId) {
        Intent intent = new Intent();
        intent.putExtra("srceventcode", srcEventCode);
        intent.putExtra("eventcode", eventCode);
        intent.putExtra("srctabid", tabId);
        intent.putExtra("srcgroupid", groupId);
        intent.putExtra("srccolumnid", columnId);
        intent.putExtra("srcrowid", rowId);
        return intent;
    }

    public static void goAddLogToActivity(Context context, Class<?> activity, String srcEventCode, String eventCode,
                                          String tabId, String groupId, String columnId, String rowId) {
        Intent intent = getLogIntent(srcEventCode, eventCode, tabId, groupId, columnId, rowId);
        intent.setClass(context, activity);
        start(context, intent);
    }

    /** Opens the screen of a home tile. */
    public static void targetNewUIActivityByTypeCode(Context context, FacetNew facet, int index, int rowId,
                                                     int columnId, String id, String algid, String groupId,
                                                     String original) {
        if (facet == null) {
            return;
        }
        Intent intent = getLogIntent("232000", "", "" + BaseApplication.currentChannelID, groupId,
                String.valueOf(columnId), String.valueOf(rowId));
        intent.putExtra("algid", algid);
        intent.putExtra("original", original);
        intent.putExtra("source_id", "" + BaseApplication.currentChannelID);
        intent.putExtra("source_detail", String.valueOf(index));
        String mediaId = TextUtils.isEmpty(id) ? facet.getId() : id;
        route(context, intent, facet.getTypeCode(), mediaId, facet.getTitle(), facet.getFilters(),
                facet.getRelatedAppStartInfo());
    }

    /** The old home's form, without the log fields of the new one. */
    public static void targetNewUIActivityByTypeCode(Context context, FacetNew facet, int index, int rowId,
                                                     int columnId, String navigationId) {
        targetNewUIActivityByTypeCode(context, facet, index, rowId, columnId, null, "", navigationId, "0");
    }

    /** Opens what a vodParam (JSON of a ThirdPartnerEntry) names; false when it names nothing. */
    public static boolean dispatchActivity(Context context, String vodParam, String packageName) {
        ThirdPartnerEntry entry;
        try {
            entry = new Gson().fromJson(vodParam, ThirdPartnerEntry.class);
        } catch (RuntimeException e) {
            Log.w(TAG, "dispatchActivity(): not a vodParam: " + vodParam);
            return false;
        }
        return entry != null && dispatchActivity(context, entry, packageName);
    }

    /** Opens what another app, a launcher tile or a phone asked for. */
    public static boolean dispatchActivity(Context context, ThirdPartnerEntry entry, String packageName) {
        Intent intent = new Intent();
        intent.putExtra("srcpackagename", packageName);
        intent.putExtra("backToMain", entry.isBackToMain());
        intent.putExtra("isfromAd", entry.isFromAd());
        int typeCode = NumberUtils.toInt(entry.getTypeCode());
        if (typeCode == 10021) {
            // A phone's push: the title carries "class```position"; an empty class is 0, as MessageHandler reads it.
            String[] parts = TextUtils.isEmpty(entry.getTitle()) ? new String[0] : entry.getTitle().split("```");
            intent.putExtra("mSelectedClassFromPhone", parts.length > 0 ? NumberUtils.toInt(parts[0]) : 0);
            intent.putExtra("mSelectedClassPosFromPhone", parts.length > 1 ? NumberUtils.toInt(parts[1]) : 0);
            return route(context, intent, 1002, entry.getId(), "", null, null);
        }
        return route(context, intent, typeCode, entry.getId(), entry.getTitle(), null, null);
    }

    /**
     * A carousel item's jump: a "?vodParam=" link, or a trailer's hyperlink {"vodParam":{...}} (TrailerBean), or
     * the vodParam itself; pts is where to play from.
     */
    public static void handleJump(Context context, String jumpUrl, int pts) {
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        String vodParam = jumpUrl;
        if (!jumpUrl.trim().startsWith("{")) {
            vodParam = Uri.parse(jumpUrl).getQueryParameter("vodParam");
        }
        ThirdPartnerEntry entry;
        try {
            JsonObject link = new JsonParser().parse(vodParam).getAsJsonObject();
            entry = new Gson().fromJson(link.has("vodParam") ? link.get("vodParam") : link, ThirdPartnerEntry.class);
        } catch (RuntimeException e) {
            Log.w(TAG, "handleJump(): not a vodParam: " + jumpUrl);
            return;
        }
        if (entry == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("trailerPts", pts);
        route(context, intent, NumberUtils.toInt(entry.getTypeCode()), entry.getId(), entry.getTitle(), null, null);
    }

    /** Starts the screen of typeCode for item id; intent holds the extras gathered so far. */
    private static boolean route(Context context, Intent intent, int typeCode, String id, String title,
                              FilterCell[] filters, Object appStartInfo) {
        VodLog.i(TAG, "route(): typeCode = " + typeCode + ", id = " + id);
        intent.putExtra("typeCode", typeCode);
        intent.putExtra("title", title);
        switch (typeCode) {
            case 1001: {
                Bundle bundle = new Bundle();
                bundle.putInt("typeCode", typeCode);
                bundle.putString("mediaId", id);
                bundle.putString("actionParams", "/" + id);
                bundle.putSerializable("filters", filters == null ? new ArrayList<FilterCell>()
                        : new ArrayList<FilterCell>(Arrays.asList(filters)));
                intent.putExtras(bundle);
                intent.setClass(context, CategoryActivity.class);
                break;
            }
            case 1004:
                if (appStartInfo == null) {
                    return false;
                }
                StartAppUtil.startApp(context, new Gson().toJson(appStartInfo));
                return true;
            case 1005:
                intent.putExtra("id", id);
                intent.setClass(context, ComboSummaryActivity.class);
                break;
            case 1007:
            case 1008:
                intent.putExtra("id", id);
                intent.setClass(context, TopicActivity.class);
                break;
            case 2001:
            case 2009:
                intent.putExtra("categoryIds", BaseApplication.mSearchFilters);
                intent.setClass(context, SearchActivity.class);
                break;
            case 2005:
                intent.putExtra("classId", id);
                intent.setClass(context, NewSpecialSubjectActivity.class);
                break;
            case 2008:
                intent.putExtra("mediaId", id);
                intent.putExtra("navigationId", "" + BaseApplication.currentChannelID);
                intent.setClass(context, SpecialSubjectActivity.class);
                break;
            case 3002:
                intent.setClass(context, MyChasePlayActivity.class);
                break;
            case 3003:
            case 11005:
                intent.setClass(context, CollectionDetailActivity.class);
                break;
            case 3001:
            case 6001:
            case 10113:
                intent.setClass(context, PlayHistoryActivity.class);
                break;
            case 5013:
            case 6002:
                intent.setClass(context, MyClassActivity.class);
                break;
            case 10114:
                intent.putExtra("activitys_id", id);
                intent.setClass(context, ActivitysActivity.class);
                break;
            case 11006:
                intent.putExtra("category_info_id", id);
                intent.putExtra("CategoryName", title);
                intent.setClass(context, NewCategoryActivity.class);
                break;
            case 99001: {
                int vipId = NumberUtils.toInt(id);
                if (vipId > 0) {
                    gotoBuySingleVip(context, vipId);
                } else {
                    gotoBuyAllVip(context);
                }
                return true;
            }
            default:
                // 0, 1002, 1003 and any other code: a course.
                intent.putExtra("mediaId", id);
                intent.setClass(context, DetailPlayActivity.class);
                break;
        }
        start(context, intent);
        return true;
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void targetSearchActivity(Context context, int typeCode, int index) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("typeCode", typeCode);
        intent.putExtra("mIndex", index);
        intent.putExtra("categoryIds", BaseApplication.mSearchFilters);
        start(context, intent);
    }

    public static void targetChaseActivity(Context context, int typeCode, int index) {
        Intent intent = new Intent(context, MyChasePlayActivity.class);
        intent.putExtra("typeCode", typeCode);
        intent.putExtra("mIndex", index);
        start(context, intent);
    }

    public static void targetCollectActivity(Context context, int typeCode, int index) {
        Intent intent = new Intent(context, MyCollectActivity.class);
        intent.putExtra("typeCode", typeCode);
        intent.putExtra("mIndex", index);
        start(context, intent);
    }

    /** The price list of one VIP channel. */
    public static void gotoBuySingleVip(Context context, int vipId) {
        Intent intent = new Intent(context, VipRenewalsActivity.class);
        intent.putExtra("toviprenewals", vipId);
        start(context, intent);
    }

    /** The all-site VIP prices. */
    public static void gotoBuyAllVip(Context context) {
        start(context, new Intent(context, VipAllActivity.class));
    }

    public static void gotoBuyAllVip(Context context, String srcEventCode, String eventCode, String tabId,
                                     String groupId, String columnId, String rowId) {
        goAddLogToActivity(context, VipAllActivity.class, srcEventCode, eventCode, tabId, groupId, columnId, rowId);
    }

    public static void gotoHistory(Context context) {
        Intent intent = new Intent(context, PlayHistoryActivity.class);
        intent.putExtra("typeCode", 10113);
        start(context, intent);
    }

    /** The my-classes row's trailing entry (type 6002), after the bought classes: the list of them all. */
    public static void gotoMyClassDetail(Context context, LearnRecordBean record) {
        Intent intent = getLogIntent("232000", "209020", "" + BaseApplication.currentChannelID,
                record.getGroupid(), record.getColumnid(), record.getRowid());
        intent.setClass(context, MyClassActivity.class);
        start(context, intent);
    }

    /** The login screen when nobody is signed in, else the account's own screen. */
    public static void gotoAccount(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (Constants.accountType == AccountConst.TYPE_HITV && !FileInstallUntils.checkoutAssestFiles(context, "ACCOUNT")) {
            return;
        }
        SignonInfo signonInfo = BaseApplication.getInstace().getmSignonInfo();
        if (signonInfo == null || signonInfo.getSignonFlag() == 2 || signonInfo.getSignonFlag() == 1) {
            AccountUtil.startLoginActivity((Activity) context, Constants.accountType, 11);
        } else {
            AccountUtil.startMainActivity((Activity) context, Constants.accountType);
        }
    }

    /** Fetches the user's VIPs again (after a purchase or a free trial) into BaseApplication.sVipInfos. */
    public static void requestVipInfo(Context context) {
        String url = getHttp(context, 10106);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EduHttpDnsUtils.getInstance().getVipInfo(url, new IHttpCallback<VipInfo>() {
            @Override
            public void onSuccess(VipInfo vipInfo) {
                if (vipInfo != null) {
                    BaseApplication.sVipInfos = vipInfo.getPurchasedIcon();
                    BaseApplication.saveVipInfo2Share();
                }
            }

            @Override
            public void onFailed(NetworkError error) {
                Log.w(TAG, "requestVipInfo(): " + error);
            }
        });
    }

    /** The app download QR code (the same one the detail page shows); OK or back closes it. */
    public static void showQrCode(Context context, View rootView) {
        new DetailQrDialog(context, 0, null, "", false, new IQRListener() {
            @Override
            public List<Integer> getQuestionList(Videos video) {
                return null;
            }

            @Override
            public int getAutoId(Videos video) {
                return 0;
            }

            @Override
            public void pauseToPlay() {
            }

            @Override
            public void playCurrentAgain() {
            }

            @Override
            public void playNext() {
            }
        }).show();
    }

    /** Home, as the back key of a screen opened from outside leads there. */
    public static void startToHomeMainActivity(Activity activity, String vodParam, String resourcePackage) {
        Intent intent = new Intent(activity, HomeMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("vodParam", vodParam);
        intent.putExtra("resourcePackage", resourcePackage);
        activity.startActivity(intent);
    }

    /** Reports that a tab was shown by another app (e.g. the voice assistant). */
    public static void uploaTabShowLog(String packageName, String eventCode, int channelId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("srcpackagename", packageName);
        map.put("tabid", "" + channelId);
        HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("", eventCode, map);
    }

    /** Reports a click on an ad. */
    public static void uploadAdClickLog(AdContentInfo info) {
        if (info == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("adcode", info.getAdCode());
        map.put("adid", "" + info.getAdId());
        map.put("objectid", info.getObjectId());
        map.put("tabid", "" + BaseApplication.currentChannelID);
        HiSDKLogReport.getInstance(BaseApplication.getInstace()).businessLogReport("232000", "230000", map);
    }
}

package com.ju.lib.adhelper.admanager;

import android.content.Context;

import com.ju.lib.adhelper.admanager.bean.AdContentInfo;
import com.ju.lib.adhelper.admanager.bean.AdContentRequestParam;
import com.ju.lib.adhelper.admanager.bean.AdRegisterParam;
import com.ju.lib.adhelper.admanager.bean.AdReportParam;
import com.ju.lib.adhelper.admanager.impl.AdHelperImpl;

import java.util.List;

/**
 * Thin facade: every method forwards its arguments unchanged to an AdHelperImpl built from the
 * context given to the constructor.
 */
public class AdHelper {

    private IAdHelper mAdHelper;
    private static AdHelper sInstance;

    /**
     * Only the first call's context builds the shared instance; contexts passed on later calls are
     * ignored.
     */
    public static AdHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdHelper(context);
        }
        return sInstance;
    }

    /**
     * init AdHelper
     *
     * @param context Context required
     */
    public AdHelper(Context context) {
        // The constructor is public, so callers can also create separate instances, each with its
        // own AdHelperImpl.
        mAdHelper = new AdHelperImpl(context);
    }


    /**
     * register ad
     *
     * @param adCode  ad code
     * @param adType  ad type
     * @param license license
     */
    public void register(int adType, List<String> adCode, String license) {
        mAdHelper.register(adType, adCode, license);
    }


    /**
     * register ad
     *
     * @param adCode ad code
     * @param adType ad type
     */
    public void register(int adType, List<String> adCode) {
        mAdHelper.register(adType, adCode);
    }

    /**
     * report ad click
     *
     * @param contentInfo AdContentInfo
     */
    public boolean performAdClick(AdContentInfo contentInfo) {
        // Returns whatever the implementation reports for the click.
        return mAdHelper.performAdClick(contentInfo);
    }


    /**
     * batch register ad
     *
     * @param list AdRegisterParam List
     */
    public void register(List<AdRegisterParam> list) {
        mAdHelper.register(list);
    }


    /**
     * get AdContent
     *
     * @param contentRequestParam AdContentRequestParam
     * @param loadingListener     load callback
     */
    public void getAdContent(AdContentRequestParam contentRequestParam, IAdHelper.OnLoadingListener loadingListener) {
        mAdHelper.getAdContent(contentRequestParam, loadingListener);
    }


    /**
     * record ad log
     *
     * @param adLogParam AdReportParam
     */
    public void reportLog(AdReportParam adLogParam) {
        mAdHelper.reportLog(adLogParam);
    }
}

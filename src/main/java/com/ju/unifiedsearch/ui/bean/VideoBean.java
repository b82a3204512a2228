/*
 * Result-card data for video content. On top of BaseBean it adds ratings, an app name and package,
 * episode counts, a detail URL, and references to an AppTaskManager.AppTask and a ThirdLoadInfo.
 * The accessors only store and return values. toString prints only the fields declared in this
 * class.
 */
package com.ju.unifiedsearch.ui.bean;

import com.ju.unifiedsearch.business.download.AppTaskManager;
import com.ju.unifiedsearch.business.entity.ThirdLoadInfo;

public class VideoBean extends BaseBean {
    private String mRate;
    private String mDoubanRate;
    private String mAppName;
    private String mAppPackageName;
    /**
     * Episode counts are kept as text; nothing here parses or compares them.
     */
    private String mEpisodeUpdated;  //更新集数
    private String mEpisodeTotal; //共计集数
    private String detailUrl;
    /**
     * Stored by reference exactly as passed to setAppTask; this class never creates or clears it.
     */
    private AppTaskManager.AppTask appTask;
    private ThirdLoadInfo thirdLoadInfo;

    public String getmRate() {
        return mRate;
    }

    public void setmRate(String mRate) {
        this.mRate = mRate;
    }

    public String getmDoubanRate() {
        return mDoubanRate;
    }

    public void setmDoubanRate(String mDoubanRate) {
        this.mDoubanRate = mDoubanRate;
    }

    public String getmAppName() {
        return mAppName;
    }

    public void setmAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public String getmAppPackageName() {
        return mAppPackageName;
    }

    public void setmAppPackageName(String mAppPackageName) {
        this.mAppPackageName = mAppPackageName;
    }

    public String getmEpisodeUpdated() {
        return mEpisodeUpdated;
    }

    public void setmEpisodeUpdated(String mEpisodeUpdated) {
        this.mEpisodeUpdated = mEpisodeUpdated;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public AppTaskManager.AppTask getAppTask() {
        return appTask;
    }

    public void setAppTask(AppTaskManager.AppTask appTask) {
        this.appTask = appTask;
    }

    public ThirdLoadInfo getThirdLoadInfo() {
        return thirdLoadInfo;
    }

    public void setThirdLoadInfo(ThirdLoadInfo thirdLoadInfo) {
        this.thirdLoadInfo = thirdLoadInfo;
    }

    public String getmEpisodeTotal() {
        return mEpisodeTotal;
    }

    public void setmEpisodeTotal(String mEpisodeTotal) {
        this.mEpisodeTotal = mEpisodeTotal;
    }

    @Override
    public String toString() {
        // The string starts with "VideoBean{" and leaves out every inherited BaseBean field, such
        // as type and title. A null field prints as the word null, for example mRate:'null'.
        // thirdLoadInfo and appTask print through their own toString.
        final StringBuffer sb = new StringBuffer("VideoBean{");
        sb.append("mRate:'").append(mRate).append('\'');
        sb.append(", mDoubanRate:'").append(mDoubanRate).append('\'');
        sb.append(", mAppName:'").append(mAppName).append('\'');
        sb.append(", mAppPackageName:'").append(mAppPackageName).append('\'');
        sb.append(", mEpisodeUpdated:'").append(mEpisodeUpdated).append('\'');
        sb.append(", mEpisodeTotal:'").append(mEpisodeTotal).append('\'');
        sb.append(", detailUrl:'").append(detailUrl).append('\'');
        sb.append(", thirdLoadInfo:").append(thirdLoadInfo);
        sb.append(", appTask:").append(appTask);
        sb.append('}');
        return sb.toString();
    }
}

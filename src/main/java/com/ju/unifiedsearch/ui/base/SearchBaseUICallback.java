/*
 * Converts search-service results (MediaInfo and AppInfo entities) into the UI bean objects that
 * the search view renders, for use by concrete callbacks that subclass this abstract ICallback.
 * The context and view are fixed at construction, while the presenter is attached later through
 * setSearchPresenter and held only weakly, so getSearchPresenter can return null.
 * transformToBaseBean picks a bean subclass from the app type, fills its type-specific fields,
 * then copies the fields common to all cards. Private helpers format clip durations, download
 * counts, installed or update corner labels, and shop corner marks parsed from JSON.
 */
package com.ju.unifiedsearch.ui.base;

import android.content.Context;
import android.text.TextUtils;

import com.ju.lib.utils.jsonxml.JsonUtil;
import com.ju.lib.utils.log.LogUtil;
import com.ju.plat.businessframe.base.ICallback;
import com.ju.unifiedsearch.business.entity.AppInfo;
import com.ju.unifiedsearch.business.entity.MediaInfo;
import com.ju.unifiedsearch.ui.R;
import com.ju.unifiedsearch.ui.bean.AppBean;
import com.ju.unifiedsearch.ui.bean.ArtistBean;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.bean.EduBean;
import com.ju.unifiedsearch.ui.bean.GameBean;
import com.ju.unifiedsearch.ui.bean.MenuBean;
import com.ju.unifiedsearch.ui.bean.ShopBean;
import com.ju.unifiedsearch.ui.bean.ShopMediaInfoMark;
import com.ju.unifiedsearch.ui.bean.VideoBean;
import com.ju.unifiedsearch.ui.logic.Utils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Subclasses supply the ICallback handling and reach the view, context and presenter only through
 * the protected getters.
 */
public abstract class SearchBaseUICallback implements ICallback {

    private static final String TAG = "SearchBaseUICallback";
    private Context mContext = null;
    private ISearchContract.ISearchView mSearchView = null;
    /**
     * A weak reference keeps this callback from holding the presenter in memory, so callers must
     * expect null after collection or before setSearchPresenter is called.
     */
    private WeakReference<ISearchContract.ISearchPresenter> wSearchPresenter = null;

    /**
     * Context and view are held strongly for the callback's lifetime; the presenter is
     * deliberately not part of construction.
     */
    public SearchBaseUICallback(Context context, ISearchContract.ISearchView searchView) {
        mSearchView = searchView;
        mContext = context;
    }

    protected ISearchContract.ISearchView getSearchView() {
        return mSearchView;
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * transform MediaInfo to BaseBean.
     * @param mediaInfo
     * @param appType
     * @return
     */
    protected BaseBean transformToBaseBean(MediaInfo mediaInfo, int appType) {
        // bean stays null for an unknown appType, so the common-field block below is skipped and
        // null is returned; callers must check for null.
        BaseBean bean = null;
        switch (appType) {
            // Video results: a categoryId of -1 marks a live channel, any other value an on-demand
            // item, and the id is kept on the bean either way.
            case 1:
                bean = new VideoBean();
                if (mediaInfo.getCategoryId() == -1) {
                    bean.setType(BaseBean.CardType.LIVE);
                } else {
                    bean.setType(BaseBean.CardType.VOD);
                }
                bean.setCategoryId(mediaInfo.getCategoryId());
                bean.setmLeftTopIconUrl(mediaInfo.getMark());
                ((VideoBean) bean).setThirdLoadInfo(mediaInfo.getThirdDownloadUrl());
                ((VideoBean) bean).setmRate(mediaInfo.getRate());
                ((VideoBean) bean).setmDoubanRate(mediaInfo.getDoubanRate());
                ((VideoBean) bean).setmAppName(mediaInfo.getAppName());
                ((VideoBean) bean).setmAppPackageName(mediaInfo.getPackageName());
                bean.setMediaId(mediaInfo.getMediaId());
                // For a clip (isClip 1) the episode slot shows its duration as HH:mm with an empty
                // total; otherwise it shows current and total episode counts.
                if (mediaInfo.getIsClip() == 1) {
                    ((VideoBean) bean).setmEpisodeUpdated(transformTime(mediaInfo.getTimeLength()));
                    ((VideoBean) bean).setmEpisodeTotal("");
                } else {
                    ((VideoBean) bean).setmEpisodeUpdated(mediaInfo.getCurrent());
                    ((VideoBean) bean).setmEpisodeTotal(mediaInfo.getTotal());
                }
                break;
            // Education results carry rating, child type and episode data.
            case 2:
                bean = new EduBean();
                bean.setType(BaseBean.CardType.EDU);
                ((EduBean) bean).setRate(mediaInfo.getRate());
                ((EduBean) bean).setDoubanRate(mediaInfo.getDoubanRate());
                ((EduBean) bean).setObjChildType(mediaInfo.getObjChildType());
                bean.setMediaId(mediaInfo.getMediaId());
                // An empty total marks a single item, so the list flag is off and current/total
                // are left unset.
                if (TextUtils.isEmpty(mediaInfo.getTotal())) {
                    ((EduBean) bean).setList(false);
                } else {
                    ((EduBean) bean).setList(true);
                    ((EduBean) bean).setTotal(mediaInfo.getTotal());
                    ((EduBean) bean).setCurrent(mediaInfo.getCurrent());
                }
                bean.setmLeftTopIconUrl(mediaInfo.getMark());
                break;
            // Game results: the package name is stored as the app name, and together with the
            // version code it selects the installed or update corner label through checkApp.
            case 3:
                bean = new GameBean();
                bean.setType(BaseBean.CardType.GAME);
                ((GameBean) bean).setLoadCount(
                        transformDownloadCount(mediaInfo.getFinalDownloadCount()));
                ((GameBean) bean).setSize(mediaInfo.getSize());
                ((GameBean) bean).setAppIcon(mediaInfo.getPoster());
                ((GameBean) bean).setAppType(mediaInfo.getAppType());
                ((GameBean) bean).setCategoryName(mediaInfo.getCategoryName());
                ((GameBean) bean).setAppName(mediaInfo.getPackageName());
                ((GameBean) bean).setAppVersioncode(mediaInfo.getVersionCode());
                ((GameBean) bean).setSlogan(mediaInfo.getSlogan());
                bean.setMediaId(mediaInfo.getMediaId());
                ((GameBean) bean).setLeftTopIconUrl(checkApp(
                        mediaInfo.getPackageName(), mediaInfo.getVersionCode()));
                break;
            // Shop results: price fields plus up to two corner images taken from the mark string.
            case 4:
                bean = new ShopBean();
                bean.setType(BaseBean.CardType.SHOP);
                ((ShopBean) bean).setMarketPrice(mediaInfo.getMarketPrice());
                ((ShopBean) bean).setPrice(mediaInfo.getPrice());
                ((ShopBean) bean).setSlogan(mediaInfo.getSlogan());
                bean.setMediaId(mediaInfo.getMediaId());
                // The mark holds a JSON list of corner entries; it is parsed once, then position 1
                // feeds the left-top icon and position 2 the right-top icon. An empty mark leaves
                // both unset.
                String markStr = mediaInfo.getMark();
                if (!TextUtils.isEmpty(markStr)) {
                    List<ShopMediaInfoMark> cpList = JsonUtil.parseList(markStr,
                            ShopMediaInfoMark.class);
                    ((ShopBean) bean).setmLeftTopIconUrl(parseShopMediaInfoMark(cpList, 1));
                    ((ShopBean) bean).setRightTopUrl(parseShopMediaInfoMark(cpList, 2));
                }
                break;
            // App-store results use the same download-count, size and install-label logic as
            // games, but keep the category names as a list.
            case 5:
                bean = new AppBean();
                bean.setType(BaseBean.CardType.APP);
                ((AppBean) bean).setLoadCount(
                        transformDownloadCount(mediaInfo.getFinalDownloadCount()));
                ((AppBean) bean).setSize(mediaInfo.getSize());
                ((AppBean) bean).setAppIcon(mediaInfo.getPoster());
                ((AppBean) bean).setAppType(mediaInfo.getAppType());
                ((AppBean) bean).setAppVersioncode(mediaInfo.getVersionCode());
                List<String> categoryNameList = mediaInfo.getCategoryName();
                LogUtil.d(TAG, "APPSTORE category name list:" + categoryNameList);
                ((AppBean) bean).setCategoryNameList(categoryNameList);
                ((AppBean) bean).setAppName(mediaInfo.getPackageName());
                bean.setmLeftTopIconUrl(checkApp(mediaInfo.getPackageName(),
                        mediaInfo.getVersionCode()));
                bean.setMediaId(mediaInfo.getMediaId());
                break;
            // Type 6 is always treated as live, forcing categoryId to -1 whatever the media
            // reports.
            case 6:
                bean = new VideoBean();
                bean.setType(BaseBean.CardType.LIVE);
                bean.setmLeftTopIconUrl(mediaInfo.getMark());
                ((VideoBean) bean).setThirdLoadInfo(mediaInfo.getThirdDownloadUrl());
                ((VideoBean) bean).setmRate(mediaInfo.getRate());
                ((VideoBean) bean).setmDoubanRate(mediaInfo.getDoubanRate());
                ((VideoBean) bean).setmAppName(mediaInfo.getAppName());
                ((VideoBean) bean).setmAppPackageName(mediaInfo.getPackageName());
                bean.setMediaId(mediaInfo.getMediaId());
                bean.setCategoryId(-1);
                break;
            default:
                LogUtil.w(TAG, "transformToBaseBean() no this type! type = ", appType);
                break;
        }
        // Jump params, poster, title and subtitle are shared by every recognised type, so they are
        // set once after the switch.
        if (bean != null) {
            bean.setJumpUrl(mediaInfo.getJumpParams());
            bean.setmPosterUrl(mediaInfo.getPoster());
            bean.setmSubTitle(mediaInfo.getMediaSubTitle());
            bean.setmTitle(mediaInfo.getMediaTitle());
        }
        return bean;
    }

    /**
     * transform AppInfo to MenuBean.
     * @param app
     * @return
     */
    protected MenuBean transformToMenuBean(AppInfo app) {
        // App type 2 takes its category id from the role field; all other types use the category
        // field.
        MenuBean bean = new MenuBean();
        switch (app.getAppType()) {
            case 2:
                bean.setCategoryId(app.getRole());
                break;
            default:
                bean.setCategoryId(app.getCategory());
                break;
        }
        bean.setCategoryName(app.getAppName());
        bean.setNum(app.getTotal());
        bean.setAppType((app.getAppType()));
        bean.setCastType((app.getObjChildType()));
        return bean;
    }

    /**
     * transform mediaInfo to ArtistBean.
     * @param mediaInfo
     * @return
     */
    protected ArtistBean transformToArtistBean(MediaInfo mediaInfo) {
        // Artist cards use only title, id, jump params and the poster as portrait; no type is set
        // here.
        ArtistBean bean = new ArtistBean();
        bean.setmTitle(mediaInfo.getMediaTitle());
        bean.setMediaId(mediaInfo.getMediaId());
        bean.setJumpUrl(mediaInfo.getJumpParams());
        bean.setPortraitUrl(mediaInfo.getPoster());
        return bean;
    }

    /**
     * transform time format.
     * @param time
     * @return
     */
    private String transformTime(long time) {
        // time is in seconds, so it is scaled by 1000 for Date. Formatting uses UTC, so 5400
        // gives "01:30" in any device time zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // HH is hour of day, so durations of 24 hours or more wrap: 90000 seconds formats as
        // "01:00".
        Date date = new Date(time * 1000);
        return format.format(date);
    }

    /**
     * description: [check whether the app is installed or need updated].
     *
     * @param packName pack name
     * @param appVercode version code
     * @return String check result
     */
    private String checkApp(String packName, String appVercode) {
        // The update check runs first, so an installed app with an older version gets the update
        // label rather than the installed one; an app that is not installed gets an empty string.
        if (Utils.isAppNeedUpdate(getContext(), packName, appVercode)) {
            return "file:///android_asset/label_update_cn.png";
        } else if (Utils.isAppInstalled(getContext(), packName)) {
            return "file:///android_asset/label_installed_cn.png";
        }
        return "";
    }

    /**
     * description: [transform download count according to count unit].
     * @param count [download count]
     * @return [download count format]
     */
    private String transformDownloadCount(String count) {
        // result starts as the raw input, so an unparsable count, null included, is returned
        // unchanged after the warning.
        String result = count;
        try {
            int downloadCount = Integer.valueOf(count);
            // Integer division truncates: 999 gives the under-a-thousand text, 5400 fills the
            // thousand format with "5", and 123456 fills the ten-thousand format with "12".
            if (downloadCount < 1000) {
                result = getContext().getResources()
                        .getString(R.string.download_count_thousand_less);
            } else if (downloadCount < 10000) {
                result = getContext().getResources()
                        .getString(R.string.download_count_thousand,
                                String.valueOf(downloadCount / 1000));
            } else {
                result = getContext().getResources()
                        .getString(R.string.download_count_ten_thousand,
                                String.valueOf(downloadCount / 10000));
            }
        } catch (NumberFormatException e) {
            LogUtil.w(TAG, "transformDownloadCount() format error");
        }

        return result;
    }

    /**
     * Returns null both before any presenter is set and after the weakly referenced one has been
     * collected.
     */
    protected ISearchContract.ISearchPresenter getSearchPresenter() {
        return (wSearchPresenter == null) ? null : wSearchPresenter.get();
    }

    /**
     * Each call replaces the previous reference.
     */
    public void setSearchPresenter(ISearchContract.ISearchPresenter searchPresenter) {
        wSearchPresenter = new WeakReference<>(searchPresenter);
    }

    /**
     * parse mark data.
     * @param cpList   data list
     * @param cornerPosNum position type
     * @return mark
     */
    private String parseShopMediaInfoMark(List<ShopMediaInfoMark> cpList, int cornerPosNum) {
        // A null or empty list yields null, leaving the corner unset.
        if (cpList == null || cpList.size() == 0) {
            return null;
        }

        List<ShopMediaInfoMark> filterList;
        filterList = new ArrayList<>();
        int cpCornerPosNum;
        // Keeps only entries for the requested corner position, 1 or 2 as passed by
        // transformToBaseBean.
        for (ShopMediaInfoMark cp : cpList) {
            cpCornerPosNum = cp.getPerCornerPosNum();
            if (cpCornerPosNum == cornerPosNum) {
                filterList.add(cp);
            }
        }

        if (filterList.size() == 0) {
            return null;
        }

        List<ShopMediaInfoMark> mOneList;
        List<ShopMediaInfoMark> mTwoList;
        List<ShopMediaInfoMark> mThreeList;
        mOneList = new ArrayList<>();
        mTwoList = new ArrayList<>();
        mThreeList = new ArrayList<>();

        int cpCornerPicType;
        // Groups the matching entries by picture type; entries of any other picture type are
        // dropped.
        for (ShopMediaInfoMark cp : filterList) {
            cpCornerPicType = cp.getPerCornerPicType();
            switch (cpCornerPicType) {
                case 1:
                    mOneList.add(cp);
                    break;
                case 2:
                    mTwoList.add(cp);
                    break;
                case 3:
                    mThreeList.add(cp);
                    break;
                default:
                    break;
            }
        }

        // pic type 3 wins, then type 1 by extra type priority 3, 6, 5, 4, 1, 2, then type 2
        int cpCornerExtraType;
        // Within each tier the first entry in list order wins, so for type 3 the first type-3
        // entry is used whatever its extra type.
        if (mThreeList.size() > 0) {
            return mThreeList.get(0).getPerCornerPic();
        }
        if (mOneList.size() > 0) {
            // Each pass scans the whole type-1 list for one extra type, so an entry with extra
            // type 6 beats an earlier one with extra type 1.
            for (ShopMediaInfoMark cp : mOneList) {
                cpCornerExtraType = cp.getPerCornerExtraType();
                if (cpCornerExtraType == 3) {
                    return cp.getPerCornerPic();
                }
            }
            for (ShopMediaInfoMark cp : mOneList) {
                cpCornerExtraType = cp.getPerCornerExtraType();
                if (cpCornerExtraType == 6) {
                    return cp.getPerCornerPic();
                }
            }
            for (ShopMediaInfoMark cp : mOneList) {
                cpCornerExtraType = cp.getPerCornerExtraType();
                if (cpCornerExtraType == 5) {
                    return cp.getPerCornerPic();
                }
            }
            for (ShopMediaInfoMark cp : mOneList) {
                cpCornerExtraType = cp.getPerCornerExtraType();
                if (cpCornerExtraType == 4) {
                    return cp.getPerCornerPic();
                }
            }
            for (ShopMediaInfoMark cp : mOneList) {
                cpCornerExtraType = cp.getPerCornerExtraType();
                if (cpCornerExtraType == 1) {
                    return cp.getPerCornerPic();
                }
            }
            for (ShopMediaInfoMark cp : mOneList) {
                cpCornerExtraType = cp.getPerCornerExtraType();
                if (cpCornerExtraType == 2) {
                    return cp.getPerCornerPic();
                }
            }
        }
        // Type-2 entries count only when their extra type is 2.
        if (mTwoList.size() > 0) {
            for (ShopMediaInfoMark cp : mTwoList) {
                cpCornerExtraType = cp.getPerCornerExtraType();
                if (cpCornerExtraType == 2) {
                    return cp.getPerCornerPic();
                }
            }
        }

        // Reached when no entry qualifies, for example when the only match is picture type 1 with
        // extra type 7.
        return null;
    }

}

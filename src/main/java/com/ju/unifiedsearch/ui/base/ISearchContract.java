package com.ju.unifiedsearch.ui.base;

import com.ju.unifiedsearch.business.download.AppTaskManager;
import com.ju.unifiedsearch.ui.bean.BaseBean;
import com.ju.unifiedsearch.ui.bean.ConfigInfo;
import com.ju.unifiedsearch.ui.bean.MenuBean;
import com.ju.unifiedsearch.ui.bean.SearchParam;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Groups the search view and presenter contracts so that each side depends only on the other's
 * interface.
 */
public interface ISearchContract {
    /**
     * Implemented by the UI. Each show method also receives an untyped Object, whose meaning is
     * left to the implementations.
     */
    interface ISearchView extends IBasePresenterView<ISearchPresenter> {
        /**
         * hasSearchResult lets the view tell a result-less response apart from one with hits,
         * since the lists alone may both be empty or filled.
         */
        void showSearch(ArrayList<BaseBean> bean, ArrayList<MenuBean> menuBeans,
                Object object, boolean hasSearchResult);
        void showNetError(int errorId, String message, Object object);
        void showRecommend(ArrayList<BaseBean> recommend, Object object);
        void showLauncherRecommend(ArrayList<BaseBean> recommend, Object object);
        void showAppDownloadProgress(AppTaskManager.AppTask task, Object object);
        void showAppDownloadFailed(Object object);
        void phoneSearch(String keyword);
    }
    /**
     * Presenter side. SearchBaseUICallback holds this only through a WeakReference, so callers
     * there must expect it to be gone.
     */
    interface ISearchPresenter extends IBasePresenter {
        /**
         * setter.
         * @param appType set the first app enter type.
         */
        void setFirstAppType(String appType);
        /**
         * refresh log request index.
         */
        void updateIndex();
        /**
         * getter.
         * @return indexAndSequence
         */
        HashMap<String, String> getIndexAndSequence();
        /**
         * reset index and sequence.
         */
        void resetIndexAndSequence();
        /**
         * refresh appType.
         * @param appType
         */
        void setAppTypeFromActivity(int appType);
        /**
         * refresh config info.
         * @param configInfo
         */
        void refreshConfigInfo(ConfigInfo configInfo);
        /**
         * refresh qr code.
         */
        void freshQrCode();

        /**
         * start search request.
         * @param searchParam
         */
        void toSearch(SearchParam searchParam);
        /**
         * search more results.
         */
        void toSearchMore();
        /**
         * get appType.
         * @return appType
         */
        int getAppType();
        /**
         * get config info.
         * @return configInfo
         */
        ConfigInfo getConfigInfo();
        /**
         * request first recommend word.
         * @param customObj
         */
        void requestWord(Object customObj);
        /**
         * request launcher recommend media.
         * @param customObj
         */
        void requestHotSearchLauncher(Object customObj);
        /**
         * request word recommend.
         * @param word
         * @param customObj
         */
        void requestWordRecommend(String word, Object customObj);
        /**
         * request recommend.
         * @param customObj
         */
        void requestRecommend(Object customObj);
        /**
         * request more result.
         */
        void requestMoreResult();
        /**
         * save search history.
         * @param baseBean
         */
        void saveHistory(BaseBean baseBean);
        /**
         * register listener.
         */
        void registerListener();
        /**
         * unregister listener.
         */
        void unregisterListener();
        /**
         * clear search history.
         */
        void clearHistory();
        /**
         * get public log info.
         * @return customParams
         */
        HashMap<String, String> getPublicLogInfo();
        /**
         * request download.
         * @param appPackage
         * @param customObj
         */
        void downloadApp(String appPackage, Object customObj);
    }
}

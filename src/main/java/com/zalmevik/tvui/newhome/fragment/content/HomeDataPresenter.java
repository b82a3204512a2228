/*
 * Loads a channel's home page data for a HomeViewInterface and picks the source from the global
 * offline flag and a per-channel cache. Online, a cache hit is shown at once and a miss goes to
 * the network through getData, which caches the result by channel id. Offline, the selected
 * channel reads a bundled asset and every other channel gets a generated placeholder grid.
 * Recommendation data takes a separate network path and is appended through addRecommandData. Data
 * reaches the view only while it is attached and visible; otherwise it is dropped, though a
 * network result is still cached.
 */
package com.zalmevik.tvui.newhome.fragment.content;

import android.content.res.Resources;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zalmevik.hicloud.edca.BaseApplication;
import com.zalmevik.hicloud.edca.util.CommonUtils;
import com.zalmevik.hicloud.edca.util.HiSDKLogReport;
import com.zalmevik.sdk.domain.FacetNew;
import com.zalmevik.sdk.net.IHttpCallback;
import com.zalmevik.sdk.net.model.NetworkError;
import com.zalmevik.sdk.utils.EduHttpDnsUtils;
import com.zalmevik.tvui.newhome.bean.SelectionBean;
import com.zalmevik.tvui.newhome.bean.SelectionItemBean;
import com.zalmevik.tvui.newhome.bean.TileBean;
import com.zalmevik.tvui.newhome.fragment.base.BasePresenter;
import com.zalmevik.tvui.utils.CacheUtil;
import com.zalmevik.tvui.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HomeDataPresenter extends BasePresenter<HomeViewInterface> {

    private static final String TAG = HomeDataPresenter.class.getSimpleName();
    /**
     * Placeholder grid built on the first offline request for a non-selected channel, then reused
     * by later calls.
     */
    private SelectionBean mOfflineSelsetionData;

    /**
     * 请求推荐数据
     *
     * @param channelId
     */
    public void getRecommandData(int channelId) {
        Log.i(TAG, "getRecommandData(): channelId = " + channelId + mViewTag);
        // While offline no request is made and the view gets nothing; recommendations have no
        // cache fallback.
        if (BaseApplication.sIsOffLine) {
            Log.e(TAG, "getReecommandData() return sIsOffLine");
            return;
        }
        EduHttpDnsUtils.getInstance().getRecommandData(BaseApplication.mContext, channelId, mViewTag, new IHttpCallback<SelectionBean>() {
            @Override
            public void onSuccess(SelectionBean selectionBean) {
                Log.i(TAG, "getRecommandData() onSuccess: " + mViewTag);
                // A null result is ignored, and unlike getData this result is never cached.
                if (selectionBean != null) {
                    if (isViewAttached() && isVisibleToUser()) {
                        getView().addRecommandData(selectionBean);
                    } else {
                        Log.e(TAG, "getRecommandData(): onSuccess, but isVisible = " + mIsVisibleToUser);
                    }
                }
            }

            @Override
            public void onFailed(NetworkError volleyError) {
                // Failures are only logged and reported; the view is not told, so it keeps
                // whatever it already shows.
                Log.i(TAG, "getRecommandData() onFailed = " + volleyError + mViewTag);
                Utils.dumpNetworkError(TAG, volleyError);
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport("002", "138", "MainPage", "GetHomeRecommandDataFailed",
                        volleyError.toString(), volleyError.getMessage());
            }
        });
    }

    /**
     * 刷新
     *
     * @param channelId
     */
    public void refreshData(int channelId) {
        // Every path here passes clearList true. Offline it always shows the placeholder, even for
        // the selected channel that getContentData would load from the asset; online a cached bean
        // is reused before any request is made.
        Log.i(TAG, "refreshData:" + channelId + mViewTag);
        if (BaseApplication.sIsOffLine) {
            getNormalChannelData();
        } else {
            SelectionBean selectionBean = CacheUtil.getInstance().getSelectionFromCache(channelId);
            if (selectionBean != null) {
                if (isViewAttached() && isVisibleToUser()) {
                    getView().setMasterData(selectionBean, true, true);
                }
            } else {
                getData(channelId, true);
            }
        }
    }
    
    // 获取离线数据
    public void getOfflineData(){
      try{
          Log.d(TAG, "get offLine Data"+mViewTag);
          // 离线数据源位于assets目录
          InputStream is =  BaseApplication.mContext.getResources().getAssets().open("mainData");
          // The buffer is sized from available() and filled by a single read call, and the bytes
          // are decoded with the platform default charset.
          int size = is.available();
          byte[] buffer = new byte[size];
          is.read(buffer);
          is.close();
          String result = new String(buffer);
          SelectionBean selectionBean = (CommonUtils.jsonToObject(SelectionBean.class, result));
          if(selectionBean != null){   	  
        	  Log.d(TAG, "get offLine Data result");
          }
         
        // Passed with clearList and cacheEnable both false; the null check above only logs, so a
        // null parse result is passed on as well.
        if (isViewAttached() && isVisibleToUser()) {
    		Log.d(TAG, "get off LineData mHomeViewInterface != null");
    		getView().setMasterData(selectionBean, false, false);
       } else {
    	   Log.d(TAG, "get off LineData mHomeViewInterface = null"+result);
       }

      } catch (Exception e) {
          // Any exception, for example the IOException from a missing asset, is only logged, and
          // the view receives nothing.
          Log.i(TAG,"get default main Data failed ",e);
      }
    }

    /**
     * 获取内容数据
     *
     * @param channelId
     */
    public void getContentData(int channelId) {
        // Source choice, traced: offline with sChoiceChannelId 5, channel 5 reads the asset and
        // channel 7 gets the placeholder. Online, a cached bean is shown with clearList false and
        // cacheEnable true, and a cache miss requests the network with isRefrsh false.
        Log.i(TAG, "getContentData: channelId = " + channelId + ", sChoiceChannelId = " + BaseApplication.sChoiceChannelId + " " + mViewTag+",isOffline = "+BaseApplication.sIsOffLine);
    	if (BaseApplication.sIsOffLine) {
    	      if (channelId == BaseApplication.sChoiceChannelId) {
    	    	  getOfflineData();
    	       } else {
    	    		getNormalChannelData();
    	       }
        } else {
            SelectionBean cacheSelectionBean = CacheUtil.getInstance().getSelectionFromCache(channelId);
            if (cacheSelectionBean != null) {
                Log.i(TAG, "cache item not null");
                if (isViewAttached() && isVisibleToUser()) {
                    getView().setMasterData(cacheSelectionBean, false, true);
                }
            } else {

                getData(channelId, false);
            }
        }
    }

    // 非精选频道没数据
    private void getNormalChannelData() {
        // The placeholder is 2 rows of 9 tiles, 18 in all, each tile holding one empty FacetNew,
        // with rows and tiles flagged offline. It is shown with clearList true and cacheEnable
        // false, and it is never put in CacheUtil.
        Log.i(TAG, "getNormalChannelData " + mViewTag);
        if (mOfflineSelsetionData == null) {
            mOfflineSelsetionData = new SelectionBean();
            List<SelectionItemBean> selectionItemBeanList = new ArrayList<>();

            for (int i = 0; i < 2; i++) {
                SelectionItemBean selectionItemBean = new SelectionItemBean();
                selectionItemBean.setOffline(true);
                List<TileBean> tileBeanList = new ArrayList<>();

                for (int j = 0; j < 9; j++) {
                    TileBean tileBean = new TileBean();
                    List<FacetNew> facetNewList = new ArrayList<>();
                    FacetNew facetNew = new FacetNew();
                    facetNewList.add(facetNew);
                    tileBean.setFacets(facetNewList);
                    tileBean.setOffline(true);
                    tileBeanList.add(tileBean);
                }
                selectionItemBean.setTiles(tileBeanList);
                selectionItemBeanList.add(selectionItemBean);
            }
            mOfflineSelsetionData.setMasterViews(selectionItemBeanList);
        }

        if (isViewAttached() && isVisibleToUser()) {
            getView().setMasterData(mOfflineSelsetionData, true, false);
        }
    }

    private void getData(int channelId, final boolean isRefrsh) {
        // elapsedRealtime is monotonic, so the reported durations ignore wall-clock changes. Two
        // durations are reported on success: first the request time (a begin of 1000 and a finish
        // of 1350 report "350"), then the time spent handing the data to the view and caching it.
        final long beginTime = SystemClock.elapsedRealtime();
        Log.i(TAG, "getData(): enter ---- " + mViewTag);

        EduHttpDnsUtils.getInstance().getChannelHomeDataRequest(channelId, null, mViewTag, SelectionBean.class, new IHttpCallback<SelectionBean>() {
            @Override
            public void onSuccess(SelectionBean selectionBean) {
                Log.i(TAG, "getChannelHomeDataRequest(): onSuccess ---- " + mViewTag);
                long mFinishHttpTime = SystemClock.elapsedRealtime();
                // 上报连接网络耗时
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport("101", "002", "HttpConnection", String.valueOf(mFinishHttpTime - beginTime), "");
                // The view is updated before caching, and caching happens even when the view is
                // hidden or gone, so a later getContentData for this channel can hit the cache.
                if (isViewAttached() && isVisibleToUser()) {
                    getView().setMasterData(selectionBean, isRefrsh, true);
                } else {
                    Log.e(TAG, "getChannelHomeDataRequest(): onSuccess, but isVisible = " + mIsVisibleToUser);
                }

                // A null result still reaches the view above but is never cached, so the next call
                // requests again.
                if (selectionBean != null) {
                    CacheUtil.getInstance().putSelectionBean(channelId, selectionBean);
                    Log.i(TAG, "CacheUtil putSelectionBean: " + channelId);
                }

                long loadDataTime = SystemClock.elapsedRealtime();
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).processLogReport("101", "003", "InitDataAfterConnection", String.valueOf(loadDataTime - mFinishHttpTime), "");
            }

            @Override
            public void onFailed(NetworkError networkError) {
                Utils.dumpNetworkError(TAG, networkError);
                // The error message reaches the view only while it is attached and visible; the
                // report is sent either way.
                if (isViewAttached() && isVisibleToUser()) {
                    getView().getDataError(networkError.getMessage());
                }
                HiSDKLogReport.getInstance(BaseApplication.getInstace()).exceptionLogReport("002", "137", "MainPage", "GetChannelHomeDataFailed",
                        networkError.toString(), networkError.getMessage());
            }
        });

    }

    /**
     * 将所有磁贴的宽高缩小为原来的1/1.5，高度无效时设为150
     *
     * @param selectionBean
     * @return 转换后的数据
     */
    private SelectionBean dataConversion(SelectionBean selectionBean) {
        // Changes the tiles in place and returns the same object. Worked values: width 300 and
        // height 240 become 200 and 160; width 100 becomes 66 because intValue truncates; a height
        // of 0 or below becomes 150 without scaling.
        if (selectionBean != null) {
            List<SelectionItemBean> selectionBeens = selectionBean.getSelectionBeanList();
            if (selectionBeens != null && selectionBeens.size() > 0) {
                for (SelectionItemBean selectionItemBean : selectionBeens) {
                    List<TileBean> tileBeenList = selectionItemBean.getTiles();
                    if (tileBeenList != null && tileBeenList.size() > 0) {
                        for (TileBean tileBean : tileBeenList) {
                            int width = new Double(tileBean.getWidth() / 1.5).intValue();
                            if (tileBean.getHeight() <= 0) {
                                tileBean.setHeight(150);
                            } else {
                                int height = new Double(tileBean.getHeight() / 1.5).intValue();
                                tileBean.setHeight(height);
                            }
                            tileBean.setWidth(width);
                        }
                    }
                }
            }
        }

        return selectionBean;
    }

    /**
     * Only the width decides: 1280 pixels gives true and 1920 gives false; density and height are
     * read but never compared.
     */
    private boolean is720PDevice() {
        Resources resources = BaseApplication.mContext.getApplicationContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if (width < 1300) {
            return true;
        }
        return false;
    }

}

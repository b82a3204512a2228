/*
 * Holds the ad, logging, on-demand and live strategies parsed from a single strategy address, and
 * keeps the result in one static instance. getStrategies compares the requested address with the
 * cached one. When they differ it drops the cached instance and asks StrategyParser to build a new
 * one.
 */
package com.zalmevik.android.ovp.vo;

import com.zalmevik.android.ovp.parser.StrategyParser;
import com.zalmevik.android.ovp.util.Log;

import java.util.List;

/**
 * 
 * 保存一个策略信息的所有参数
 *
 */
public class Strategies {
    /**
     * 单例对象
     */
    private static Strategies mInstance = null;
    
    /**
     * The address that mInstance was parsed from; it decides whether the next call can reuse the
     * instance.
     */
    private static String mUrl=null;
    /**
     * 广告实体对象
     */
    private AdStrategy mAdStrategy = null;
    /**
     * 埋点实体对象
     */
    private LogStrategy mLogStrategy;
    /**
     * 点播实体对象
     */
    private VodStrategy mVodStrategy;
    /**
     * 直播实体对象
     */
    private LiveStrategy mLiveStrategy;

    /**
     * 取得策略接口对象，地址改变时重新解析
     */
    public static Strategies getStrategies(String url) {
        
        // A new address clears the cache so the lines below parse again; an unchanged address
        // returns the same object with no new parse.
        if(!url.equals(mUrl))
        {
            mUrl=url;
            mInstance=null;
        }
        
        if (mInstance == null) {
            mInstance = new StrategyParser().getStrategies(url);
        }

        return mInstance;
    }

    /**
     * Before returning the ad strategy, logs the number of ads and each ad's position and address;
     * it returns null when no ad strategy was set.
     */
    public AdStrategy getAdStrategy() {
        
        if(mAdStrategy!=null)
        {
            List<Ad> adList=mAdStrategy.getAdList();
            
            Log.i("getStageryInfo(),ad size="+adList.size());
            
            for(int i=0;i< adList.size();i++)
            {
                String adPosition=adList.get(i).getPosition();
                String adUrl=adList.get(i).getUrl();
                
                Log.i("getStageryInfo, adPosition :"+adPosition+", ad url:"+adUrl);
            }
        }

        return mAdStrategy;
    }

    public void setAdStrategy(AdStrategy adStrategy) {
        this.mAdStrategy = adStrategy;
    }

    public LogStrategy getLogStrategy() {
        return mLogStrategy;
    }

    public void setLogStrategy(LogStrategy logStrategy) {
        this.mLogStrategy = logStrategy;
    }

    public VodStrategy getVodStrategy() {
        return mVodStrategy;
    }

    public void setVodStrategy(VodStrategy vodStrategy) {
        this.mVodStrategy = vodStrategy;
    }

    public LiveStrategy getLiveStrategy() {
        return mLiveStrategy;
    }

    public void setLiveStrategy(LiveStrategy liveStrategy) {
        this.mLiveStrategy = liveStrategy;
    }
    
}

/*
 * Describes one playable stream of a video: where it is fetched from, its length, bitrate, frame
 * size and name. The static sort orders a list of these in place so the tallest frame comes first,
 * with higher bitrate breaking ties. It then logs each entry's details, and null entries stay at
 * the end of the list.
 */
package com.zalmevik.android.ovp.vo;

import com.zalmevik.android.ovp.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 分辨率类，封装和分辨率相关的参数
 *
 */
public class Resolution {
    /**
     * 分辩率的M3U8地址
     */
    private String mM3u8Url = null;
    /**
     * 当前视频的总长度
     */
    private int mDuration = 0;
    /**
     * 当前流的码率
     */
    private int mBitrate = 0;
    /**
     * 当前视频的宽
     */
    private int mWidth = 0;
    /**
     * 当前视频的高
     */
    private int mHeight = 0;
    /**
     * 分辨率名称
     */
    private String mName = null;

    public String getMm3u8Url() {
        return mM3u8Url;
    }

    public void setMm3u8Url(String mM3u8Url) {
        this.mM3u8Url = mM3u8Url;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public void setBitrate(int bitrate) {
        mBitrate = bitrate;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
    
   /**
    * Sorts the given list in place and logs each entry afterwards; a null list is ignored without
    * logging. Collections.sort is stable, so entries with equal height and bitrate keep their
    * incoming order.
    */
   public static void sort(List<Resolution> resolutionUrlList){
        
        if(resolutionUrlList!=null)
        {

            Log.i("sort,resolutionUrlList size="+resolutionUrlList.size());
            
            Collections.sort(resolutionUrlList, new Comparator<Resolution>() {
    
                // 按高度、再按码率从高到低排列，空元素排在最后
                @Override
                public int compare(Resolution lhs, Resolution rhs) {
                    
                    int result;
                    
                    // A null entry counts as greater than any other, so it moves to the back: lhs
                    // null gives 1-0=1, rhs null gives 0-1=-1, and two nulls give 0.
                    if(lhs==null||rhs==null)
                    {
                        result=(lhs==null?1:0)-(rhs==null?1:0);
                    }else if(lhs.getHeight()<rhs.getHeight())
                    {
                        result=1;
                    }else if(lhs.getHeight()==rhs.getHeight())
                    {
                        // For equal heights the higher bitrate goes first, e.g. 1500 against 2500
                        // gives 1, so 2500 leads.
                        if(lhs.getBitrate()<rhs.getBitrate())
                        {
                            result=1;
                        }else if(lhs.getBitrate()>rhs.getBitrate())
                        {
                            result=-1;
                        }else
                        {
                            result=0;
                        }
                    }else{
                        result=-1;
                    }
                    
                    return result;
                }
            });

            // Logs the order the sort left behind; null entries get a marker line instead of field
            // values.
            for(int i=0;i<resolutionUrlList.size();i++)
            {
                Log.i("relolution "+i+" information:");
                if(resolutionUrlList.get(i)==null)
                {
                    Log.i("getStageryInfo(),resolutionUrlList,null entry");
                    continue;
                }
                Log.i("getStageryInfo(),resolutionUrlList,path="+resolutionUrlList.get(i).getMm3u8Url());//播放地址
                Log.i("getStageryInfo(),resolutionUrlList,w*h="+resolutionUrlList.get(i).getWidth()+"*"+resolutionUrlList.get(i).getHeight());//比例                    
                Log.i("getStageryInfo(),resolutionUrlList,bitrate="+resolutionUrlList.get(i).getBitrate());//码流
                Log.i("getStageryInfo(),resolutionUrlList,duration="+resolutionUrlList.get(i).getDuration());//时长                    
            }
        }
    }
}

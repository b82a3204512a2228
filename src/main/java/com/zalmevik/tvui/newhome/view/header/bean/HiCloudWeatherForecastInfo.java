/*
 * Carries a multi-day weather forecast: a list of per-day entries plus the publish time and city
 * name, tagged with a reply code. The int constructor builds a data-less result that only records
 * a code, while the copy and field constructors fill the data and set the code to 1. toString
 * renders every entry and URL-decodes the city name so logs show it readable.
 */
package com.zalmevik.tvui.newhome.view.header.bean;

import android.text.TextUtils;

import com.zalmevik.hitv.hicloud.bean.basp.WeatherForecastInfo;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class HiCloudWeatherForecastInfo {
    private String TAG = HiCloudWeatherForecastInfo.class.getSimpleName();
    /**
     * Initialised here so every constructor can append to it; the copy and field constructors add
     * the element references, so entries are shared with the source list rather than cloned.
     */
    public List<WeatherForecastInfo> mWeatherForecastList = new ArrayList<WeatherForecastInfo>();
    public String mPublishTime;
    public String mCityName;
    /**
     * Starts at -2; the int constructor replaces it with the caller's code, the other two
     * constructors with 1.
     */
    public int mReplyCode = -2;

    /**
     * Gives an empty list, an empty publish time, a null city name and the caller's reply code.
     */
    public HiCloudWeatherForecastInfo(int replyCode) {
        mWeatherForecastList.clear();
        mPublishTime = "";
        mReplyCode = replyCode;
    }

    /**
     * A null argument, or a null list inside it, throws NullPointerException at the field reads or
     * at addAll.
     */
    public HiCloudWeatherForecastInfo(HiCloudWeatherForecastInfo myWeatherForecastInfo) {
        mPublishTime = myWeatherForecastInfo.mPublishTime;
        mCityName = myWeatherForecastInfo.mCityName;
        mWeatherForecastList.addAll(myWeatherForecastInfo.mWeatherForecastList);
        mReplyCode = 1;
    }

    public HiCloudWeatherForecastInfo(String publishTime, String cityName, List<WeatherForecastInfo> weatherForecastList) {
        mPublishTime = publishTime;
        mCityName = cityName;
        mWeatherForecastList.addAll(weatherForecastList);
        mReplyCode = 1;
    }

    @Override
    public String toString() {
        String myWeatherForecastInfoStr = "";
        // Entries are joined with no separator, each as [
        // Day(temp,code,name,windDirCode,windDirName,force)Night(same six)]; an empty list leaves
        // an empty string.
        if (null != mWeatherForecastList) {
            for (WeatherForecastInfo weatherForecastInfo : mWeatherForecastList) {
                myWeatherForecastInfoStr += "[ Day(" + weatherForecastInfo.getDayTemperature() + ","
                                                    + weatherForecastInfo.getDayWeatherCode() + ","
                                                    + weatherForecastInfo.getDayWeatherName() + ","
                                                    + weatherForecastInfo.getDayWindDirectionCode() + ","
                                                    + weatherForecastInfo.getDayWindDirectionName() + ","
                                                    + weatherForecastInfo.getDayWindForce()
                        + ")Night(" + weatherForecastInfo.getNightTemperature() + ","
                                    + weatherForecastInfo.getNightWeatherCode() + ","
                                    + weatherForecastInfo.getNightWeatherName() + ","
                                    + weatherForecastInfo.getNightWindDirectionCode() + ","
                                    + weatherForecastInfo.getNightWindDirectionName() + ","
                                    + weatherForecastInfo.getNightWindForce() + ")]";
            }
        }
        // Decoding uses the platform default charset and skips null or empty names; a malformed
        // percent escape makes decode throw IllegalArgumentException.
        String decodeCityName = mCityName;
        if (!TextUtils.isEmpty(decodeCityName)) {
            decodeCityName = URLDecoder.decode(decodeCityName);
        }
        return "HiCloudWeatherForecastInfo={" + " mReplyCode = " + mReplyCode + ","
                + "mPublishTime = " + mPublishTime + ","
                + "mCityName = " + decodeCityName + ","
                + "mWeatherForecastList = " + myWeatherForecastInfoStr + "}";
    }
}

/*
 * Holds one current-conditions weather reading for a city: air quality index, temperature, weather
 * code and name, wind direction and force, plus a reply code. The int constructor yields an empty
 * reading carrying the given code, and the full constructor fills every field and sets the code to
 * 1.
 */
package com.zalmevik.tvui.newhome.view.header.bean;

import android.text.TextUtils;

import java.net.URLDecoder;

public class HiCloudWeatherInfo {
    public int mReplyCode = -2;
    public String mCityName = "";

    public int mAQI = 0;
    public int mTemperature = 0;
    public String mWeatherCode = "";
    public String mWeatherName = "";

    public String mWindDirectionName = "";
    public String mWindForce = "";

    /**
     * Gives an empty reading: all strings empty, numbers 0, only the reply code taken from the
     * caller.
     */
    public HiCloudWeatherInfo(int replyCode) {
        mCityName = "";
        mAQI = 0;
        mTemperature = 0;
        mWeatherCode = "";
        mWeatherName = "";
        mReplyCode = replyCode;
        mWindDirectionName = "";
        mWindForce = "";
    }

    public HiCloudWeatherInfo(String cityName, int AQI, int temperature,
                         String weatherCode, String weatherName, String windDirectionName, String windForce) {
        mCityName = cityName;
        mAQI = AQI;
        mTemperature = temperature;
        mWeatherCode = weatherCode;
        mWeatherName = weatherName;
        mReplyCode = 1;
        mWindDirectionName = windDirectionName;
        mWindForce = windForce;
    }

    @Override
    public String toString() {
        // The city name is URL-decoded for display only; the stored field keeps its encoded form.
        String decodeCityName = mCityName;
        if (!TextUtils.isEmpty(decodeCityName)) {
            decodeCityName = URLDecoder.decode(decodeCityName);
        }
        return "HiCloudWeatherInfo = ["
                + decodeCityName + ", " + mAQI + ", " + mTemperature + ", "
                + mWeatherCode +  ", " + mWeatherName + ", " + mWindDirectionName + ", "
                + mWindForce + ", " + mReplyCode +"]";
    }
}

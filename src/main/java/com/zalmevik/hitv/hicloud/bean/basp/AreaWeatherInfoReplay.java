package com.zalmevik.hitv.hicloud.bean.basp;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;

/**
 * The weather now in a city.
 */
public class AreaWeatherInfoReplay extends ReplyInfo {
    private int aqi;
    private int temperature;
    private String weatherCode;
    private String weatherName;
    private String windDirectionName;
    private String windForce;

    public int getAqi() {
        return aqi;
    }

    public int getTemperature() {
        return temperature;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public String getWeatherName() {
        return weatherName;
    }

    public String getWindDirectionName() {
        return windDirectionName;
    }

    public String getWindForce() {
        return windForce;
    }
}

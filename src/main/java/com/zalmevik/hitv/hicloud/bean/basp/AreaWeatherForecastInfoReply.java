package com.zalmevik.hitv.hicloud.bean.basp;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import java.util.List;

/**
 * The forecast for a city, day by day.
 */
public class AreaWeatherForecastInfoReply extends ReplyInfo {
    private String publishTime;
    private List<WeatherForecastInfo> weatherForecastList;

    public String getPublishTime() {
        return publishTime;
    }

    public List<WeatherForecastInfo> getWeatherForecastList() {
        return weatherForecastList;
    }
}

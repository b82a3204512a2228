package com.zalmevik.hitv.hicloud.bean.basp;

/**
 * The forecast of one day.
 */
public class WeatherForecastInfo {
    private String dayTemperature;
    private String dayWeatherCode;
    private String dayWeatherName;
    private String dayWindDirectionCode;
    private String dayWindDirectionName;
    private String dayWindForce;
    private String nightTemperature;
    private String nightWeatherCode;
    private String nightWeatherName;
    private String nightWindDirectionCode;
    private String nightWindDirectionName;
    private String nightWindForce;

    public String getDayTemperature() {
        return dayTemperature;
    }

    public String getDayWeatherCode() {
        return dayWeatherCode;
    }

    public String getDayWeatherName() {
        return dayWeatherName;
    }

    public String getDayWindDirectionCode() {
        return dayWindDirectionCode;
    }

    public String getDayWindDirectionName() {
        return dayWindDirectionName;
    }

    public String getDayWindForce() {
        return dayWindForce;
    }

    public String getNightTemperature() {
        return nightTemperature;
    }

    public String getNightWeatherCode() {
        return nightWeatherCode;
    }

    public String getNightWeatherName() {
        return nightWeatherName;
    }

    public String getNightWindDirectionCode() {
        return nightWindDirectionCode;
    }

    public String getNightWindDirectionName() {
        return nightWindDirectionName;
    }

    public String getNightWindForce() {
        return nightWindForce;
    }
}

/*
 * Groups three single-method callback interfaces for changes of local area info, weather forecast
 * and current weather; each receives the new value, and WeatherForecast implements the forecast
 * and current-weather ones.
 */
package com.zalmevik.tvui.newhome.view.header.weather;

import com.zalmevik.hitv.hicloud.bean.basp.LocalAreaInfoReply;
import com.zalmevik.tvui.newhome.view.header.bean.HiCloudWeatherForecastInfo;
import com.zalmevik.tvui.newhome.view.header.bean.HiCloudWeatherInfo;

public class HiCloudListener {

	public static interface LocalAreaInfoListener {

		public void notifyPlaceInfoChanged(LocalAreaInfoReply ret);
	}

	public static interface WeatherForecastListener {

		public void notifyWeatherForecastChanged(
				HiCloudWeatherForecastInfo weatherForecastInfo);
	}

	public static interface WeatherInfoListener {

		public void notifyWeatherInfoChanged(HiCloudWeatherInfo weatherInfo);
	}	
}

package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.bean.basp.AreaWeatherForecastInfoReply;
import com.zalmevik.hitv.hicloud.bean.basp.AreaWeatherInfoReplay;
import com.zalmevik.hitv.hicloud.bean.basp.DomainListReplyInfo;
import com.zalmevik.hitv.hicloud.bean.basp.LocalAreaInfoReply;
import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;

import java.util.HashMap;

/**
 * The client of the BASP server: the domains of an app's services, the TV's area and its weather.
 */
public class BaspService extends HiCloudService {
    static final String DEFAULT_DOMAIN = "api.tvservice.example";

    public BaspService(HiSDKInfo hiSDKInfo) {
        super(hiSDKInfo, DEFAULT_DOMAIN);
    }

    /** The service domains of an app; params name it (appVersion, refAppKey or appId). */
    public DomainListReplyInfo getAppServiceDomainList(HashMap<String, String> params) {
        return get("/basp/getAppServiceDomainList", params, DomainListReplyInfo.class);
    }

    public DomainListReplyInfo getAppServiceDomainList(String appVersion) {
        return getAppServiceDomainList(params("appVersion", appVersion));
    }

    public DomainListReplyInfo setAppServiceDomainList(String appVersion, String appId) {
        return getAppServiceDomainList(params("appVersion", appVersion, "appId", appId));
    }

    /** The province and city of the TV, found by the server from the address it calls from. */
    public LocalAreaInfoReply getLocalAreaInfo() {
        return get("/basp/getLocalAreaInfo", null, LocalAreaInfoReply.class);
    }

    public AreaWeatherInfoReplay getAreaWeatherInfo(String cityName, String cityCode, String provinceName) {
        return get("/basp/getAreaWeatherInfo", params("cityName", cityName, "cityCode", cityCode, "provinceName", provinceName),
                AreaWeatherInfoReplay.class);
    }

    public AreaWeatherForecastInfoReply getAreaWeatherForecastInfo(String cityName, String cityCode, String provinceName) {
        return get("/basp/getAreaWeatherForecastInfo", params("cityName", cityName, "cityCode", cityCode, "provinceName", provinceName),
                AreaWeatherForecastInfoReply.class);
    }
}

/*
 * Groups the endpoint addresses used by search into one serializable value object. Seven of them
 * are passed to the constructor, while the tab-result address starts as null and is only filled by
 * setTabResultUrl; every field can be replaced later through its setter, and toString prints them
 * all.
 */
package com.ju.unifiedsearch.business.config;

import java.io.Serializable;

public class SearchUrl implements Serializable {
    private String hotSearchUrl;
    private String hotWordUrl;
    private String resultUrl;
    private String audioResultUrl;
    private String paramsUrl;
    private String appQueryUrl;
    private String hotLauncherUrl;
    /**
     * Not a constructor argument, so it stays null until setTabResultUrl is called.
     */
    private String tabResultUrl;

    /**
     * Argument order matters because all seven are strings: swapping two of them still compiles
     * but stores each address in the wrong field.
     */
    public SearchUrl(String hotSearchUrl, String hotWordUrl, String resultUrl, String audioResultUrl, String paramsUrl,
                     String appQueryUrl, String hotLauncherUrl) {
        this.hotSearchUrl = hotSearchUrl;
        this.hotWordUrl = hotWordUrl;
        this.resultUrl = resultUrl;
        this.audioResultUrl = audioResultUrl;
        this.paramsUrl = paramsUrl;
        this.appQueryUrl = appQueryUrl;
        this.hotLauncherUrl = hotLauncherUrl;
    }

    /**
     * Address used for app queries; like the others it is a plain stored string with no
     * validation.
     */
    public String getAppQueryUrl() {
        return appQueryUrl;
    }

    public void setAppQueryUrl(String appQueryUrl) {
        this.appQueryUrl = appQueryUrl;
    }

    public String getHotSearchUrl() {
        return hotSearchUrl;
    }

    public void setHotSearchUrl(String hotSearchUrl) {
        this.hotSearchUrl = hotSearchUrl;
    }

    public String getHotWordUrl() {
        return hotWordUrl;
    }

    public void setHotWordUrl(String hotWordUrl) {
        this.hotWordUrl = hotWordUrl;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public String getAudioResultUrl() {
        return audioResultUrl;
    }

    public void setAudioResultUrl(String audioResultUrl) {
        this.audioResultUrl = audioResultUrl;
    }

    public String getParamsUrl() {
        return paramsUrl;
    }

    public void setParamsUrl(String paramsUrl) {
        this.paramsUrl = paramsUrl;
    }

    public String getTabResultUrl() {
        return tabResultUrl;
    }

    public void setTabResultUrl(String tabResultUrl) {
        this.tabResultUrl = tabResultUrl;
    }

    public String getHotLauncherUrl() {
        return hotLauncherUrl;
    }

    public void setHotLauncherUrl(String hotLauncherUrl) {
        this.hotLauncherUrl = hotLauncherUrl;
    }

    /**
     * Prints hotLauncherUrl third, after hotWordUrl, rather than in declaration order; unset
     * fields appear as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("SearchUrl{");
        sb.append("hotSearchUrl:'").append(hotSearchUrl).append('\'');
        sb.append(", hotWordUrl:'").append(hotWordUrl).append('\'');
        sb.append(", hotLauncherUrl:'").append(hotLauncherUrl).append('\'');
        sb.append(", resultUrl:'").append(resultUrl).append('\'');
        sb.append(", audioResultUrl:'").append(audioResultUrl).append('\'');
        sb.append(", paramsUrl:'").append(paramsUrl).append('\'');
        sb.append(", appQueryUrl:'").append(appQueryUrl).append('\'');
        sb.append(", tabResultUrl:'").append(tabResultUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

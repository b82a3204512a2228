/*
 * Holds the search page settings read from JSON: tip text, an empty-search page value, hot-word
 * line counts, a result-page hot-word limit and a background image. It also holds two URLs that
 * are kept out of JSON.
 */
package com.ju.unifiedsearch.business.entity;

import com.bluelinelabs.logansquare.annotation.JsonIgnore;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class SearchGuidances implements Serializable {

    public String tips;

    //空词页面
    public String h5DefaultWords;

    //最大行数
    public int hotWordsMaxLine;

    //显示行数
    public int hotWordsShowLine;

    //结果页热词展示限制
    public int resultShowLimit;

    //列表背景图片
    public String background;

    /**
     * JsonIgnore keeps qrCodeUrl and feedbackUrl out of parsing and serializing, so they stay null
     * unless set in code.
     */
    @JsonIgnore
    //简易版二维码url
    public String qrCodeUrl;

    @JsonIgnore
    public String feedbackUrl;

    /**
     * The two ignored URLs are left out of this text.
     */
    @Override
    public String toString() {
        return "SearchParam{" +
                "tips='" + tips + '\'' +
                ", h5DefaultWords='" + h5DefaultWords + '\'' +
                ", background='" + background + '\'' +
                ", resultShowLimit='" + resultShowLimit + '\'' +
                ", hotWordsShowLine='" + hotWordsShowLine + '\'' +
                ", hotWordsMaxLine='" + hotWordsMaxLine + '\'' +
                '}';
    }
}

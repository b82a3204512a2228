/*
 * Holds static display settings for the search screen: background, tip, QR-code and feedback
 * QR-code image URLs, plus the result limit and the shown and maximum hot-word line counts. All
 * values come in through the constructor and can later be replaced through the setters. No method
 * checks or clamps them.
 */
package com.ju.unifiedsearch.ui.bean;

import android.text.TextUtils;

public class ConfigInfo {

    //静态配置信息
    private String bgUrl;
    private String tipUrl;
    private String qrCodeUrl;
    // 意见反馈二维码地址
    private String feedbackUrl;
    private int resultShowLimit;
    private int hotWordsShowLine;
    private int hotWordsMaxLine;


    /**
     * Argument order matters here. The fifth value is the hot-word show-line count and the sixth
     * is the result limit, the reverse of the field order above. Swapping them mixes up the two
     * limits with no error.
     */
    public ConfigInfo(String bgUrl, String tipUrl, String qrCodeUrl, String feedBackUrl,
                      int hotWordShowLine, int resultshowLimit, int hotWordMaxLine) {
        this.bgUrl = bgUrl;
        this.tipUrl = tipUrl;
        this.qrCodeUrl = qrCodeUrl;
        this.feedbackUrl = feedBackUrl;
        this.hotWordsShowLine = hotWordShowLine;
        this.resultShowLimit = resultshowLimit;
        this.hotWordsMaxLine = hotWordMaxLine;
    }

    /**
     * Reads the same field that setFeedbackUrl writes, even though the getter and setter are
     * spelled differently.
     */
    public String getFeedBackCodeUrl() {
        return feedbackUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getTipUrl() {
        if(!TextUtils.isEmpty(tipUrl)){
            return tipUrl;
        }
        return tipUrl;
    }

    public void setTipUrl(String tipUrl) {
        this.tipUrl = tipUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    //结果返回限制条数
    public int getResultShowLimit() {
        return resultShowLimit;
    }

    // 热词展示的行数
    public int getHotWordsShowLine() {
        return hotWordsShowLine;
    }

    public void setHotWordsShowLine(int hotwordsShowLine) {
        this.hotWordsShowLine = hotwordsShowLine;
    }

    public void setResultShowLimit(int resultshowLimit) {
        this.resultShowLimit = resultshowLimit;
    }

    public int getHotWordsMaxLine() {
        return hotWordsMaxLine;
    }

    public void setHotWordsMaxLine(int hotWordsMaxLine) {
        this.hotWordsMaxLine = hotWordsMaxLine;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }
}

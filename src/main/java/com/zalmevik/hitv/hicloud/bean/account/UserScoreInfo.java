package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The customer's level and the score (coins) left.
 */
public class UserScoreInfo extends ReplyInfo {
    private String levelName;
    private int restScore;

    public String getLevelName() {
        return levelName;
    }

    public int getRestScore() {
        return restScore;
    }
}

/*
 * Adds one boolean to BasicInfo, stored in user_collect but exposed as user_collected by its
 * accessors; it reads false until set.
 */
package com.zalmevik.sdk.domain;

/**
 * 查询收藏状态的响应数据
 */
public class DetailCollectionStatus extends BasicInfo {
    /**用户是否收藏该媒体*/
    private boolean user_collect;

    public boolean isUser_collected() {
        return user_collect;
    }

    public void setUser_collected(boolean user_collected) {
        this.user_collect = user_collected;
    }
}

package com.zalmevik.hitv.hicloud.bean.account;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

/**
 * A head picture the customer may choose.
 */
public class PicInfo extends BaseInfo {
    private String picId;
    private String picUrl;

    public String getPicId() {
        return picId;
    }

    public String getPicUrl() {
        return picUrl;
    }
}

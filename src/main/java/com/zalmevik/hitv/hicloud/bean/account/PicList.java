package com.zalmevik.hitv.hicloud.bean.account;

import java.util.List;

public class PicList extends ReplyInfo {
    private List<PicInfo> picInfoList;

    public List<PicInfo> getPicInfoList() {
        return picInfoList;
    }
}

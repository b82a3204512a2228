package com.zalmevik.hitv.hicloud.bean.basp;

import com.zalmevik.hitv.hicloud.bean.account.ReplyInfo;
import java.util.HashMap;
import java.util.List;

/**
 * The app's service domains: service name to its addresses.
 */
public class DomainListReplyInfo extends ReplyInfo {
    private HashMap<String, List<String>> domainMap;

    public HashMap<String, List<String>> getDomainMap() {
        return domainMap;
    }
}

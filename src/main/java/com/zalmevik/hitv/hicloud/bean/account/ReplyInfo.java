package com.zalmevik.hitv.hicloud.bean.account;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

/**
 * A reply of the HiCloud servers: reply 0 is success, 1 a failure described by error.
 */
public class ReplyInfo extends BaseInfo {
    private int reply;
    private ErrorInfo error;

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public ErrorInfo getError() {
        return error;
    }

    public void setError(ErrorInfo error) {
        this.error = error;
    }
}

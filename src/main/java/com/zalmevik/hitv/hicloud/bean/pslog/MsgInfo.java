package com.zalmevik.hitv.hicloud.bean.pslog;

public class MsgInfo {
    private int msgId;
    private int msgType;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}

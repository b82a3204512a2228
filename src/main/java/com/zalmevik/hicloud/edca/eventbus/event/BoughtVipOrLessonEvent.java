/*
 * EventBus event carrying one integer type, which posters set and subscribers read back.
 */
package com.zalmevik.hicloud.edca.eventbus.event;

/**
 * 自定义EventBus的事件，该类是公共事件类
 */
public class BoughtVipOrLessonEvent {
    private int mType;
    public int getmType() {
        return mType;
    }
    public void setmType(int mType) {
        this.mType = mType;
    }

}

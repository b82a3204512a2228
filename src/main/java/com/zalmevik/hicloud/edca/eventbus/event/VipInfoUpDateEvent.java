/*
 * Carries no data; subscribers react to the event's type alone.
 */
package com.zalmevik.hicloud.edca.eventbus.event;

/**
 * 自定义EventBus的事件，该类是公共事件类
 */

public class VipInfoUpDateEvent {
    private final static String TAG = VipInfoUpDateEvent.class.getSimpleName();
    public VipInfoUpDateEvent() {

    }
}

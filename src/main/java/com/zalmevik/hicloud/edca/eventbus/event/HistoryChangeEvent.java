package com.zalmevik.hicloud.edca.eventbus.event;

/**
 * 自定义EventBus的事件，该类是公共事件类
 */
public class HistoryChangeEvent {
    //历史播放改变提示刷新历史播放列表
}

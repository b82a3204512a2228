package com.zalmevik.hicloud.edca.eventbus.event;

/**
 * 自定义EventBus的事件，该类是公共事件类
 */
public class CollectionChangeEvent {
    //收藏改变提示刷新收藏列表
}

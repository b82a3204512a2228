/*
 * What every content view exposes to its presenter: a tag for its requests, and its visibility.
 */
package com.zalmevik.tvui.newhome.fragment.base;

/**
 * 所有Content都必须提供的操作
 */
public interface BaseContentInterface {

    public Object getViewTag();

    /**
     * Content当前是否可见
     *
     * @return true:可见，false:不可见
     */
    public boolean isVisibleToUser();
}

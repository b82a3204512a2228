package com.ju.leanback.opensource.widget;

/**
 * The leanback copy's Presenter under the name the ju libraries use; the class is
 * com.zalmevik.leanback.widget.Presenter.
 */
public abstract class Presenter extends com.zalmevik.leanback.widget.Presenter {
}

package com.zalmevik.leanback.widget;

/**
 * PresenterSelector is used to select a Presenter for a given item.
 */
public abstract class PresenterSelector {

    /**
     * Returns a Presenter for the given item.
     */
    public abstract Presenter getPresenter(Object item);

    /**
     * Returns an array of Presenters that may be returned by a call to {@link #getPresenter(Object)}.
     * @return An array of Presenters that may be returned by a call to {@link #getPresenter(Object)}.
     */
    public Presenter[] getPresenters() {
        return null;
    }
}

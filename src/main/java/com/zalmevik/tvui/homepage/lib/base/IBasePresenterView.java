package com.zalmevik.tvui.homepage.lib.base;

/**
 * base Presenter view interface
 */

public interface IBasePresenterView {

    /**
     * An implementation may reject a presenter of the wrong contract by throwing UIException.
     */
    void setPresenter(IBasePresenter presenter) throws UIException;
}

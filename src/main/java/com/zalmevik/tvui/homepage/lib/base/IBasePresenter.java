package com.zalmevik.tvui.homepage.lib.base;

/**
 * base presenter interface
 */

public interface IBasePresenter {

    /**
     * MainPageFragment calls this from onActivityCreated.
     */
    void initialize();

    /**
     * MainPageFragment calls this from onDestroyView.
     */
    void destroy();

}

package com.ju.unifiedsearch.ui.base;

import android.content.Intent;

/**
 * Lifecycle contract: initialize receives the launching Intent, and destroy runs once the
 * presenter is no longer used.
 */
public interface IBasePresenter {
    /**
     * initialize data.
     * @param intent
     */
    void initialize(Intent intent);
    /**
     * destroy when presenter is not used.
     */
    void destroy();

}

package com.ju.unifiedsearch.ui.base;

/**
 * The view side of the pairing; T is the presenter type bound through setPresenter.
 */
public interface IBasePresenterView<T> {
    /**
     * refresh presenter.
     * @param presenter
     */
    public void setPresenter(T presenter);
}

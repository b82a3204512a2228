/*
 * Connects the entry screen's view to the shared EntryLogic singleton. initialize gets the
 * singleton and registers a static callback that holds this presenter. The callback passes config
 * data, VIP-info completion and offline changes on to the view while one is attached. destroy
 * clears the view first, so callbacks that arrive afterwards do nothing, and then releases the
 * logic. initConfirationData and startAppReport do nothing until initialize has run, or once
 * destroy has cleared the logic.
 */
package com.zalmevik.tvui.entry;

import com.zalmevik.sdk.domain.InitializationNew;

public class EntryPresenter implements IEntryContract.IEntryPresenter {
    private IEntryContract.IEntryView mView;
    private EntryLogic mEntryLogic;

    public EntryPresenter(IEntryContract.IEntryView entryActivity) {
        mView = entryActivity;
    }

    @Override
    public IEntryContract.IEntryPresenter initialize() {
        // destroy calls release on this field without a null check, so destroy must only follow a
        // call to initialize.
        mEntryLogic = EntryLogic.getInstance();
        mEntryLogic.initialize(new EntryCallback(this), null);
        return this;
    }


    @Override
    public void destroy() {
        mView = null;
        mEntryLogic.release();
        mEntryLogic = null;
    }

    @Override
    public void initConfirationData() {
        if (mEntryLogic != null) {
            mEntryLogic.initConfigrationData(true);
        }
    }

    @Override
    public void startAppReport() {
        if (mEntryLogic != null) {
            mEntryLogic.startAppReport();
        }
    }

    /**
     * Reads presenter.mView each time a callback fires instead of keeping the view, so the null
     * check sees the view cleared by destroy.
     */
    private static class EntryCallback implements EntryLogic.InitializationCallback {

        private EntryPresenter presenter;

        public EntryCallback(EntryPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onConfigDataSuccess(InitializationNew data) {
            if (presenter.mView != null) {
                presenter.mView.onInitializationNewChanged(data);
            }
        }

        @Override
        public void onRequestVipInfoDone() {
            if (presenter.mView != null) {
                presenter.mView.onRequestVipInfoDone();
            }
        }

        /**
         * Sign-in completion is received but not passed on to the view.
         */
        @Override
        public void onSignInfoDone() {
        }

        @Override
        public void sendOfflineMsg(boolean isOffline) {
            if (presenter.mView != null) {
                presenter.mView.sendOrRemoveOfflineMsg(isOffline);
            }

        }
    }

}

/*
 * Pairs the entry presenter, which runs setup, teardown, config loading and reporting, with the
 * view that receives config data, VIP completion and offline-state changes.
 */
package com.zalmevik.tvui.entry;

import com.zalmevik.sdk.domain.InitializationNew;

public interface IEntryContract {
    interface IEntryPresenter {
        IEntryPresenter initialize();

        void destroy();

        void initConfirationData();

        void startAppReport();
    }

    interface IEntryView {
        void onInitializationNewChanged(InitializationNew data);

        void onRequestVipInfoDone();

        void sendOrRemoveOfflineMsg(boolean isOffline);
    }
}

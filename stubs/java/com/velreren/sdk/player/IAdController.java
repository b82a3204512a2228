/*
 * Stand-in for the iQiyi player SDK under com.velreren.sdk.player (not in the tree, not served):
 * control of the advertisements a player shows.
 */
package com.velreren.sdk.player;

import java.util.List;

public interface IAdController {
    boolean isEnableSkipAd();

    void skipAd();

    boolean isEnableClickThroughAd();

    void showAd(AdItem.AdType type);

    void hideAd(AdItem.AdType type);

    List<AdItem.AdType> getShownAdType();
}

package com.youku.player.manager;

/** Stand-in for the Youku TV player SDK (com.youku.player, not served): advertisement start and end. */
public enum AdvertShow {
    AD_SHOW_START, AD_SHOW_COMPLETE
}

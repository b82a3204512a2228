/*
 * Stand-in for the Youku TV player SDK (com.youku.player, not served): advertisement start and
 * end.
 */
package com.youku.player.manager;

public enum AdvertShow {
    AD_SHOW_START, AD_SHOW_COMPLETE
}

/*
 * Stand-in for the Youku TV player SDK (com.youku.player, not served): why a title failed to load.
 */
package com.youku.player;

public enum LoadFailure {
    PLAY_CONTROL, NETWORK
}

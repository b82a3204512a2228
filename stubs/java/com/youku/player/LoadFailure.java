package com.youku.player;

/** Stand-in for the Youku TV player SDK (com.youku.player, not served): why a title failed to load. */
public enum LoadFailure {
    PLAY_CONTROL, NETWORK
}

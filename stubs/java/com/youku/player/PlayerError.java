package com.youku.player;

/** Stand-in for the Youku TV player SDK (com.youku.player, not served): a player error. */
public enum PlayerError {
    DECODE, NETWORK
}

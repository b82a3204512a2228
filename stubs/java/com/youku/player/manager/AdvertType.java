package com.youku.player.manager;

/** Stand-in for the Youku TV player SDK (com.youku.player, not served): kinds of advertisement. */
public enum AdvertType {
    PRE, MID, PAUSE
}

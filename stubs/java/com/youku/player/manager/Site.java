package com.youku.player.manager;

/** Stand-in for the Youku TV player SDK (com.youku.player, not served): the content sites. */
public enum Site {
    YOUKU
}

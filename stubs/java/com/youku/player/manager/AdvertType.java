/* Stand-in for the Youku TV player SDK (com.youku.player, not served): kinds of advertisement. */
package com.youku.player.manager;

public enum AdvertType {
    PRE, MID, PAUSE
}

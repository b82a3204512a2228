/* Stand-in for the Youku TV player SDK (com.youku.player, not served): a player error. */
package com.youku.player;

public enum PlayerError {
    DECODE, NETWORK
}

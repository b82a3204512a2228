/*
 * Stand-in for the Youku TV player SDK (com.youku.player, not served): the details of a player
 * error.
 */
package com.youku.player;

public class PlayerErrorInfo {
}

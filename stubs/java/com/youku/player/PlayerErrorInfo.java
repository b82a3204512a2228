package com.youku.player;

/** Stand-in for the Youku TV player SDK (com.youku.player, not served): the details of a player error. */
public class PlayerErrorInfo {
}

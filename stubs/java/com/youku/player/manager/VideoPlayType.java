/*
 * Stand-in for the Youku TV player SDK (com.youku.player, not served): whether a title plays in
 * full or as a preview.
 */
package com.youku.player.manager;

public enum VideoPlayType {
    VIDEO_NORMAL, VIDEO_TRY
}

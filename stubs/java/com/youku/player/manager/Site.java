/* Stand-in for the Youku TV player SDK (com.youku.player, not served): the content sites. */
package com.youku.player.manager;

public enum Site {
    YOUKU
}

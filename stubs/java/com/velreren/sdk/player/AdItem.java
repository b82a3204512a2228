/*
 * Stand-in for the iQiyi player SDK under com.velreren.sdk.player (not in the tree, not served):
 * an advertisement item.
 */
package com.velreren.sdk.player;

public class AdItem {
    public enum AdType {
        CLICKTHROUGH, PAUSE
    }
}

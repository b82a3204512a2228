/*
 * Stand-in for the iQiyi player SDK under com.velreren.sdk.player (not in the tree, not served):
 * how the picture fills its overlay.
 */
package com.velreren.sdk.player;

public enum VideoRatio {
    STRETCH_TO_FIT
}

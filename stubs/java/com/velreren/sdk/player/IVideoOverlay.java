/*
 * Stand-in for the iQiyi player SDK under com.velreren.sdk.player (not in the tree, not served):
 * the view a player draws on.
 */
package com.velreren.sdk.player;

public interface IVideoOverlay {
}

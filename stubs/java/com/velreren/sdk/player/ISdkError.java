/*
 * Stand-in for the iQiyi player SDK under com.velreren.sdk.player (not in the tree, not served):
 * an error it reports.
 */
package com.velreren.sdk.player;

public interface ISdkError {
    int getType();

    int getDetailType();

    String getCode();

    String getExtra();

    String getMsgFromError();
}

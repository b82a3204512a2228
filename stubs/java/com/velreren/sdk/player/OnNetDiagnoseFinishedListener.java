/*
 * Stand-in for the iQiyi player SDK under com.velreren.sdk.player (not in the tree, not served):
 * the end of a network diagnosis.
 */
package com.velreren.sdk.player;

public interface OnNetDiagnoseFinishedListener {
    void onSuccess();

    void onFailed(ISdkError error);
}

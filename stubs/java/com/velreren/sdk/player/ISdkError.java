package com.velreren.sdk.player;

/** Stand-in for the iQiyi player SDK under com.velreren.sdk.player (not in the tree, not served): an error it reports. */
public interface ISdkError {
    int getType();

    int getDetailType();

    String getCode();

    String getExtra();

    String getMsgFromError();
}

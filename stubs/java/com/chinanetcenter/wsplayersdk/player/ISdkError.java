/* Stand-in for the Wangsu player SDK (not served): an error of its player. */
package com.chinanetcenter.wsplayersdk.player;

public interface ISdkError {
    enum ErrorType { PLAYER_ERROR, REQUEST_ERROR, AUTHEN_ERROR, NET_ERROR }

    enum DetailType { VIDEO_ERROR_LOOK_TYPE_SIX, VIDEO_ERROR_LOOK_TYPE_SIX_COMPLETE }

    ErrorType getType();

    DetailType getDetailType();

    String getMsgFromError();
}

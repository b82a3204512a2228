/*
 * Turns a wsplayersdk ISdkError into the framework's ErrorInfo, tagged WANGSU, with a numeric code
 * chosen from the error type.
 */
package com.ju.video.vendor.wangsu;

import com.chinanetcenter.wsplayersdk.player.ISdkError;
import com.ju.video.play.interfaces.IError;
import com.ju.video.play.model.ErrorInfo;
import com.ju.video.util.Log;

public class WangsuError implements IError {

    private static final String TAG = WangsuError.class.getSimpleName();

    private final ISdkError error;

    public WangsuError(ISdkError e) {
        error = e;
    }

    @Override
    public ErrorInfo translate() {
        // The starting -100 survives only for a type not listed below, which is also logged;
        // REQUEST_ERROR and NET_ERROR share -9.
        int errMatch = -100;
        switch (error.getType()) {
            case PLAYER_ERROR:
                errMatch = -4;
                break;
            case REQUEST_ERROR:
                errMatch = -9;
                break;
            case AUTHEN_ERROR:
                errMatch = -6;
                break;
            case NET_ERROR:
                errMatch = -9;
                break;
            default:
                Log.i(TAG, "unknown error type:" + error.getType());
                break;
        }
        ErrorInfo err = new ErrorInfo("WANGSU", errMatch);
        err.message = error.getMsgFromError();
        // The raw type and detail type are kept as string extras, so callers still see the player
        // SDK's own values next to the mapped code.
        err.putExtra("Type", String.valueOf(error.getType()));
        err.putExtra("DetailType", String.valueOf(error.getDetailType()));
        return err;
    }
}

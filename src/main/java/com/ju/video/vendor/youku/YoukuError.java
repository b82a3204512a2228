/*
 * Wraps one of two kinds of Youku failure and converts it to the player's generic ErrorInfo. The
 * constructor used decides which branch translate takes: a runtime error becomes the string forms
 * of the error and its info, and a load failure becomes a play code plus a message read from its
 * parameter map.
 */
package com.ju.video.vendor.youku;

import com.ju.video.play.interfaces.IError;
import com.ju.video.play.model.ErrorInfo;
import com.youku.player.LoadFailure;
import com.youku.player.PlayerError;
import com.youku.player.PlayerErrorInfo;

import java.util.HashMap;

public class YoukuError implements IError {
    /**
     * Set only by the runtime-error constructor; translate checks it first, so it takes precedence
     * over the load-failure fields.
     */
    private PlayerError error;
    private PlayerErrorInfo errorInfo;

    private LoadFailure failure;
    private HashMap<String, Object> params;

    public YoukuError(LoadFailure failure, HashMap<String, Object> params) {
        this.failure = failure;
        this.params = params;
    }

    public YoukuError(PlayerError error, PlayerErrorInfo errorInfo) {
        this.error = error;
        this.errorInfo = errorInfo;
    }

    @Override
    public ErrorInfo translate() {
        // Both branches write to the same object, tagged "YOUKU" with -100. If error and params
        // are both null, it is returned with only what the constructor set.
        ErrorInfo hs = new ErrorInfo("YOUKU", -100);
        if (error != null) {
            hs.what = String.valueOf(error);
            hs.extra = String.valueOf(errorInfo);
        } else if (params != null){
            int play_code = 0;
            String errMsg = "";
            // For PLAY_CONTROL, the entry keyed by the failure's name is the Integer code and the
            // message stays "". For any other failure, the code comes from "play_code" and the
            // failure-named entry is the String message. For example, failure X with
            // {"play_code":3,"X":"m"} gives what "3" and extra "m"; absent keys leave 0 and "".
            switch (failure) {
                case PLAY_CONTROL:
                    if (params.get(failure.toString()) != null) {
                        play_code = (Integer)params.get(failure.toString());
                    }
                    break;
                default:
                    if (params.get("play_code") != null) {
                        play_code = (Integer)params.get("play_code");
                    }
                    if (params.get(failure.toString()) != null) {
                        errMsg = (String)params.get(failure.toString());
                    }
                    break;
            }
            hs.what = String.valueOf(play_code);
            hs.extra = errMsg;
        }
        return hs;
    }

}

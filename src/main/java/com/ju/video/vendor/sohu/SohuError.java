/*
 * Turns a Sohu player failure into an ErrorInfo tagged "SOHU". The failure is either an SDK
 * what/extra pair or a thrown exception.
 */
package com.ju.video.vendor.sohu;

import com.ju.video.play.interfaces.IError;
import com.ju.video.play.model.ErrorInfo;

public class SohuError implements IError {
    private Throwable throwable;

    // error
    private int what;
    private int extra;

    public SohuError(int what, int extra) {
        this.what = what;
        this.extra = extra;
    }

    public SohuError(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public ErrorInfo translate() {
        ErrorInfo info;
        // A stored throwable takes precedence. It gives type -100, what "9988" and the exception
        // message; otherwise type -4 carries the raw what and extra.
        if(throwable != null) {
            info = new ErrorInfo("SOHU", -100);
            info.what = String.valueOf(9988);
            info.message = throwable.getMessage();

        } else {
            info = new ErrorInfo("SOHU", -4, what, extra);
        }
        return info;
    }
}

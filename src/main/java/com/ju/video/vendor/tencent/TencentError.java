/*
 * Holds the raw values of one Tencent player error. translate turns them into a common ErrorInfo
 * tagged "TENCENT" with code -100, carrying what and extra, with the module as a "Module" extra.
 */
package com.ju.video.vendor.tencent;

import com.ju.video.play.interfaces.IError;
import com.ju.video.play.model.ErrorInfo;

public class TencentError implements IError {

    private final int module;
    private final int what;
    private final int extra;
    private final String detail;
    private final Object info;

    public TencentError(int module, int what, int extra, String detail, Object info) {
        this.module = module;
        this.what = what;
        this.extra = extra;
        this.detail = detail;
        this.info = info;
    }

    public ErrorInfo translate() {
        ErrorInfo err = new ErrorInfo("TENCENT", -100, what, extra);
        err.putExtra("Module", String.valueOf(module));
        // detail takes priority for the message; info's string form is used only when detail is
        // null, and the message stays unset when both are null.
        if(detail != null) {
            err.message = detail;
        } else if(info != null) {
            err.message = info.toString();
        }
        return err;
    }
}

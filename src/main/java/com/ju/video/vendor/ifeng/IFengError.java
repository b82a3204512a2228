/*
 * Reports IFENG player errors as ErrorInfo with license IFENG and code -4, carrying what and extra
 * unchanged.
 */
package com.ju.video.vendor.ifeng;

import com.ju.video.play.model.ErrorInfo;
import com.ju.video.vendor.url.UrlError;

public class IFengError extends UrlError {

    public IFengError(int what, int extra) {
        super(what, extra);
    }

    @Override
    public ErrorInfo translate() {
        return new ErrorInfo("IFENG", -4, what, extra);
    }
}

/*
 * Converts a player SDK error into the app's ErrorInfo. The result is tagged with a fixed vendor
 * name and code -100, and carries the SDK code, extra and message, plus the SDK type and detail
 * type as string extras.
 */
package com.ju.video.vendor.qiyi;

import com.ju.video.play.interfaces.IError;
import com.ju.video.play.model.ErrorInfo;
import com.velreren.sdk.player.ISdkError;

public class QiyiError implements IError {

    private final ISdkError error;

    public QiyiError(ISdkError error) {
        this.error = error;
    }

    @Override
    public ErrorInfo translate() {
        ErrorInfo err = new ErrorInfo("IQIYI", -100);
        err.what = error.getCode();
        err.extra = error.getExtra();
        err.message = error.getMsgFromError();
        err.putExtra("Type", String.valueOf(error.getType()));
        err.putExtra("DetailType", String.valueOf(error.getDetailType()));
        return err;
    }

}

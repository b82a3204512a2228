package com.ju.video.vendor.wasu;

import com.ju.video.play.interfaces.IError;
import com.ju.video.play.model.ErrorInfo;

/**
 * 华数SDK错误信息转换
 */
public class WasuError implements IError {
    private int what;
    private int extra;
    private String message;

    /** 标识当前错误为原生错误, 还是自定义错误. true: 原生错误; false: 自定义错误 */
    private boolean nativeError;

    /**
     * 原生错误
     * @param what 异常类型
     * @param extra 异常编码
     */
    public WasuError(int what, int extra) {
        this.what = what;
        this.extra = extra;
        // Native errors never set message, so it stays null.
        this.nativeError = true;
    }

    /**
     * 自定义错误
     * @param what 异常类型
     * @param message 错误消息
     */
    public WasuError(int what, String message) {
        this.what = what;
        this.message = message;
        // Custom errors never set extra, so it stays 0.
        this.nativeError = false;
    }

    @Override
    public ErrorInfo translate() {
        ErrorInfo err;
        // Native errors map to code -4 without a message; custom errors map to -100 and carry the
        // message.
        if (nativeError) {
            // 原生异常
            err = new ErrorInfo("HUASHU", -4, what, extra);
        } else {
            err = new ErrorInfo("HUASHU", -100, what, extra, message);
        }
        return err;
    }
}

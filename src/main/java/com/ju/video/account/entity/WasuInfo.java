/*
 * Holds the login type that WasuAccount passes to its login dialog.
 */
package com.ju.video.account.entity;

public class WasuInfo {

    public int loginType;

    @Override
    public String toString() {
        return "WasuInfo{" +
                "loginType=" + loginType +
                '}';
    }
}

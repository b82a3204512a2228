/*
 * A holder with no fields; toString always yields TencentInfo{}.
 */
package com.ju.video.account.entity;

public class TencentInfo {

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TencentInfo");
        sb.append('{');
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Wraps a single AdDialogParam under the name vodParam; the getter returns null until the setter
 * runs.
 */
package com.zalmevik.sdk.domain;

public class AdDialogDetail {
    private AdDialogParam vodParam;

    public AdDialogParam getVodParam() {
        return vodParam;
    }

    public void setVodParam(AdDialogParam vodParam) {
        this.vodParam = vodParam;
    }
}

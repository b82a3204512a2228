/*
 * Three distinct int status codes, 10, 11 and 12, for tab entry states.
 */
package com.zalmevik.tvui.newhome.view.tabview;

/**
 * <p>Description :常量类</p>
 */
public class TabConstans {
    public static final int STATUS_CONTENT_READY_FIRST_IN = 10;
    public static final int STATUS_CONTENT_NOT_READY_FIRST_IN = 11;
    public static final int STATUS_NOT_FIRST_IN = 12;


}

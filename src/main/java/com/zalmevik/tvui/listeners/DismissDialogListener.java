/*
 * Callback with two no-argument methods, one for each dialog the implementer should dismiss.
 */
package com.zalmevik.tvui.listeners;

public interface DismissDialogListener {
    public void dismissAreaChooseDialog();
    public void dismissChannelChooseDialog();
}

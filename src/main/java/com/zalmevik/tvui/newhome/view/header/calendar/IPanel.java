/*
 * Contract for header panels: show, hide, visibility, and backing view.
 */
package com.zalmevik.tvui.newhome.view.header.calendar;

import android.view.View;

public interface IPanel {
    void show();
    void hide();
    int getPanelVisibility();
    View getView();
}

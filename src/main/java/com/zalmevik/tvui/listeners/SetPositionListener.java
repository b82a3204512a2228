/*
 * Single no-argument callback asking the implementer to set a category list position.
 */
package com.zalmevik.tvui.listeners;

public interface SetPositionListener {
    public void setCategoryLvPosition();
}

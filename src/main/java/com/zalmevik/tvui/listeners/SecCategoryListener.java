/*
 * Single-method callback that passes an integer visibility value to its implementer.
 */
package com.zalmevik.tvui.listeners;

public interface SecCategoryListener {
    public void setVisibility(int visibility);
}

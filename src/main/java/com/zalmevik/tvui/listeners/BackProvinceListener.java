/*
 * Single-method callback through which an implementer receives an integer visibility value.
 */
package com.zalmevik.tvui.listeners;

public interface BackProvinceListener {
    public void setBackProvinceVisibility(int visibility);
}

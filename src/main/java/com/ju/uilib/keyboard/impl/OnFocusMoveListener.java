/*
 * Hooks for moving focus left, up, right or down, or dispatching it; every default returns false,
 * so subclasses override only the ones they handle.
 */
package com.ju.uilib.keyboard.impl;

/**
 * 移动焦点方向
 */
public abstract class OnFocusMoveListener {
    public boolean focusToLeft() {
        return false;
    }

    public boolean focusToTop() {
        return false;
    }

    public boolean focusToRight() {
        return false;
    }

    public boolean focusToBottom() {
        return false;
    }

    public boolean dispatchFocus() {
        return false;
    }
}

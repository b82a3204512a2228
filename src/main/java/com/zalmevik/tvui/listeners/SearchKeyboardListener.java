/*
 * Callback for keyboard status changes, swapping the hot list for history with a query, and
 * resetting the result list.
 */
package com.zalmevik.tvui.listeners;

public interface SearchKeyboardListener {
    public void changeKeyboardStatus(final int status);

    public void setHotListAsHistory(final String query,final String fromeId,final boolean needBackSearch);

    public void setResultListNormal();
}

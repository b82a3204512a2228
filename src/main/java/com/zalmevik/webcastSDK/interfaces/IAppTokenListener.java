/*
 * Callback pair: one method receives a new token string, the other signals failure.
 */
package com.zalmevik.webcastSDK.interfaces;

public interface IAppTokenListener {

    public void notifyAppTokenChanged(String token);

    public void onAppTokenFailure();
}

package com.zalmevik.hitv.hicloud.account.login;

import android.os.Bundle;

/**
 * Told the result of a sign-on screen: Activity.RESULT_OK (-1) with the session in the bundle
 * (Reply, Token, ValidTime, Name, CustomerId, SubscriberId, RefreshToken,
 * RefreshTokenExpiredTime), else 1 with ErrCode and ErrDesc.
 */
public interface SignonListener {
    void onSignonResult(int result, Bundle bundle);
}

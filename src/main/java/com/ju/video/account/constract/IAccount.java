/*
 * Declares the per-license account contract: SDK lifecycle calls (init, bind, unbind, rebind,
 * reset) report through IOPCallback or answer a state check, while login and logout report through
 * ISignListener.
 */
package com.ju.video.account.constract;

import android.content.Context;

import com.ju.video.account.entity.AccoutInfo;
import com.ju.video.common.IOPCallback;

public interface IAccount {

    void init(String license, IOPCallback cb);
    boolean isInited(String license);

    void bind(String license, IOPCallback cb);
    boolean isBinded(String license);

    void unbind(String license, IOPCallback cb);
	
	void rebind(String license);
    void reset(String license, int resetStatus, IOPCallback cb);

    void login(Context ctx, AccoutInfo info, ISignListener listener);
    void logout(Context ctx, String license, ISignListener listener);

}

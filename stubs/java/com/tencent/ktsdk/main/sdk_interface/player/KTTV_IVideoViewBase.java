/*
 * Stand-in for the Tencent TV player SDK (com.tencent.ktsdk, not served): the view a player draws
 * on.
 */
package com.tencent.ktsdk.main.sdk_interface.player;

import android.view.View;

public interface KTTV_IVideoViewBase {
    View translateView();
}

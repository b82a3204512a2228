package com.tencent.ktsdk.main.sdk_interface.player;

import android.view.View;

/** Stand-in for the Tencent TV player SDK (com.tencent.ktsdk, not served): the view a player draws on. */
public interface KTTV_IVideoViewBase {
    View translateView();
}

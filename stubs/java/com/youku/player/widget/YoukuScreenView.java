/*
 * Stand-in for the Youku TV player SDK (com.youku.player, not served): the view the player draws
 * on (empty).
 */
package com.youku.player.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class YoukuScreenView extends FrameLayout {
    public YoukuScreenView(Context context) {
        super(context);
    }
}

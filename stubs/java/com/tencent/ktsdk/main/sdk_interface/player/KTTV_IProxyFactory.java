/*
 * Stand-in for the Tencent TV player SDK (com.tencent.ktsdk, not served): makes its views (empty)
 * and players (standin.Playback players).
 */
package com.tencent.ktsdk.main.sdk_interface.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class KTTV_IProxyFactory {
    static final class VideoView extends FrameLayout implements KTTV_IVideoViewBase {
        VideoView(Context context) {
            super(context);
        }

        @Override
        public View translateView() {
            return this;
        }
    }

    public KTTV_IVideoViewBase createVideoView(Context context) {
        return new VideoView(context);
    }

    public KTTV_IMediaPlayer createMediaPlayer(Context context, KTTV_IVideoViewBase view) {
        return new KTTV_MediaPlayer();
    }
}

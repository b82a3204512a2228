/*
 * Stand-in helper shared by the vendor player stand-ins (iQiyi, Tencent, Youku, Sohu, Wangsu): a
 * player without picture or sound. Its position runs on the uptime clock over a title of LENGTH
 * ms, and it reports prepared, started, paused, stopped, seek complete and completed on the main
 * thread, as a player does.
 */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class Playback {
    public static final int LENGTH = 10 * 60 * 1000;

    public static final int PREPARED = 1;
    public static final int STARTED = 2;
    public static final int PAUSED = 3;
    public static final int STOPPED = 4;
    public static final int COMPLETED = 5;
    public static final int SEEK_COMPLETE = 6;

    public interface Listener {
        void onPlaybackEvent(int event);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private boolean playing;
    private int position;
    private long playStart;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            position = LENGTH;
            playing = false;
            listener.onPlaybackEvent(COMPLETED);
        }
    };

    public Playback(Listener listener) {
        this.listener = listener;
    }

    public void prepare() {
        post(PREPARED);
    }

    public void start() {
        if (!playing) {
            run();
            post(STARTED);
        }
    }

    private void run() {
        playing = true;
        playStart = SystemClock.uptimeMillis();
        handler.postDelayed(end, LENGTH - position);
    }

    public void pause() {
        if (halt()) {
            post(PAUSED);
        }
    }

    public void stop() {
        halt();
        position = 0;
        post(STOPPED);
    }

    public void release() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void seekTo(int msec) {
        boolean wasPlaying = halt();
        position = Math.max(0, Math.min(LENGTH, msec));
        if (wasPlaying) {
            run();
        }
        post(SEEK_COMPLETE);
    }

    public int getPosition() {
        if (playing) {
            return (int) Math.min(LENGTH, position + SystemClock.uptimeMillis() - playStart);
        }
        return position;
    }

    public int getDuration() {
        return LENGTH;
    }

    public boolean isPlaying() {
        return playing;
    }

    private boolean halt() {
        if (!playing) {
            return false;
        }
        position = getPosition();
        playing = false;
        handler.removeCallbacks(end);
        return true;
    }

    private void post(final int event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPlaybackEvent(event);
            }
        });
    }
}

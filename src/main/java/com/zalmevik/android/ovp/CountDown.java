/*
 * Shows a countdown of the remaining playback time in a TextView, driven by a Handler that
 * re-posts its own message. start puts the player's getDuration value in the view, shows it and
 * sends the first message. Each handled message works out the time left from the player's internal
 * duration and position. It then either finishes, waits once for the short remainder, or ticks and
 * schedules the next message one interval later. cancel sets a flag, hides the view and removes
 * pending messages; a message already being handled checks the flag before doing anything.
 */
package com.zalmevik.android.ovp;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.zalmevik.android.ovp.util.Log;

public class CountDown {

    private final long mCountdownInterval;
    private static final int MSG = 1;
    /**
     * Checked first in handleMessage, so a message handled after cancel neither updates the view
     * nor schedules another.
     */
    private boolean mCancelled;
    private TextView mView = null;
    private OVPPlayer mPlayer = null;

    public CountDown(TextView view, OVPPlayer player, long countDownInterval) {
        mCountdownInterval = countDownInterval;
        mView = view;
        mPlayer = player;
    }

    public final void cancel() {
        mCancelled = true;
        mView.setVisibility(View.INVISIBLE);
        mHandler.removeMessages(MSG);
    }

    public synchronized void start() {
        mCancelled = false;
        // This text stays only until the first tick replaces it with the seconds left.
        mView.setText(Integer.toString(mPlayer.getDuration()));
        mView.setVisibility(View.VISIBLE);
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
    }

    public void onTick(int millisUntilFinished) {
        // Integer division truncates, so 4999 ms left shows "4".
        mView.setText(Integer.toString(millisUntilFinished / 1000));
    }

    public void onFinish() {
        mView.setText("0");
        mView.setVisibility(View.INVISIBLE);
    }

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * builds the CountDown; handling locks CountDown.this, the same lock start holds.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!mCancelled) {

                synchronized (CountDown.this) {

                    final int millisLeft = mPlayer.getDurationInternal() - mPlayer.getCurrentPositionInternal();

                    Log.d("CountDown  " + millisLeft);

                    // Within 300 ms of the end counts as done, and no message is re-posted, which
                    // ends the loop; with 800 ms left and a 1000 ms interval, the next branch
                    // waits 700 ms without a tick and then checks again.
                    if (millisLeft <= 300) {
                        onFinish();
                    } else if (millisLeft < mCountdownInterval) {
                        // no tick, just delay until done
                        sendMessageDelayed(obtainMessage(MSG), millisLeft - 100);
                    } else {
                        // The time is taken before onTick so that the time onTick takes is
                        // subtracted from the wait.
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft);

                        // take into account user's onTick taking time to
                        // execute
                        long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                        // special case: user's onTick took more than interval
                        // to
                        // complete, skip to next interval
                        while (delay < 0)
                            delay += mCountdownInterval;

                        // With a 1000 ms interval and an onTick that took 2300 ms, delay starts at
                        // -1300, the loop adds 1000 twice, and the next tick comes 700 ms later.
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }

                }
            }
        }
    };
}

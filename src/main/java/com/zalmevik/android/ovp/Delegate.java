/*
 * Puts a video SurfaceView and a countdown label inside an OVPView, owns the OVPPlayer and its
 * CountDown, and forwards playback, seek, definition and listener calls to the player. The
 * constructor must build the views first, because the CountDown needs the label; the player then
 * gets that CountDown. SurfaceHolder callbacks hand the current holder to the player and record
 * whether the surface is gone. When the surface is destroyed, the player is released and the
 * countdown is cancelled. requestVideoLayout asks for a new layout and, while the surface exists,
 * hands the holder to the player again.
 */
package com.zalmevik.android.ovp;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zalmevik.android.ovp.util.Log;

import java.util.List;

public class Delegate implements SurfaceHolder.Callback {

    private Context mContext = null;
    private SurfaceView mVideoSurfaceView;
    private SurfaceHolder mSurfaceHolder;

    private OVPPlayer mPlayer;
    private OVPView mView = null;
    private TextView mCountdownTextView;
    protected CountDown mCountDown = null;
    /**
     * Set after surfaceDestroyed and cleared by surfaceCreated or surfaceChanged; while set,
     * requestVideoLayout does not hand the holder to the player again.
     */
    private boolean mIsSurfaceDestroyed = false;

    /**
     * Bound to the looper of the thread that creates the Delegate; requestVideoLayout uses it to
     * run setDisplay later rather than inside the call.
     */
    private Handler mHandler = new Handler();

    /**
     * Order matters: addViews creates mCountdownTextView, which the CountDown needs, and the
     * CountDown is then handed to the player.
     */
    Delegate(Context context, OVPView view) {
        mContext = context;
        mView = view;
        addViews(mContext);
        mPlayer = new OVPPlayer(mContext);
        mCountDown = new CountDown(mCountdownTextView, mPlayer, 1000);
        mPlayer.setCountDown(mCountDown);
    }

    private void addViews(Context context) {

        Log.i("addVies().");

        mVideoSurfaceView = new SurfaceView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mSurfaceHolder = mVideoSurfaceView.getHolder();
        // Registering before the view is added means that the surface's create, change and destroy
        // events reach this delegate.
        mSurfaceHolder.addCallback(this);
        mView.addView(mVideoSurfaceView, params);

        mCountdownTextView = new TextView(context);
        // The label has a fixed pixel size and 30 px top and right margins, and no alignment rules
        // are set on these params.
        params = new LayoutParams(120, 50);
        params.topMargin = 30;
        params.rightMargin = 30;
        mCountdownTextView.setTextSize(16);
        mCountdownTextView.setBackgroundColor(0x33000000);
        mCountdownTextView.setTextColor(Color.WHITE);
        mCountdownTextView.setGravity(Gravity.CENTER);
        // Hidden until CountDown.start makes it visible; CountDown.cancel and onFinish hide it
        // again.
        mCountdownTextView.setVisibility(View.INVISIBLE);

        // Added after the video surface, so it is the later child of the OVPView.
        mView.addView(mCountdownTextView, params);
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public void pause() throws IllegalStateException {
        Log.i("pause()");
        mPlayer.pause();
    }

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public int getDuration() {
        Log.i("getDuration()");
        return mPlayer.getDuration();
    }

    public void resume() throws IllegalStateException {
        Log.i("resume()");
        mPlayer.resume();
    }

    public boolean isSeekable() {
        return mPlayer.isSeekable();
    }

    public boolean isPauseable() {
        return mPlayer.isPauseable();
    }

    public void seekTo(int millseconds) throws IllegalStateException {
        Log.i("seekTo()");
        mPlayer.seekTo(millseconds);
    }

    public void setPlayerListener(IPlayerListener listener) {
        Log.i("setPlayerListener()");
        mPlayer.setPlayerListener(listener);
    }

    public void start(String filePath) {
        Log.i("start(string)");
        mPlayer.start(filePath);
    }

    public void start(String filePath, int position) {
        mPlayer.start(filePath, position);
    }

    public String getCurrentDefinition() {
        return mPlayer.getCurrentDefinition();
    }

    public List<String> getDefinitionList() {
        return mPlayer.getDefinitionList();
    }

    public void setDefinition(String definition) {
        mPlayer.setDefinition(definition);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("surfaceCreated()");
        mSurfaceHolder = holder;
        // surfaceCreated and surfaceChanged both pass the latest holder to the player so that it
        // draws to the current surface.
        mPlayer.setDisplay(mSurfaceHolder);
        mIsSurfaceDestroyed = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("surfaceChanged()");
        mSurfaceHolder = holder;
        mPlayer.setDisplay(mSurfaceHolder);
        mIsSurfaceDestroyed = false;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("surfaceDestroyed()");
        // release also cancels the countdown, and the flag is set afterwards to stop later
        // requestVideoLayout calls from handing over this holder.
        release();
        mIsSurfaceDestroyed = true;
    }

    public void reset() {
        mPlayer.reset();
    }

    public void release() {
        // The player is released first; cancel then hides the label and removes any pending tick
        // message.
        mPlayer.release();
        if (mCountDown != null) {
            mCountDown.cancel();
        }
    }

    public void requestVideoLayout() {
        if (mVideoSurfaceView != null) {
            mVideoSurfaceView.requestLayout();
            if (!mIsSurfaceDestroyed) {
                // Posted so that setDisplay runs in a later message on the handler's thread; the
                // null checks there cover a missing player or holder.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mPlayer != null && mSurfaceHolder != null) {
                            mPlayer.setDisplay(mSurfaceHolder);
                        }
                    }
                });
            }
        }
    }
}

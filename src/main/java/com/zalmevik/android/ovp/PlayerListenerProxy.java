/*
 * Forwards each IPlayerListener callback to one listener that can be set or swapped at any time.
 * With no listener set, the void callbacks do nothing and onInfo and onError return false, so
 * callers need no null checks.
 */
package com.zalmevik.android.ovp;

public class PlayerListenerProxy implements IPlayerListener {

    private IPlayerListener mListener = null;

    /**
     * Replaces any earlier listener; passing null detaches it, and the callbacks fall back to
     * those defaults.
     */
    public void setPlayerListener(IPlayerListener listener) {
        mListener = listener;
    }

    @Override
    public void onStarted() {
        if (mListener != null)
            mListener.onStarted();
    }

    @Override
    public void onSeekComplete() {
        if (mListener != null)
            mListener.onSeekComplete();
    }

    @Override
    public boolean onInfo(int what, int extra) {
        boolean ret = false;
        if (mListener != null)
            ret = mListener.onInfo(what, extra);
        return ret;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (mListener != null)
            mListener.onVideoSizeChanged(width, height);
    }

    @Override
    public boolean onError(int what, int extra) {
        boolean ret = false;
        if (mListener != null)
            ret = mListener.onError(what, extra);
        return ret;
    }

    @Override
    public void onCompletion() {
        if (mListener != null)
            mListener.onCompletion();
    }

}

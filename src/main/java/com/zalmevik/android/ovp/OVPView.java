package com.zalmevik.android.ovp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalmevik.android.ovp.util.Log;

import java.util.List;

/**
 * This class performs as a container which can run a stream video
 */
public class OVPView extends ViewGroup {

    /**
     * Every public call forwards here. Each constructor sets it, so it is never null after
     * construction.
     */
    private Delegate mDelegate = null;

    public OVPView(Context context) {
        super(context);
        mDelegate = new Delegate(context, this);
    }

    public OVPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDelegate = new Delegate(context, this);
    }

    public OVPView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDelegate = new Delegate(context, this);
    }

    public boolean isPlaying() {
        return mDelegate.isPlaying();
    }

    /**
     * Pause the video and hold on the playing area
     * 
     * @exception IllegalStateException
     */
    public void pause() throws IllegalStateException {
        mDelegate.pause();
    }

    /***
     * Important method which is use to get current play position.
     * 
     * @return the current play position
     */
    public int getCurrentPosition() {
        return mDelegate.getCurrentPosition();
    }

    /***
     * get play duration (total play time)
     * 
     * @return the play duration
     */
    public int getDuration() {
        return mDelegate.getDuration();
    }

    /**
     * Based on the pause to do the recovery operation
     * 
     * @exception IllegalStateException
     */
    public void resume() throws IllegalStateException {
        mDelegate.resume();
    }

    public boolean isSeekable() {
        return mDelegate.isSeekable();
    }

    public boolean isPauseable() {
        return mDelegate.isPauseable();
    }

    /**
     * go to a new time in the video to play
     * 
     * @param millseconds to be seek
     * @exception IllegalStateException
     */
    public void seekTo(int millseconds) throws IllegalStateException {
        mDelegate.seekTo(millseconds);
    }

    /**
     * Set listener
     * 
     * @param listener
     */
    public void setPlayerListener(IPlayerListener listener) {
        mDelegate.setPlayerListener(listener);
    }

    /**
     * Start play the video from the beginning
     * 
     * @param url is play address of live or vod
     */
    public void start(String url) {
        // Start from 0, the beginning.
        start(url, 0);
    }

    /***
     * Start playing the video from specified time
     * 
     * @param url is play address of live or vod
     * @param startTime starting time
     */
    public void start(String url, int startTime) {
        // Rejected here, before anything reaches the delegate.
        if (url == null) {
            throw new IllegalArgumentException("url should not be null.");
        }
        mDelegate.start(url, startTime);
    }

    /**
     * Get the current resolution (for example 480p/720p/1080p)
     * 
     * @return the Definition
     */
    public String getCurrentDefinition() {
        return mDelegate.getCurrentDefinition();
    }

    /**
     * get the list of Definition (for example 480p/720p/1080p)
     * 
     * @return the list of Definition
     */
    public List<String> getDefinitionList() {
        return mDelegate.getDefinitionList();
    }

    /**
     * set the Candidate Definition
     * 
     * @param definition
     */
    public void setDefinition(String definition) {
        mDelegate.setDefinition(definition);
    }

    /**
     * Each child is pinned to the top-right corner: x = measured width - child width -
     * rightMargin, and y = topMargin. For example, width 1920, child 300 and
     * rightMargin 40 give x = 1580. Every child must carry RelativeLayout.LayoutParams, or the
     * cast throws.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = this.getChildAt(i);
            int width = v.getMeasuredWidth();
            int height = v.getMeasuredHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
                    .getLayoutParams();
            int x = getMeasuredWidth() - width - layoutParams.rightMargin;
            int y = layoutParams.topMargin;
            v.layout(x, y, x + width, y + height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first, so their measured sizes are ready for onLayout.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * reset the player
     */
    public void reset() {
        // Resets the player but keeps it for a later start.
        mDelegate.reset();
    }

    /**
     * release the player
     */
    public void release() {
        // After this, the delegate's player is gone, and further calls only log or return
        // defaults.
        Log.i("release()");
        mDelegate.release();
    }

    /**
     * Request for positioning operation of the content component
     */
    public void requestVideoLayout() {
        if (mDelegate != null){
            mDelegate.requestVideoLayout();
        }
    }

}

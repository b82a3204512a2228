/*
 * Wraps MediaPlayer to play a Playlist item by item through a local HTTP proxy, keeping one chosen
 * video definition across items and replays. play stores the playlist, starts the proxy and plays
 * the first item; each item is reset, pointed at its virtual URL and prepared asynchronously. The
 * internal prepared listener starts playback, applies a pending seek and records the definition.
 * The internal completion listener moves on to the next item. Listeners set through the overridden
 * setters are forwarded to rather than replacing the internal ones.
 */
package com.zalmevik.android.ovp;

import android.content.Context;
import android.media.MediaPlayer;

import com.zalmevik.android.ovp.proxy.HttpProxy;
import com.zalmevik.android.ovp.util.Log;

import java.io.IOException;
import java.util.List;

public class PlayerInternal extends MediaPlayer {

    /**
     * Caller's completion listener; setOnCompletionListener below only replaces this field, while
     * the listener registered with super in the constructor stays in place and forwards to it.
     */
    private OnCompletionListener mOnCompletionListener;
    /**
     * Caller's prepared listener, called from the internal onPrepared after playback has started
     * and any pending seek has been applied.
     */
    private OnPreparedListener mOnPreparedListener;

    /**
     * Set by play(Context, Playlist, int); getDefinitionList, getCurrentMediaItem and playNext
     * need it set before they are called.
     */
    private Playlist mPlaylist;
    private Context mContext;

    /**
     * Last definition picked by setDefinition or reported by onPrepared; it survives across play
     * calls and is pushed onto the first non-ad item of each new playlist.
     */
    private String mCurrentDefinition;
    /**
     * Pending seek in milliseconds, 0 meaning none; onPrepared consumes it for VOD items, and
     * setDefinition refills it with the current position before replaying.
     */
    private int mToSeekTo;

    PlayerInternal(Context context) {
        mPlaylist = null;
        mCurrentDefinition = null;
        mToSeekTo = 0;

        Log.trace();
        mContext = context;

        // Registering with super means the overridden setters below can never displace these
        // internal listeners.
        super.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("onCompletion mPlaylist.size = "
                        + (mPlaylist == null ? null : mPlaylist.size()));
                // The caller's listener runs before the player advances to the next item.
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
                // Advance only when a later item exists, so the last item ends playback. Example:
                // size 3, index 1 plays index 2; index 2 plays nothing.
                if (mPlaylist != null && mPlaylist.size() > 0
                        && mPlaylist.getCurrentIndex() < (mPlaylist.size() - 1)) {
                    playNext();
                }
            }
        });
        super.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts as soon as an item is prepared, so callers do not call start
                // themselves.
                start();

                // A pending seek is applied only when the current item's play source is VOD. It is
                // then cleared so that later prepares do not seek again.
                if (mPlaylist.getCurrent().getPlaySource() == MediaItem.PLAY_SOURCE_VOD) {
                    if (mToSeekTo > 0) {
                        seekTo(mToSeekTo);
                        mToSeekTo = 0;
                    }
                }

                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }

                // get definition after start
                MediaItem item = mPlaylist.getCurrent();
                // Recording the definition actually playing lets the next play call reapply it to
                // a new playlist.
                String whichSource = item.getCurrentSource().getDefinition();
                Log.i("after play, currentDefinition:" + whichSource);
                mCurrentDefinition = whichSource;
            }
        });
    }

    void play(Context context, Playlist playlist, int toSeekTo) {
        Log.trace();

        mPlaylist = playlist;
        mToSeekTo = toSeekTo;

        // Only the first non-ad item gets the carried-over definition; ads are skipped and later
        // items keep their own.
        if (mCurrentDefinition != null) {
            for (int i = 0; i < mPlaylist.size(); i++) {
                MediaItem item = mPlaylist.get(i);
                if (item.getPlaySource() == MediaItem.PLAY_SOURCE_AD) continue;
                item.setCurrentDefinition(mCurrentDefinition);
                break;
            }
        }

        // start local proxy server
        HttpProxy.start(context, mPlaylist, mToSeekTo);

        // The index is reset to 0 after the proxy has started, so each play call begins from the
        // first item whatever index the playlist held.
        mPlaylist.setCurrentIndex(0);
        play(mPlaylist.getCurrent());
    }

    /**
     * reset returns the player to idle so setDataSource is legal from any state. Preparation is
     * asynchronous and onPrepared starts playback; the caught exceptions are only logged, leaving
     * the player unprepared.
     */
    private void play(MediaItem item) {
        Log.i("play " + item.getVirtualUrl());

        reset();
        try {
            setDataSource(item.getVirtualUrl());
            
            // prepare video file
            Log.i("prepareAsync() ");
            prepareAsync();

        } catch (IllegalArgumentException e) {
            Log.e("run(),IllegalAraumentException e=" + e.getMessage());
            e.printStackTrace();
        } catch (SecurityException e) {
            Log.e("run(),SecurityException e=" + e.getMessage());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Log.e("run(),IllegalStateException e=" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("run(),IOException e=" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Overridden only to log; the seek made in onPrepared also passes through here.
     */
    @Override
    public void seekTo(int msec) {
        Log.d("seekTo " + msec);
        super.seekTo(msec);
    }

    /**
     * Called from the internal completion listener; the guard repeats that listener's check, so a
     * call on the last item does nothing.
     */
    private void playNext() {
        Log.trace();

        if (mPlaylist.getCurrentIndex() < (mPlaylist.size() - 1)) {
            mPlaylist.setCurrentIndex(mPlaylist.getCurrentIndex() + 1);
            Log.i("playNext(),index=" + mPlaylist.getCurrentIndex());
            play(mPlaylist.getCurrent());
        }
    }

    /**
     * Returns the definitions of the first non-ad item, or null when the playlist is empty or
     * every item is an ad.
     */
    List<String> getDefinitionList() {
        Log.trace();

        List<String> list = null;
        for (int i = 0; i < mPlaylist.size(); i++) {
            MediaItem item = mPlaylist.get(i);
            if (item.getPlaySource() == MediaItem.PLAY_SOURCE_AD) continue;
            list = item.getDefinitionList();
            break;
        }
        return list;
    }

    /**
     * With no playlist the definition is only stored and takes effect at the next play call.
     * Otherwise the current source's definition is noted first, then the first non-ad item is
     * updated, and the current item replays if the two differ. Example: current source "hd" at
     * 30000 ms, setDefinition("sd") sets mToSeekTo to 30000 and replays; onPrepared then seeks to
     * 30000 if the item is VOD.
     */
    void setDefinition(String definition) {
        Log.trace();

        mCurrentDefinition = definition;
        if (mPlaylist == null) return;

        MediaItem item = mPlaylist.getCurrent();
        String whichSource = item.getCurrentSource().getDefinition();
        for (int i = 0; i < mPlaylist.size(); i++) {
            item = mPlaylist.get(i);
            if (item.getPlaySource() == MediaItem.PLAY_SOURCE_AD) continue;
            item.setCurrentDefinition(definition);
            break;
        }
        // replay the current main source when its definition changed
        item = mPlaylist.getCurrent();
        // An ad is never replayed for a definition change, and choosing the definition already
        // playing causes no reload.
        if (item.getPlaySource() != MediaItem.PLAY_SOURCE_AD && !whichSource.equals(definition)) {
            mToSeekTo = getCurrentPosition();
            play(mPlaylist.getCurrent());
        }
    }

    String getCurrentDefinition() {
        Log.trace();
        return mCurrentDefinition;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        Log.trace();
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        Log.trace();
        mOnPreparedListener = listener;
    }

    /**
     * Clearing mPlaylist also empties the caller's Playlist object, since play stored that same
     * reference.
     */
    @Override
    public void release() {
        Log.trace();
        super.release();

        mOnCompletionListener = null;

        if (mPlaylist != null) {
            mPlaylist.clear();
        }
    }

    public MediaItem getCurrentMediaItem() {
        Log.trace();
        return mPlaylist.getCurrent();
    }

}

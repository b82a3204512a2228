package com.fenmevik.media;

import android.media.MediaPlayer;
import android.media.Metadata;
import android.os.Parcel;
import android.util.Log;

import com.fenmevik.tv.common.SiloConstants;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This subclass of the {@link android.media.MediaPlayer} SDK class
 * provides additional capabilities such as:
 * <ul>
 *   <li> fast forward/rewind playback
 *   <li> audio/subtitle track selection
 *   <li> subtitle attribute selection
 *   <li> enhanced metadata
 * </ul>
 *
 * <p>The standard method for playing streams is
 * {@link android.media.MediaPlayer#setDataSource} , followed by
 * {@link android.media.MediaPlayer#prepare()} or
 * {@link android.media.MediaPlayer#prepareAsync()}.
 * In order to handle TV-specific functionality please follow these steps:
 *
 * <ol>
 * <li>Instantiate an {@link ExtMediaPlayer} object:<br>
 * <code>ExtMediaPlayer mp = new ExtMediaPlayer();</code>
 *
 * <li>Provide the URL of the content you wish to playback using a standard
 * {@link MediaPlayer#setDataSource} call
 *
 * <li>Use the methods:
 *{@link #getAllSubtitleTrackInfo()} and
 *{@link #getAllAudioTrackInfo()}
 * to see if subtitles and audio tracks are present.
 *
 * <li>Then
 * use the method:
 * {@link #setSubtitleTrack} to select subtitles at runtime.
 * </ol>
 *
  */

public class ExtMediaPlayer extends android.media.MediaPlayer {
    public final String TAG = "ExtMediaPlayer";

    public static final String MEDIA_PLAYER_MC = "media_player_mc";

    // Source id of the screen share input
    public static final String MEDIA_PLAYER_DMR =
        Integer.toString(SiloConstants.InputSourceMapper.SCREEN_SHARE.getSourceId());

    public enum PlayerState {

        NEW("Just created"),
        PREPARING("Preparing resources"),
        PREPARED("Prepared to play media"),
        STARTED("Playing media"),
        STOPPED("Playback is stopped"),
        PAUSED("Playback is paused"),
        REWINDING("Rewinding media"),
        FAST_FORWARDING("Fast Forwarding media"),
        ERROR("Error in player");

        private String mDescription;

        private PlayerState(String stateDescription) {
            mDescription = stateDescription;
        }

        @Override
        public String toString() {
            // For example, STARTED prints as "player state: Playing media".
            return "player state: " + mDescription;
        }
    }

    // PLAYMODE constants
    public static final int PLAY_MODE_NORMAL = 1;
    public static final int PLAY_MODE_REWIND_NORMAL = -1;
    public static final int PLAY_MODE_FAST_2 = 2;
    public static final int PLAY_MODE_FAST_4 = 4;
    public static final int PLAY_MODE_FAST_8 = 8;
    public static final int PLAY_MODE_FAST_16 = 16;
    public static final int PLAY_MODE_FAST_32 = 32;
    public static final int PLAY_MODE_REWIND_2 = -2;
    public static final int PLAY_MODE_REWIND_4 = -4;
    public static final int PLAY_MODE_REWIND_8 = -8;
    public static final int PLAY_MODE_REWIND_16 = -16;
    public static final int PLAY_MODE_REWIND_32 = -32;

    /**
     * The AUDIO lists are subsets of the COMMON lists: rewind at normal speed or 4x, fast forward
     * at 4x or 8x. The COMMON lists cover every speed from 2x to 32x.
     */
    public static final List<Integer> AUDIO_REW_SPEEDS = Collections.unmodifiableList(Arrays.asList(
        PLAY_MODE_REWIND_NORMAL,
        PLAY_MODE_REWIND_4
    ));

    public static final List<Integer> AUDIO_FF_SPEEDS = Collections.unmodifiableList(Arrays.asList(
        PLAY_MODE_FAST_4,
        PLAY_MODE_FAST_8
    ));

    public static final List<Integer> COMMON_REW_SPEEDS = Collections.unmodifiableList(Arrays.asList(
        PLAY_MODE_REWIND_NORMAL,
        PLAY_MODE_REWIND_2,
        PLAY_MODE_REWIND_4,
        PLAY_MODE_REWIND_8,
        PLAY_MODE_REWIND_16,
        PLAY_MODE_REWIND_32
    ));

    public static final List<Integer> COMMON_FF_SPEEDS = Collections.unmodifiableList(Arrays.asList(
        PLAY_MODE_FAST_2,
        PLAY_MODE_FAST_4,
        PLAY_MODE_FAST_8,
        PLAY_MODE_FAST_16,
        PLAY_MODE_FAST_32
    ));

    /**
     * Each command id is the first int of an invoke request. The id minus this base indexes the
     * capability array, so EXTMP_SET_PLAY_MODE (8002) reads mCapabilities[2].
     */
    private static final int EXTMP_COMMAND_ID_BASE = 8000;

    // Commands recognized for extended playback
    private static final int EXTMP_GET_CAPABILITIES = EXTMP_COMMAND_ID_BASE + 1;
    private static final int EXTMP_SET_PLAY_MODE = EXTMP_COMMAND_ID_BASE + 2;
    private static final int EXTMP_GET_AUDIO_TRACKS = EXTMP_COMMAND_ID_BASE + 3;
    private static final int EXTMP_GET_VIDEO_TRACKS = EXTMP_COMMAND_ID_BASE + 4;
    private static final int EXTMP_GET_SUBTITLE_TRACKS = EXTMP_COMMAND_ID_BASE + 5;
    private static final int EXTMP_SET_AUDIO_TRACK = EXTMP_COMMAND_ID_BASE + 6;
    private static final int EXTMP_SET_VIDEO_TRACK = EXTMP_COMMAND_ID_BASE + 7;
    private static final int EXTMP_SET_SUBTITLE_TRACK = EXTMP_COMMAND_ID_BASE + 8;
    private static final int EXTMP_SET_SUBTITLE_DATA_SOURCE = EXTMP_COMMAND_ID_BASE + 9;
    private static final int EXTMP_SET_SUBTITLE_ATTR = EXTMP_COMMAND_ID_BASE + 10;

    // minimum length of the capabilities array of an extended player
    private static final int EXTMP_NUM_COMMANDS = 10;

    private int mSubtitleTrack = -1;
    private boolean[] mCapabilities = null;

    public ExtMediaPlayer() {
        super();
        // select the extended player type when the platform supports it
        try {
            // Looked up by reflection so the class still runs where MediaPlayer has no
            // setPlayerType. Any failure leaves the default player type.
            Method m = MediaPlayer.class.getMethod("setPlayerType", Integer.TYPE);
            m.invoke(this, 6);
        } catch (Exception e) {}
    }

    public boolean canSetPlayMode() {
        // Every check sends a fresh capability query. If it fails, the array from the last
        // successful query, or null, is used.
        getCapabilities();
        return ((mCapabilities != null) && (mCapabilities.length >= EXTMP_NUM_COMMANDS)&&mCapabilities[EXTMP_SET_PLAY_MODE - EXTMP_COMMAND_ID_BASE]);
    }

    public boolean canShowSubtitles() {
        getCapabilities();
        return ((mCapabilities != null) && (mCapabilities.length >= EXTMP_NUM_COMMANDS)&&
            (mCapabilities[EXTMP_GET_SUBTITLE_TRACKS - EXTMP_COMMAND_ID_BASE]&mCapabilities[EXTMP_SET_SUBTITLE_TRACK - EXTMP_COMMAND_ID_BASE]));
    }

    public boolean canSetSubtitleAttr() {
        getCapabilities();
        return ((mCapabilities != null) && (mCapabilities.length >= EXTMP_NUM_COMMANDS)
            && (mCapabilities.length > EXTMP_SET_SUBTITLE_ATTR - EXTMP_COMMAND_ID_BASE)
            && mCapabilities[EXTMP_SET_SUBTITLE_ATTR - EXTMP_COMMAND_ID_BASE]);
    }

    public void setPlayMode(int modeNumber) {
        // Only the bounds are checked, so any value from -32 to 32, such as 3, is forwarded to the
        // player.
        if ((modeNumber < PLAY_MODE_REWIND_32) || (modeNumber > PLAY_MODE_FAST_32)) {
            Log.w(TAG, "Unsupported play mode " + modeNumber);
            return;
        }
        Parcel request = newRequest();
        Parcel reply = Parcel.obtain();
        request.writeInt(EXTMP_SET_PLAY_MODE);
        request.writeInt(modeNumber);
        int ret = doInvoke(request, reply);
        // Failures are only logged, and the caller gets no result.
        if (ret != 0) {
            Log.v(TAG, "setPlayMode failed : "+ret);
        }
        reply.recycle();
    }

    public List<SubtitleTrackInfo> getAllSubtitleTrackInfo() {
        // Returns an empty list, never null, when the query fails.
        LinkedList<SubtitleTrackInfo> trackList = new LinkedList();
        Parcel request = newRequest();
        Parcel reply = Parcel.obtain();
        request.writeInt(EXTMP_GET_SUBTITLE_TRACKS);
        int ret = doInvoke(request, reply);
        if (ret != 0) {
            Log.v(TAG, "getAllSubtitleTrackInfo failed : "+ret);
        } else {
            // doInvoke has already read the leading status int, so the reply is positioned at the
            // track array.
            SubtitleTrackInfo[] tracks = reply.createTypedArray(SubtitleTrackInfo.CREATOR);
            trackList.addAll(Arrays.asList(tracks));
        }
        reply.recycle();
        return trackList;
    }

    public void setSubtitleDataSource(String path) {
        Parcel request = newRequest();
        Parcel reply = Parcel.obtain();
        request.writeInt(EXTMP_SET_SUBTITLE_DATA_SOURCE);
        request.writeString(path);
        int ret = doInvoke(request, reply);
        if (ret != 0) {
            Log.v(TAG, "setSubtitleDataSource failed : "+ret);
        }
        reply.recycle();
    }

    public void setSubtitleTrack(int index) {
        Parcel request = newRequest();
        Parcel reply = Parcel.obtain();
        request.writeInt(EXTMP_SET_SUBTITLE_TRACK);
        request.writeInt(index);
        int ret = doInvoke(request, reply);
        if (ret != 0) {
            Log.v(TAG, "setSubtitleTrack failed : "+ret);
        } else {
            // Remembered only when the player accepts a track index, so onSubtitleTrack re-sends the
            // last accepted one. Before any success it is -1; turning subtitles off keeps it.
            if (index >= 0) {
                mSubtitleTrack = index;
            }
        }
        reply.recycle();
    }

    public void onSubtitleTrack() {
        setSubtitleTrack(mSubtitleTrack);
    }

    public void offSubtitleTrack() {
        setSubtitleTrack(-1);
    }

    public List<AudioTrackInfo> getAllAudioTrackInfo() {
        // Empty, never null, when the query fails.
        LinkedList<AudioTrackInfo> trackList = new LinkedList();
        Parcel request = newRequest();
        Parcel reply = Parcel.obtain();
        request.writeInt(EXTMP_GET_AUDIO_TRACKS);
        int ret = doInvoke(request, reply);
        if (ret != 0) {
            Log.v(TAG, "getAllAudioTrackInfo failed : "+ret);
        } else {
            AudioTrackInfo[] tracks = reply.createTypedArray(AudioTrackInfo.CREATOR);
            trackList.addAll(Arrays.asList(tracks));
        }
        reply.recycle();
        return trackList;
    }

    public void setAudioTrack(int index) {
        Parcel request = newRequest();
        Parcel reply = Parcel.obtain();
        request.writeInt(EXTMP_SET_AUDIO_TRACK);
        request.writeInt(index);
        int ret = doInvoke(request, reply);
        if (ret != 0) {
            Log.v(TAG, "setAudioTrack failed : "+ret);
        }
        reply.recycle();
    }

    public void setSubtitleAttr(SubtitleAttr subtitleAttributes) {
        Parcel request = newRequest();
        Parcel reply = Parcel.obtain();
        request.writeInt(EXTMP_SET_SUBTITLE_ATTR);
        subtitleAttributes.writeToParcel(request,0);
        int ret = doInvoke(request, reply);
        if (ret != 0) {
            Log.v(TAG, "setSubtitleAttr failed : "+ret);
        }
        reply.recycle();
    }

    /**
     * Returns an object of type ExtMetadata with the enhanced metadata for
     * the current stream.
     *
     * To make sure you get the metadata of a currently playing stream, make
     * sure to have called one of the
     * {@link android.media.MediaPlayer#prepare()} or
     * {@link android.media.MediaPlayer#prepareAsync()} methods, so the player
     * is in the PREPARED state.
     *
     * If no metadata can be obtained from the player, null is returned.
     *
     * @param update_only controls whether the full set of available metadata
     *            is returned or just the set that changed since the
     *            last call.
     * @param apply_filter controls whether the returned set is filtered
     *            to just what this API supports.
     * @return an ExtMetadata instance, or null.
     */
    public ExtMetadata getExtMetadata(boolean update_only, boolean apply_filter) {
        Metadata mdata = this.getMetadata(update_only, apply_filter);
        return (mdata==null)? null : new ExtMetadata(mdata);
    }

    // Get all the capabilities for this player. Capabilities include
    // playmode, audio, video and subtitle track selection, indexed by
    // command id minus EXTMP_COMMAND_ID_BASE.
    private void getCapabilities() {
        Parcel request = newRequest();
        Parcel reply = Parcel.obtain();
        request.writeInt(EXTMP_GET_CAPABILITIES);
        int ret = doInvoke(request, reply);
        if (ret != 0) {
            Log.v(TAG, "getCapabilities failed : "+ret+ " Assuming standard player");
        } else {
            // Replaces the array from any earlier query. A player that answers with an error
            // leaves the previous array in place.
            mCapabilities = reply.createBooleanArray();
            Log.v(TAG, "Extended player, "+mCapabilities.length+" commands supported");
        }
        reply.recycle();
    }

    // Wrapper for the native invoke command.
    private int doInvoke(Parcel request, Parcel reply) {
        try {
            // A RuntimeException from invoke is reported as -1. Otherwise the first int of the
            // reply is the status, with 0 meaning success, and reading it moves the reply on to
            // the payload.
            invoke(request, reply);
        } catch (RuntimeException e) {
            Log.w(TAG, "doInvoke failure: "+e);
            return -1;
        } finally {
            request.recycle();
        }
        return reply.readInt();
    }

     // Returns the first audio track, if any
     public AudioTrackInfo getAudioTrackInfo(boolean try_exact) {
         // getAllAudioTrackInfo always returns a list, so ret stays null only when there are no
         // tracks or the query failed.
         AudioTrackInfo ret = null;
         List<AudioTrackInfo> audioTrackInfos = getAllAudioTrackInfo();
         if (audioTrackInfos != null) {
             int num_tracks = audioTrackInfos.size();
             if (num_tracks > 0) {
                 ret = audioTrackInfos.get(0);
             }
         }
         return ret;
     }
}

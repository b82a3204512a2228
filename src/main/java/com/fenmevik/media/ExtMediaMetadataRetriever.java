package com.fenmevik.media;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * This subclass of the
 * {@link android.media.MediaMetadataRetriever} SDK class
 * provides access to additional audio and subtitle language-related
 * metadata.
 *
 * <p> In order to be able to retrieve frame and metadata from a media
 * source, set the data source using one of the setDataSource methods
 * before calling any of the frame capture methods such as
 * {@link android.media.MediaMetadataRetriever#getFrameAtTime}.
 * Call
 * {@link android.media.MediaMetadataRetriever#release}
 * to release and free up system resources.
 *
 * <p> The metadata retriever can retrieve both standard metadata
 * as well as extended metadata. There are two ways to retrieve
 * metadata:
 * <ol>
 * <li> Metadata can be retrieved using a set of API methods provided
 * within the SDK class: <br>
 * <code>
 * extractMetadata(ExtMediaMetadataRetriever.METADATA_KEY_AUDIO_LANGUAGES);<br>
 * extractMetadata(ExtMediaMetadataRetriever.METADATA_KEY_VIDEO_MIMETYPE);<br>
 * extractMetadata(ExtMediaMetadataRetriever.METADATA_KEY_AUDIO_NUM_CHANNELS);<br>
 * extractMetadata(ExtMediaMetadataRetriever.METADATA_KEY_AUDIO_MIMETYPE);
 * </code></li>
 * <li> Intialize a {@link com.fenmevik.media.ExtMetadata} object
 * via the {@link com.fenmevik.media.ExtMediaPlayer#getExtMetadata} call.
 * The {@link com.fenmevik.media.ExtMetadata} class provides access
 * to extended language-related metadata, as well as all available
 * audio and subtitle info.</li>
 * </ol>
 *
 */

public class ExtMediaMetadataRetriever extends MediaMetadataRetriever {
    /**
     * Key for the MIME type of the audio being decoded.
     *
     * @see com.fenmevik.media.ExtMediaPlayer#getExtMetadata
     */
    public static final int METADATA_KEY_AUDIO_MIMETYPE                = 0x10002;
    /**
     * Key for the number of audio channels being decoded.
     *
     * @see com.fenmevik.media.ExtMediaPlayer#getExtMetadata
     */
    public static final int METADATA_KEY_AUDIO_NUM_CHANNELS              = 0x10003;
    /**
     * Key for the MIME type of the video being decoded.
     *
     * @see com.fenmevik.media.ExtMediaPlayer#getExtMetadata
     */
    public static final int METADATA_KEY_VIDEO_MIMETYPE                = 0x10001;
    /**
     * Key for the language codes of the audio tracks in the sample.
     *
     * @see com.fenmevik.media.ExtMediaPlayer#getExtMetadata
     */
    public static final int METADATA_KEY_AUDIO_LANGUAGES               = 0x10004;
    /**
     * Key for the language codes of the subtitle tracks in the sample.
     *
     * @see com.fenmevik.media.ExtMediaPlayer#getExtMetadata
     */
    public static final int METADATA_KEY_SUB_LANGUAGES                 = 0x10005;

    /**
     * Sets the data source together with a map of extra headers.
     * When the platform player supports player type selection, the
     * "X-tv-Retriever-Player" header is set to "CMPB_PLAYER" so the
     * retriever uses the CMPB player.
     *
     * @param dataSourcePath the path of the input media file. See {@link #setDataSource(String)}
     *                       for the in-depth description of the parameter
     * @param extraHeaders headers to pass along with the URL request
     * @throws IllegalArgumentException if the operation fails.
     *
     * @see android.media.MediaMetadataRetriever#setDataSource(String, Map)
     * @see android.media.MediaMetadataRetriever#setDataSource(String)
     */
    @Override
    public void setDataSource(String dataSourcePath, Map<String, String> extraHeaders)
        throws IllegalArgumentException {
        // A null header map is replaced by a new one-entry map. A map passed in by the caller
        // receives the extra header itself.
        Map<String, String> headers = extraHeaders == null ? new HashMap<String, String>(1) :extraHeaders;
        try {
            // The presence of MediaPlayer.setPlayerType(int) is the test for player type
            // selection. The method is only looked up, not invoked, and any failure leaves the
            // headers unchanged.
            MediaPlayer.class.getMethod("setPlayerType", Integer.TYPE);
            headers.put("X-tv-Retriever-Player", "CMPB_PLAYER");
        } catch (Exception e) {
        }
        // Reached in every case, with or without the extra header.
        super.setDataSource(dataSourcePath, headers);
    }

    /**
     * Routed through the header form so the player header is also added for plain paths.
     */
    @Override
    public void setDataSource(String path)
        throws IllegalArgumentException {
        setDataSource(path, null);
    }
}

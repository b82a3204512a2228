/*
 * Describes one playable item: its kind of play source, its list of MediaSource renditions
 * labelled by definition, the chosen definition, and a local port and request URI joined into a
 * loopback URL. getCurrentSource picks the rendition to play and links it back to this item, which
 * MediaSource needs for isLive and isVod. setSources must be called before getDefinitionList or
 * getCurrentSource, since both read the list without a null check.
 */
package com.zalmevik.android.ovp;

import com.zalmevik.android.ovp.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MediaItem {

    public static final int PLAY_SOURCE_AD = 1;
    public static final int PLAY_SOURCE_VOD = 2;
    public static final int PLAY_SOURCE_LIVE = 3;
    public static final int PLAY_SOURCE_TIMESHIFT = 4;

    /**
     * A pseudo-definition that is listed first and selects the first source.
     */
    static final String VIDEO_DEFINITION_AUTO = "AUTO";

    private String mId;
    private String mRequestUri;
    private int mRequestPort;
    /**
     * -1 matches none of the four play source constants and so marks an unset source.
     */
    private int mPlaySource = -1;
    private String mCurrentDefinition = null;
    private String mCdnKey = null;
    private List<MediaSource> mSources = null;

    public void setPlaySource(int playSource) {
        mPlaySource = playSource;
    }

    public int getPlaySource() {
        return mPlaySource;
    }

    public String getRequestUri() {
        return mRequestUri;
    }

    public void setRequestUri(String requestUri) {
        mRequestUri = requestUri;
    }

    public List<String> getDefinitionList() {

        // Capacity is one more than the source count to leave room for the AUTO entry; sources
        // labelled "HD" and "SD" give ["AUTO", "HD", "SD"].
        List<String> list = new ArrayList<String>(mSources.size() + 1);

        list.add(VIDEO_DEFINITION_AUTO);

        for (MediaSource source : mSources) {
            list.add(source.getDefinition());
        }

        return list;
    }

    public void setSources(List<MediaSource> sources) {
        mSources = sources;
    }

    public void setCurrentDefinition(String definition) {

        Log.d("definition = " + definition);

        mCurrentDefinition = definition;
    }

    public String getCurrentDefinition() {
        return mCurrentDefinition;
    }

    public int getRequestPort() {
        return mRequestPort;
    }

    public void setRequestPort(int requestPort) {
        mRequestPort = requestPort;
    }

    public String getVirtualUrl() {

        // The port and URI are joined as-is, with no separator added between them.
        String virtualUrl = "http://127.0.0.1:" + mRequestPort + mRequestUri;

        return virtualUrl;
    }

    public MediaSource getCurrentSource() {

        MediaSource mediaSource = null;

        // Ads always play the first source, whatever definition is set.
        if (mPlaySource == PLAY_SOURCE_AD) {
            mediaSource = mSources.get(0);
            mediaSource.setMediaItem(this);
            return mediaSource;
        }

        else if (mCurrentDefinition != null && mCurrentDefinition.equals(VIDEO_DEFINITION_AUTO)) {

            mediaSource = mSources.get(0);
            mediaSource.setMediaItem(this);

            return mediaSource;
        }

        // Each source checked up to the match gets this item set; the loop stops at the first
        // source whose definition equals the current one.
        for (MediaSource source : mSources) {
            source.setMediaItem(this);
            if (source.getDefinition() != null && source.getDefinition().equals(mCurrentDefinition)) {
                mediaSource = source;
                break;
            }
        }

        // no source matches the requested definition: fall back to the first one
        if (mediaSource == null) {

            // Reached when the current definition is null or matches no source; saving the first
            // source's definition lets later calls match it directly. An empty list makes get(0)
            // throw IndexOutOfBoundsException.
            mediaSource = mSources.get(0);
            mediaSource.setMediaItem(this);

            mCurrentDefinition = mediaSource.getDefinition();
        }

        return mediaSource;
    }

    public void setCdnKey(String cdnKey) {
        mCdnKey = cdnKey;
    }

    public String getCdnKey() {
        return mCdnKey;
    }

    public String getId() {
        return mId;
    }

    public void setId(String vid) {
        mId = vid;
    }
}

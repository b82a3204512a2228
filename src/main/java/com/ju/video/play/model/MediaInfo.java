package com.ju.video.play.model;

import android.text.TextUtils;

import com.ju.video.play.Constants;
import com.ju.video.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What to play: the licence (vendor) that plays it, its urls by definition code, its purchase
 * state and the vendor ids carried in the extras. After reset, -1 in duration and position and 0
 * in ratio mean "not given".
 */
public class MediaInfo {
    public String license;
    public String appkey;
    public int type;
    public final HashMap<String, String> urls = new HashMap<String, String>();
    public boolean isVip;
    public boolean isSingle;
    public boolean isBuy;
    public int duration;
    public int position;
    public int ratio;
    public String definition;
    public String programId;
    public String episodeId;
    public String packageName;
    public int scene;
    private final HashMap<String, String> extras = new HashMap<String, String>();

    public MediaInfo() {
        reset();
    }

    public void reset() {
        license = null;
        appkey = null;
        type = 0;
        urls.clear();
        isVip = false;
        isSingle = false;
        isBuy = false;
        duration = -1;
        position = -1;
        ratio = 0;
        definition = null;
        programId = null;
        episodeId = null;
        packageName = null;
        scene = 0;
        extras.clear();
    }

    /** A null source resets this media. */
    public void set(MediaInfo m) {
        if (m == this) {
            return;
        }
        if (m == null) {
            reset();
            return;
        }
        license = m.license;
        appkey = m.appkey;
        type = m.type;
        urls.clear();
        urls.putAll(m.urls);
        isVip = m.isVip;
        isSingle = m.isSingle;
        isBuy = m.isBuy;
        duration = m.duration;
        position = m.position;
        ratio = m.ratio;
        definition = m.definition;
        programId = m.programId;
        episodeId = m.episodeId;
        packageName = m.packageName;
        scene = m.scene;
        extras.clear();
        extras.putAll(m.extras);
    }

    /** Entries with an unknown definition or an invalid url are dropped. */
    public void putUrl(String definition, String url) {
        urls.put(definition, url);
        Tools.trimUrls(urls);
    }

    public void putUrls(Map<String, String> map) {
        if (map != null) {
            urls.putAll(map);
        }
        Tools.trimUrls(urls);
    }

    public String findUrl(String definition) {
        return urls.get(definition);
    }

    public List<String> getDefinitions() {
        return new ArrayList<String>(urls.keySet());
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    public void putExtras(Map<String, String> map) {
        if (map != null) {
            extras.putAll(map);
        }
    }

    public boolean isLive() {
        return type == Constants.MEDIA_TYPE_LIVE || type == Constants.MEDIA_TYPE_CAROUSEL;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MediaInfo m = (MediaInfo) o;
        return TextUtils.equals(license, m.license) && TextUtils.equals(appkey, m.appkey)
                && type == m.type && Tools.equalsMap(urls, m.urls)
                && isVip == m.isVip && isSingle == m.isSingle && isBuy == m.isBuy
                && duration == m.duration && position == m.position && ratio == m.ratio
                && TextUtils.equals(definition, m.definition)
                && TextUtils.equals(programId, m.programId)
                && TextUtils.equals(episodeId, m.episodeId)
                && TextUtils.equals(packageName, m.packageName) && scene == m.scene
                && Tools.equalsMap(extras, m.extras);
    }

    @Override
    public int hashCode() {
        return (license != null ? license.hashCode() : 0) * 31 + urls.hashCode();
    }

    @Override
    public String toString() {
        return "MediaInfo{license=" + license + ", type=" + type + ", urls=" + urls
                + ", isVip=" + isVip + ", isSingle=" + isSingle + ", isBuy=" + isBuy
                + ", duration=" + duration + ", position=" + position + ", ratio=" + ratio
                + ", definition=" + definition + ", programId=" + programId
                + ", episodeId=" + episodeId + ", extras=" + extras + '}';
    }
}

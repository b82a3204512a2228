package com.ju.unifiedsearch.business.entity;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * Where a video plays in another vendor's app: the vendor package and the ids its start intent
 * takes (see Utils.gotoThirdApp).
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class ThirdLoadInfo implements Serializable {

    String package_name;
    String url;
    String id;
    String cover_id;
    String videoId;
    String episodeId;
    String chnId;

    public String getPackage_name() {
        return package_name;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getCover_id() {
        return cover_id;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public String getChnId() {
        return chnId;
    }

    @Override
    public String toString() {
        return "ThirdLoadInfo{package_name='" + package_name + "', url='" + url + "', id='" + id
                + "', cover_id='" + cover_id + "', videoId='" + videoId + "', episodeId='" + episodeId
                + "', chnId='" + chnId + "'}";
    }
}

/*
 * Builds the JSON video parameter string that the Sohu player receives. The ids come from the
 * media's extras, and the wrapper sets the start position and definition before it calls
 * getParams.
 */
package com.ju.video.vendor.sohu;

import com.ju.video.play.model.MediaInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SohuMedia {

    private final MediaInfo media;

    // The start position for play progress.
    private int position;

    // The definition for video.
    private int definition;

    public SohuMedia(MediaInfo media) {
        // Keeps its own MediaInfo, filled through set, instead of holding the caller's reference.
        this.media = new MediaInfo();
        this.media.set(media);
    }

    void setPosition(int position) {
        this.position = position;
    }

    void setDefinition(int definition) {
        this.definition = definition;
    }

    String getParams(){
        String params = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("sid", media.getExtra("SohuSid"));
            obj.put("cid", media.getExtra("SohuCid"));
            obj.put("vid", media.getExtra("SohuVid"));
            obj.put("catecode", media.getExtra("SohuCateCode"));
            obj.put("position", position);
            obj.put("definition", definition);
            // The VIP flag is sent as true for every media, whatever the media's own isVip says.
            obj.put("isSohuVip", true);

            params = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}

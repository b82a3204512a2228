/*
 * Copies a MediaInfo and derives the Youku inputs from its extras: a PlayItemBuilder built from
 * "YoukuVid", and a cookie built from "YoukuToken".
 */
package com.ju.video.vendor.youku;

import com.ju.video.play.model.MediaInfo;
import com.youku.player.entity.PlayItemBuilder;

public class YoukuMedia {
    private static final String TAG = YoukuMedia.class.getSimpleName();

    public final MediaInfo media = new MediaInfo();

    YoukuMedia(MediaInfo info) {
        media.set(info);
    }

    PlayItemBuilder getItemBuilder() {
        return new PlayItemBuilder(media.getExtra("YoukuVid"));
    }

    String getCookie() {
        // String concatenation turns a null extra into "yktk=null".
        return "yktk=" + media.getExtra("YoukuToken");
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("YoukuMedia{");
        sb.append("media='").append(media);
        sb.append('}');
        return sb.toString();
    }

}

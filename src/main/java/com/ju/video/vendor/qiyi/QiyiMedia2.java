/*
 * Wraps an already corrected IMedia and forwards every id, VIP, DRM and live-type query to it. It
 * replaces only the start position and the extras with its own values. The wrapper is filled
 * through its package-private setters before it goes to the player. Until setStartPosition is
 * called, the start position is 0.
 */
package com.ju.video.vendor.qiyi;

import com.velreren.sdk.player.IMedia;

import java.util.HashMap;
import java.util.Map;

public class QiyiMedia2 implements IMedia {

    private final IMedia base;
    private int startPosition;
    private final HashMap<String, Object> extras = new HashMap<>();

    QiyiMedia2(IMedia base) {
        this.base = base;
    }

    void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    void putExtras(String key, Object value) {
        extras.put(key, value);
    }

    @Override
    public String getAlbumId() {
        return base.getAlbumId();
    }

    @Override
    public String getTvId() {
        return base.getTvId();
    }

    @Override
    public String getCarouselChannelId() {
        return base.getCarouselChannelId();
    }

    @Override
    public boolean isVip() {
        return base.isVip();
    }

    @Override
    public int getDrmType() {
        return base.getDrmType();
    }

    @Override
    public String getVid() {
        return base.getVid();
    }

    public int getStartPosition() {
        return startPosition;
    }

    @Override
    public int getLiveType() {
        return base.getLiveType();
    }

    public boolean isHDR() {
        return false;
    }

    /**
     * Returns the live map, so entries added later through putExtras are visible to anyone already
     * holding it.
     */
    public Map<String, Object> getExtra() {
        return extras;
    }

}

/*
 * Describes the playback target: media, stream, ratio, state and a start position. setMediaInfo
 * copies a MediaInfo and derives position, ratio and stream from it, and recordPosition can fill
 * position from a PlayerInfo snapshot.
 */
package com.ju.video.play.model;

import com.ju.video.play.Constants;
import com.ju.video.util.Tools;

public class TargetInfo {
    public MediaInfo media;
    public Stream stream;
    public int ratio;
    public int state;
    public int position;
    /**
     * reset() does not touch these two flags, so they keep their values across resets.
     */
    public boolean skipHeader, skipTail;

    {
        media = new MediaInfo();
        stream = new Stream();
    }

    public TargetInfo() {
        reset();
    }

    public void reset() {
        media.reset();
        stream.reset();
        ratio = Tools.getDefaultRatio();
        state = Constants.STATE_IDLE;
        position = -1;
    }

    public void setMediaInfo(MediaInfo m) {
        media.set(m);
        // position is -1 unless m supplies a positive value. ratio and stream change only when m's
        // values are valid; otherwise they keep their earlier values.
        if (m != null && m.position > 0) {
            position = m.position;
        } else {
            position = -1;
        }
        if (m != null && Tools.isValidRatio(m.ratio)) {
            ratio = m.ratio;
        }
        if (m != null && Tools.isValidDefinition(m.definition)) {
            stream.set(new Stream(m.definition));
        }
    }

    public void recordPosition(PlayerInfo info) {
        // position is filled only while it is still unset (< 0), so a start position taken from
        // setMediaInfo, such as 30000, is not overwritten.
        if (info != null && info.needRecordPosition() && position < 0) {
            position = info.position;
        }
    }

    public boolean isIdleState() {
        return state == Constants.STATE_IDLE;
    }

    public boolean isPlaybackState() {
        return Tools.isPlaybackState(state);
    }

    public boolean isNotPlaybackState() {
        return Tools.isNotPlaybackState(state);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TargetInfo{");
        sb.append("media=").append(media);
        sb.append(", stream=").append(stream);
        sb.append(", ratio=").append(Tools.getRatioString(ratio));
        sb.append(", state=").append(Tools.getPlayerStateString(state));
        sb.append(", position=").append(position);
        sb.append(", skipHeader=").append(skipHeader);
        sb.append(", skipTail=").append(skipTail);
        sb.append('}');
        return sb.toString();
    }
}

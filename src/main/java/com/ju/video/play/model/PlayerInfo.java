/*
 * Holds a mutable snapshot of player status that callers refill in place rather than replace.
 * reset restores every field to its starting value, set copies another snapshot field by field,
 * and the predicates classify state through Tools helpers. needRecordPosition decides whether the
 * current position is worth saving. Each instance owns its media and error objects: media is
 * created once and refilled through MediaInfo.set, while error is replaced on each reset and then
 * written into by set.
 */
package com.ju.video.play.model;

import com.ju.video.play.Constants;
import com.ju.video.util.Tools;

/**
 * Mutable snapshot of player status. After reset, -1 in duration, position, video size,
 * previewLimit and bufferingPercent marks a value not yet known.
 */
public class PlayerInfo {
    public MediaInfo media;
    public int ratio;
    public int state;
    public ErrorInfo error;
    public int duration;
    public int position;
    public int videoWidth;
    public int videoHeight;
    public boolean previewing;
    public int previewLimit;
    public boolean buffering;
    public int bufferingPercent;
    public boolean seeking;
    public boolean switching;
    public boolean firstFrameStart;
    public boolean firstFrameIsAd;

    {
        // The instance initializer runs before the constructor body, so media already exists when
        // the constructor calls reset().
        media = new MediaInfo();
    }

    public PlayerInfo() {
        reset();
    }

    public void reset() {
        media.reset();
        ratio = 0;
        state = Constants.STATE_IDLE;
        // A new ErrorInfo is created here, but set() writes into the existing one, so a reference
        // to error taken before reset keeps the old values.
        error = new ErrorInfo();
        duration = -1;
        position = -1;
        videoWidth = -1;
        videoHeight = -1;
        previewing = false;
        previewLimit = -1;
        buffering = false;
        bufferingPercent = -1;
        seeking = false;
        switching = false;
        firstFrameStart = false;
        firstFrameIsAd = false;
    }

    public void set(PlayerInfo info) {
        // Copying onto itself does nothing, and a null source clears this snapshot exactly as
        // reset() does.
        if (info != this) {
            if (info == null) {
                reset();
            } else {
                media.set(info.media);
                ratio = info.ratio;
                state = info.state;
                error.set(info.error);
                duration = info.duration;
                position = info.position;
                videoWidth = info.videoWidth;
                videoHeight = info.videoHeight;
                previewing = info.previewing;
                previewLimit = info.previewLimit;
                buffering = info.buffering;
                bufferingPercent = info.bufferingPercent;
                seeking = info.seeking;
                switching = info.switching;
                firstFrameStart = info.firstFrameStart;
                firstFrameIsAd = info.firstFrameIsAd;
            }
        }
    }

    public boolean isIdleState() {
        return state == Constants.STATE_IDLE;
    }

    public boolean isPreparingState() {
        return Tools.isPreparingState(state);
    }

    public boolean isPlaybackState() {
        return Tools.isPlaybackState(state);
    }

    public boolean isNotPlaybackState() {
        return Tools.isNotPlaybackState(state);
    }

    public boolean isErrorState() {
        return Tools.isErrorState(state);
    }

    /**
     * A position counts only after the first frame, outside a seek, for non-live media, and in a
     * playback state.
     */
    public boolean hasValidPosition() {
        return firstFrameStart && !seeking && !media.isLive() && isPlaybackState();
    }

    public boolean needRecordPosition() {
        boolean result = false;
        // These are the same conditions as hasValidPosition, plus position must be positive, so an
        // unknown position of -1 or a position of 0 is never recorded.
        boolean valid = firstFrameStart && !seeking && !media.isLive() && isPlaybackState() && position > 0;
        if (valid) {
            if (previewing) {
                // While previewing, the position is kept only if more than 5000 units remain
                // before previewLimit. For example, a limit of 60000 and a position of 56000 leave
                // 4000, so the result is false.
                result = previewLimit - position > 5000;
            } else {
                // The position is kept if at least 10000 remain or it lies within the first 99% of
                // duration. With duration 600000 and position 595000, 5000 remain and 594000 <
                // 595000, so the result is false. An unknown duration of -1 fails both tests for
                // any positive position.
                result = duration - position >= 10000 || duration * 0.99f >= position;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PlayerInfo{");
        sb.append("media=").append(media);
        // ratio and state are stored as ints and printed through Tools' string helpers.
        sb.append(", ratio=").append(Tools.getRatioString(ratio));
        sb.append(", state=").append(Tools.getPlayerStateString(state));
        sb.append(", error=").append(error);
        sb.append(", duration=").append(duration);
        sb.append(", position=").append(position);
        sb.append(", videoWidth=").append(videoWidth);
        sb.append(", videoHeight=").append(videoHeight);
        sb.append(", previewing=").append(previewing);
        sb.append(", previewLimit=").append(previewLimit);
        sb.append(", buffering=").append(buffering);
        sb.append(", bufferingPercent=").append(bufferingPercent);
        sb.append(", seeking=").append(seeking);
        sb.append(", switching=").append(switching);
        sb.append(", firstFrameStart=").append(firstFrameStart);
        sb.append(", firstFrameIsAd=").append(firstFrameIsAd);
        sb.append('}');
        return sb.toString();
    }
}

package com.ju.video.play.model;

/**
 * Header (opening credits) end and tail (closing credits) start of a title, in milliseconds, and
 * whether each was skipped already. -1 means not known.
 */
public class HTInfo {
    public int headerTime;
    public int tailTime;
    public boolean hasSkipHeader;
    public boolean hasSkipTail;

    public HTInfo() {
        reset();
    }

    public void set(int headerTime, int tailTime) {
        this.headerTime = headerTime;
        this.tailTime = tailTime;
    }

    /** A new media has its own header and tail, so the old ones and the skip flags go. */
    public void setMediaInfo(MediaInfo media) {
        reset();
    }

    public void reset() {
        headerTime = -1;
        tailTime = -1;
        hasSkipHeader = false;
        hasSkipTail = false;
    }

    public boolean canSkipHeader(int duration, int position) {
        return !hasSkipHeader && headerTime > 0 && position < headerTime;
    }

    public boolean canSkipTail(int duration, int position) {
        return !hasSkipTail && tailTime > 0 && tailTime < duration && position >= tailTime;
    }

    @Override
    public String toString() {
        return "HTInfo{headerTime=" + headerTime + ", tailTime=" + tailTime
                + ", hasSkipHeader=" + hasSkipHeader + ", hasSkipTail=" + hasSkipTail + '}';
    }
}

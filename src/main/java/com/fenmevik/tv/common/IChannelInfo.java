package com.fenmevik.tv.common;

/**
 * A channel of the TV channel list.
 */
public interface IChannelInfo {

    int getChannelNumber();

    int setChannelNumber(int channelNumber);

    String getChannelLabel();

    String setChannelLabel(String channelLabel);

    int getFrequency();

    int setFrequency(int fre);

    boolean isSkipped();

    void setSkipped(boolean skip);

    boolean isFavorite();

    void setFavorite(boolean favorite);

    boolean isLocked();

    void setLocked(boolean lock);

    boolean isHidden();

    void setHidden(boolean hide);

    boolean isDeleted();

    void setDeleted(boolean deleted);

    int getLastAudioTrackIndex();

    void setLastAudioTrackIndex(int lastAudioTrackIndex);

    int getLastSubtitleIndex();

    void setLastSubtitleIndex(int lastSubtitleIndex);
}

package com.fenmevik.tv.common;

import java.util.List;

/**
 * The channel operations a tuner manager offers.
 *
 * @param <T> the channel type
 * @param <S> the scan parameters type
 */
public interface IChannelContentProvider<T, S> {

    int getChannelCount(ChannelFilter channelFilter);

    int getCurrentChannelNumber();

    boolean channelDown(ChannelFilter channelFilter);

    boolean channelUp(ChannelFilter channelFilter);

    int selectChannel(int channelNumber);

    int swapPreviousChannel();

    boolean updateChannelInfo(T channelInfo);

    int moveChannel(int fromChannelNumber, int toChannelNumber);

    String renameChannel(int channelNumber, String name);

    int setSkipChannel(int channelNumber, boolean skip);

    int deleteChannel(int channelNumber);

    T getChannelInfo(int channelNumber);

    List<T> getChannelList(ChannelFilter channelFilter);

    boolean autoScan(S scanParameters);

    boolean manualScan(S scanParameters);

    boolean cancelScan();

    boolean isScanInProgress();
}

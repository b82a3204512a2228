package com.fenmevik.tv.common;

import java.util.List;

/**
 * Loads and saves a channel list.
 */
public interface IChannelInfoListStorageHelper {

    List<? extends AbstractChannelInfo> load();

    List<? extends AbstractChannelInfo> load(int sourceId);

    boolean save(List<? extends AbstractChannelInfo> data);

    boolean save(int sourceId, List<? extends AbstractChannelInfo> data);

    boolean clean();

    void setOperator(int operator);
}

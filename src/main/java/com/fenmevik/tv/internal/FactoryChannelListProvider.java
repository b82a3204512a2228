package com.fenmevik.tv.internal;

import com.fenmevik.tv.common.AbstractChannelInfo;

import java.util.List;

/**
 * A Factory channel list provider. Provides a list of factory channel list
 * names available for preview without the need to scan holding a list of
 * channels within.
 */
public class FactoryChannelListProvider {
    protected String mName;
    protected List<AbstractChannelInfo> mChannelList;

    /**
     * The list is stored as passed, not copied, so later changes made by the caller show through
     * getChannelList.
     */
    public FactoryChannelListProvider(final String name,
            final List<AbstractChannelInfo> channels) {
        mName = name;
        mChannelList = channels;
    }

    /**
     * Get the provider's name.
     *
     * @return Provider name.
     */
    public String getName() {
        return mName;
    }

    /**
     * Get factory channel list.
     *
     * @return A list of factory channels.
     */
    public List<AbstractChannelInfo> getChannelList() {
        // Returns the same list instance this provider holds. It is null if the provider was built
        // with null.
        return mChannelList;
    }

    @Override
    public String toString() {
        StringBuilder outputString = new StringBuilder();
        outputString.append(getClass().getName());
        outputString.append(super.toString());
        outputString.append(" [mName=" + mName);
        outputString.append(", mChannelList:{");
        // A null channel list makes toString throw NullPointerException.
        for (AbstractChannelInfo channelInfo : mChannelList) {
            outputString.append("\n[ChannelNumber=" + channelInfo.getChannelNumber());
            outputString.append(", ChannelLabel=" + channelInfo.getChannelLabel());
            outputString.append(", Frequency=" + channelInfo.getFrequency());
            outputString.append(", BroadcastMedium=" + channelInfo.getBroadcastMedium());
            outputString.append("]");
        }
        outputString.append("}");
        outputString.append("]\n");

        return outputString.toString();
    }
}

package com.fenmevik.tv.common;

import java.util.Collection;

/**
 * A group of config options, kept per input source.
 */
public interface IConfigGroup {

    IConfigOption getConfigOption(int key);

    IConfigOption getConfigOption(int inputSrc, int key);

    Collection<IConfigOption> getConfigOptions(int inputSrc);

    void addConfigOption(int key, IConfigOption option);

    void addConfigOption(int inputSrc, int key, IConfigOption option);

    IConfigOption updateConfigOption(int key, IConfigOption option);

    IConfigOption updateConfigOption(int inputSrc, int key, IConfigOption option);
}

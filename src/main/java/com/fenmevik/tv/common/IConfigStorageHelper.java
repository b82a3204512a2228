package com.fenmevik.tv.common;

/**
 * Loads and saves the value of one config option.
 */
public interface IConfigStorageHelper {

    ConfigValue load();

    ConfigValue load(int inputSrc);

    boolean save(ConfigValue data);

    boolean save(int inputSrc, ConfigValue data);
}

package com.fenmevik.tv.common;

/**
 * Base of the config storage helpers.
 */
public abstract class AbstractConfigStorageHelper implements IConfigStorageHelper {
}

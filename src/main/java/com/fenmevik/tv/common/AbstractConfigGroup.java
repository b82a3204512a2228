/*
 * Keeps configuration options in two registries: a flat table keyed by option key, and one table
 * per input source type, where the type is the input source with its low 8 bits cleared. init must
 * run before any other method; it creates the flat table and twelve type tables, from 0 to 2816 in
 * steps of 256. Adds to an unknown type are dropped without notice. The per-source update changes
 * only keys that were already added, so addConfigOption must run first.
 */
package com.fenmevik.tv.common;

import android.util.Log;

import java.util.Collection;
import java.util.Hashtable;

public abstract class AbstractConfigGroup implements IConfigGroup {

    private static final String TAG = AbstractConfigGroup.class.getSimpleName();

    private static final boolean DEBUG = false;

    protected final static int SYSTEM_CONFIG_GROUP = 0x01;

    protected final static int AUDIO_CONFIG_GROUP = 0x02;

    protected final static int PICTURE_CONFIG_GROUP = 0x03;

    protected final static int TV_CONFIG_GROUP = 0x04;

    protected Hashtable<Integer, Hashtable<Integer, IConfigOption>> mInputSourceConfigOptions;

    protected Hashtable<Integer, IConfigOption> mConfigOptions;

    protected void init() {
        // One option table per input source type (input source with the low byte cleared)
        mInputSourceConfigOptions = new Hashtable<Integer, Hashtable<Integer, IConfigOption>>();
        mInputSourceConfigOptions.put(0, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(256, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(512, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(768, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(1024, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(1280, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(1536, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(1792, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(2048, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(2304, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(2560, new Hashtable<Integer, IConfigOption>());
        mInputSourceConfigOptions.put(2816, new Hashtable<Integer, IConfigOption>());
        mConfigOptions = new Hashtable<Integer, IConfigOption>();
    }

    @Override
    public IConfigOption getConfigOption(int key) {
        return mConfigOptions.get(key);
    }

    @Override
    public IConfigOption getConfigOption(int inputSrc, int key) {
        // Clearing the low byte groups the sources of one type; for example, 0x0203 (515) becomes
        // 512.
        int inputSourceType = (inputSrc & ~0xFF);
        if (mInputSourceConfigOptions != null) {
            Hashtable<Integer, IConfigOption> options = mInputSourceConfigOptions.get(inputSourceType);
            if (options != null) {
                return options.get(key);
            }
        } else {
            Log.d(TAG, "this.mInputSourceConfigOptions is null");
        }
        // Null means either that the type has no table or that the key is absent from it.
        return null;
    }

    @Override
    public Collection<IConfigOption> getConfigOptions(int inputSrc) {
        int inputSourceType = (inputSrc & ~0xFF);
        if (mInputSourceConfigOptions != null) {
            Hashtable<Integer, IConfigOption> options = mInputSourceConfigOptions.get(inputSourceType);
            if (options != null) {
                // Hashtable.values() returns a view backed by the table, so later adds show up in
                // the returned collection.
                return options.values();
            }
        } else {
            Log.d(TAG, "this.mInputSourceConfigOptions is null");
        }
        return null;
    }

    @Override
    public void addConfigOption(int key, IConfigOption option) {
        // Throws NullPointerException if init has not run or if option is null, because Hashtable
        // rejects null values.
        this.mConfigOptions.put(key, option);
    }

    @Override
    public void addConfigOption(int inputSrc, int key, IConfigOption option) {
        int inputSourceType = (inputSrc & ~0xFF);
        // Null options and unknown source types are ignored, and the caller gets no result back.
        if (option != null) {
            Hashtable<Integer, IConfigOption> options = mInputSourceConfigOptions.get(inputSourceType);
            if (options != null) {
                options.put(key, option);
            }
        }
    }

    @Override
    public IConfigOption updateConfigOption(int key, IConfigOption option) {
        if (option != null) {
            // Unlike the per-source update, this adds the key even when it is new.
            addConfigOption(key, option);
        }
        return option;
    }

    @Override
    public IConfigOption updateConfigOption(int inputSrc, int key, IConfigOption option) {
        // Replaces the option only when the key already exists for that source type; otherwise
        // nothing changes, but the option is still returned.
        if (option != null && checkConfigOption(inputSrc, key)) {
            addConfigOption(inputSrc, key, option);
        }
        return option;
    }

    private boolean checkConfigOption(int inputSrc, int key) {
        int inputSourceType = (inputSrc & ~0xFF);
        Hashtable<Integer, IConfigOption> options = mInputSourceConfigOptions.get(inputSourceType);
        return options != null && options.containsKey(key);
    }

}

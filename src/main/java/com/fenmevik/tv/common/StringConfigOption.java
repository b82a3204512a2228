package com.fenmevik.tv.common;

import java.util.List;

/**
 * Implements a configuration option that represents a single string value
 */
public class StringConfigOption extends AbstractConfigOption {

    private static final String TAG = StringConfigOption.class.getSimpleName();

    /**
     * Constructor.
     *
     * @param defConfigValue The default string value
     * @param storageHelpers The config storage helpers to be used to store or load
     */
    public StringConfigOption(String defConfigValue, List<IConfigStorageHelper> storageHelpers,
                              int type, int titleId, int inputSourceId) {
        // The default string is wrapped in a ConfigValue, and AbstractConfigOption receives that
        // wrapper.
        super(new ConfigValue(defConfigValue), storageHelpers, type, titleId, inputSourceId);
    }

    /**
     * Boolean indicating whether this type is supported by this implementation
     *
     * @param object The ConfigValue to be validated
     * @return Boolean, true if the given object holds a non-null string value
     */
    @Override
    public boolean canSet(ConfigValue object) {
        boolean valid = false;
        // Type 32 is the same code that SharedPrefConfigStorageHelper stores and loads as a plain
        // string. A null string is refused even when the type matches.
        if (object.getStringValue() != null && object.getType() == 32) {
            valid = true;
        }
        return valid;
    }
}

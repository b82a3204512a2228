/*
 * A config option whose initial value is a boolean ConfigValue and which accepts only type 64
 * values, so set and verifyInitValue return -22 for any other type.
 */
package com.fenmevik.tv.common;

import java.util.List;

public class BoolConfigOption extends AbstractConfigOption {

    private static final String TAG = BoolConfigOption.class.getSimpleName();

    public BoolConfigOption(boolean value, List<IConfigStorageHelper> helpers, int mode, int inputSrc,
            int configKey) {
        super(new ConfigValue(value), helpers, mode, inputSrc, configKey);
    }

    @Override
    public boolean canSet(ConfigValue v) {
        return v.getType() == 64;
    }

}

/*
 * Config option holding an int value; canSet accepts an input only when its type code is 1 and
 * rejects every other type code, whatever the value.
 */
package com.fenmevik.tv.common;

import java.util.List;

public class IntegerConfigOption extends AbstractConfigOption {
    private static final boolean DEBUG = false;
    private static final String TAG = IntegerConfigOption.class.getSimpleName();
    public IntegerConfigOption(Integer value, List<IConfigStorageHelper> helpers,
        int storagePlaceType,int srcType,int optionType) {
        // Only the unboxed int is kept, so a null value throws here on unboxing.
        super(new ConfigValue(value.intValue()),helpers,storagePlaceType,srcType,optionType);
    }

    @Override
    public boolean canSet(ConfigValue input){
        boolean ret = true;
        int inputOptionType = input.getType();
        if (inputOptionType == 1){
            ret = true;
        } else{
            ret = false;
        }
        return ret;
    }

}

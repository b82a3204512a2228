/*
 * Config option whose int value must be one of a fixed set given at construction; canSet accepts
 * inputs of type code 128 or 1 only when their int value matches an entry in that set, and logs
 * when it refuses.
 */
package com.fenmevik.tv.common;

import android.util.Log;

import java.util.List;

public class IntegerEnumConfigOption extends AbstractConfigOption {
    private static final String TAG = IntegerEnumConfigOption.class.getSimpleName();
    private int[] legalValues;
    public IntegerEnumConfigOption(Integer value, List<IConfigStorageHelper> helpers,
        int storagePlaceType,int srcType,int optionType, int... values) {
        super(new ConfigValue( values, value.intValue()),helpers,storagePlaceType,srcType,optionType);
        legalValues = values;
    }

    @Override
    public boolean canSet(ConfigValue input)
    {
        boolean ret = false;
        int inputOptionType = input.getType();
        if (inputOptionType   == 128 ||
            inputOptionType   == 1 ) {
            if (legalValues != null) {
                // Stops at the first match; with a null or empty set nothing is accepted. Example:
                // with the set {0, 2, 4}, input 2 passes and input 3 fails.
                for (Integer item : legalValues) {
                    ret = input.getIntValue() == item.intValue();
                    if (ret == true) {
                        break;
                    }
                }
            }
        }
      if( false == ret )
      {
         Log.d(TAG, "canSet() returns FALSE");
      }
        return ret;
    }
}

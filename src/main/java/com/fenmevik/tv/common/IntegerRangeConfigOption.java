/*
 * Config option whose int value must lie within a range given at construction; canSet accepts
 * input of type code 7, 1 or 64 only when its int value falls between minVal and maxVal, and logs
 * why it refuses.
 */
package com.fenmevik.tv.common;

import android.util.Log;

import java.util.List;

public class IntegerRangeConfigOption extends AbstractConfigOption {
    int minVal;
    int maxVal;
    private static final String TAG = IntegerRangeConfigOption.class.getSimpleName();
    private final boolean DEBUG = false;
    public IntegerRangeConfigOption(int value, int min, int max, List<IConfigStorageHelper> helpers,
        int storagePlaceType,int srcType,int optionType) {

        super(new ConfigValue(value),helpers,storagePlaceType,srcType,optionType);
        minVal = min;
        maxVal = max;
    }

    @Override
    public boolean canSet(ConfigValue input)
    {
        int inputOptionType = input.getType();
        boolean ret = false;
        if( inputOptionType   == 7 ||
            inputOptionType   == 1 ||
            inputOptionType   == 64)
        {
            int intVal = input.getIntValue();
            // Both bounds are inclusive: with min 0 and max 100, 100 passes and 101 fails; if min
            // exceeds max, no value passes.
            if( intVal >= minVal && intVal <= maxVal  )
            {
                ret = true ;
            }

        // An out-of-range value logs here and again below, while a wrong type code logs only the
        // general message.
        if( false == ret )
        {
            Log.d(TAG, "canSet()value does not meet min:"+ minVal + " max:"+ maxVal);
        }
        }
        if( false == ret )
        {
            Log.d(TAG, "canSet() returns FALSE");
        }

        return ret;
    }

    public int getMinValue()
    {
        return minVal;
    }


    public int getMaxValue()
    {
        return maxVal;
    }
}

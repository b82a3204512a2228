/*
 * Reads one config option from native storage, addressed by the source and key given at
 * construction. mValue serves as a template that tells load what shape of value to request. load
 * reshapes the template into the form native fills and calls config_getOption_native. It then
 * turns the result back into a Java value, rebuilding a string from bytes.
 */
package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.service.handlers.TvNative;

public class NativeConfigStorageHelper extends AbstractConfigStorageHelper {
    private final int mSource ;
    private final int mKey;
    private final ConfigValue mValue ;
    public NativeConfigStorageHelper(int Source, int Key,ConfigValue Val) {
        mSource = Source ;
        mKey = Key;
        mValue = Val ;
    }

    @Override
    public boolean save(ConfigValue data) {
        /**
         * Nothing is written here; saving always reports success.
         */
        return true;
    }

    @Override
    public ConfigValue load() {
        ConfigValue value ;
        ConfigValue cv ;
        cv = convertConfigValueForLowerLayer (mValue) ;

        int ret = TvNative.config_getOption_native(mSource,mKey,cv);
        // A nonzero native result makes load return null, so callers have to handle null.
        if ( ret !=  0) {
            Log.e("StorageHelper", "NativeConfigStorageHelper load() failed. Native getOption returned :"+ret);
            value = null;
        } else {
            value = convertConfigValueForJavaLayer(cv);
        }

        return value ;
    }

    @Override
    public boolean save(int sourceId, ConfigValue data) {
        return save(data);
    }

    @Override
    public ConfigValue load(int sourceId) {
        return load();
    }

    @Override
    public String toString() {
        return "NativeConfigStorageHelper [" +
               "Source=" + Integer.toHexString(mSource) +
               ", Key=" + Integer.toHexString(mKey) +
               ", Type=" + mValue.toString() +
               "]";
    }

    /**
     * Types 7 and 128 are sent as a plain int and type 14 as an int array; any other type is
     * passed on as the template object itself.
     */
    private ConfigValue convertConfigValueForLowerLayer(ConfigValue input) {
        int type = input.getType();
        switch (type) {
            case 7:
            case 128:
                input = new ConfigValue(input.getIntValue());
                break ;

            case 14:
                input = new ConfigValue(input.getIntArrayValue());
                break ;

            case 32:
               String strValue = input.getStringValue() ;
               // The byte buffer is as long as the template string's bytes, or 128 when the string
               // is empty; for example, a template "abc" gives a 3-byte buffer.
               int arrlen = (strValue.length() == 0 ? 128 : strValue.getBytes().length);
               input = new ConfigValue(new byte[arrlen]);
                break ;

            default:
                break ;
        }
        return input;
    }

    /**
     * Turns the byte array that native filled for a string template (32) back into a string.
     * Other types are returned unchanged.
     */
    private ConfigValue convertConfigValueForJavaLayer(ConfigValue input) {
        // Checks the template's type, since for a string the value returned by native is a byte
        // array; all of its bytes are decoded with the platform default charset.
        if (mValue.getType() == 32) {
            input = new ConfigValue(new String(input.getByteArrayValue()));
        }
        return input;
    }

}

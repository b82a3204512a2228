/*
 * Stores one typed configuration option under one preference key, through the cache that
 * SharedPrefCacheManager keeps for the context. save and load check the key, and save also checks
 * the value's type, before handing off to setPreference or getConfigValue. Both build the
 * effective key, adding an input-source suffix when the helper is input scoped, and switch on the
 * numeric type code. Ints and booleans keep their native preference types. Every other type is
 * turned into one string in a delimiter format that the two methods must keep in step. A load
 * returns null when the key is absent or its text does not parse.
 */
package com.fenmevik.tv.common;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * A configuration storage helper that saves a configuration option to Shared Preferences.
 * One storage helper instance should be initialized per configuration option.
 * If this is an input-specific (per-source) config option then set the scopeInput param.
 */
public class SharedPrefConfigStorageHelper extends AbstractConfigStorageHelper {

    private static final String TAG = SharedPrefConfigStorageHelper.class.getSimpleName();

    private static final boolean DEBUG = false;

    /**
     * The manager hands out the same cache for the same context, so helpers sharing a context see
     * each other's unflushed writes.
     */
    private SharedPrefCache mSharedPrefs;
    private final Context mContext;

    /**
     * With a null key, save returns false, load returns null, isExist returns false and remove
     * does nothing.
     */
    private final String mSharedPrefsKey;
    /**
     * Type code that selects the switch branch in both directions and must equal
     * ConfigValue.getType() on save. Codes 1, 7, 8, 14, 16, 32, 64 and 128 are handled; any other
     * code saves nothing and loads null.
     */
    private final int mType;
    /**
     * When true, the key gets "_" plus the input source, e.g. key "k" with input 1281 becomes
     * "k_1281", and input source 0 is refused.
     */
    private final boolean mScopeInput;

    /**
     * The four delimiters divide the string forms below. ":" separates array items, "@" comes
     * before an enum index, ";" comes before a range, and "," separates the range minimum from the
     * maximum.
     */
    private static final String PREF_ARRAY_ITEM_DELIMITER = ":";
    private static final String PREF_ENUM_DELIMITER = "@";
    private static final String PREF_RANGE_DELIMITER = ";";
    private static final String PREF_RANGE_VALUE_DELIMITER = ",";

    public SharedPrefConfigStorageHelper(Context context, String sharedPrefKey, int type) {
        this(context, sharedPrefKey, type, false);
    }

    public SharedPrefConfigStorageHelper(Context context, String sharedPrefKey,
                                         int type, boolean scopeInput) {
        mContext = context;
        // The cache is looked up once, so every later call from this helper goes through the same
        // per-context instance.
        mSharedPrefs = SharedPrefCacheManager.getInstance().getCache(mContext);
        mSharedPrefsKey = sharedPrefKey;
        mType = type;
        mScopeInput = scopeInput;
    }

    @Override
    public boolean save(ConfigValue data) {
        // Input source 0 stands for no input, so on an input-scoped helper this overload always
        // fails.
        return save(0, data);
    }

    @Override
    public boolean save(int inputSource, ConfigValue configValue) {
        boolean result = false;

        if (mSharedPrefsKey == null) {
            Log.e(TAG, "save(): No Key assigned to preference.");
            result = false;
        } else if (configValue == null || configValue.getType() != mType) {
            Log.e(TAG, "save(): failed saving ConfigValue - " + (configValue == null ?
                    "ConfigValue is null" : "mismatched types: " + mType + "!=" +
                    configValue.getType()));
            result = false;
        } else {
            // Can still return false: a scoped helper called without an input, an unhandled type
            // code, or a failed Base64 string conversion.
            result = setPreference(inputSource, configValue);
        }

        return result;
    }

    @Override
    public ConfigValue load() {
        // As with save, source 0 makes an input-scoped helper log an error and return null.
        return load(0);
    }

    @Override
    public ConfigValue load(int inputSource) {

        ConfigValue result = null;

        if (mSharedPrefsKey == null) {
            Log.e(TAG, "load(): No Key assigned to preference.");
            result = null;
        } else {
            result = getConfigValue(inputSource);
        }

        return result;
    }

    /**
     * @return true if value exists in SharedPreferences.
     */
    public boolean isExist() {

        boolean result = false;

        if (mSharedPrefsKey != null) {
            // Checks only the unsuffixed key. For an input-scoped helper this does not look at the
            // per-input entries such as "k_1281".
            if (mSharedPrefs.contains(mSharedPrefsKey)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Remove a Setting from the system storage.
     *
     * @return always true
     */
    public boolean remove() {

        boolean result = true;

        // Removes only the unsuffixed key and, per the contract above, reports true whether or not
        // anything was removed.
        if (mSharedPrefsKey != null && mSharedPrefs.contains(mSharedPrefsKey)) {
            mSharedPrefs.remove(mSharedPrefsKey);
        }

        return result;
    }

    /**
     * Get a ConfigValue from a pre-saved key stored in Shared Preferences.
     *
     * NOTE: This must use a parsing scheme that cannot be altered without
     * changing this method accordingly. The scheme is as follows:
     * --------------
     * Ints and booleans are stored as their native preference types, strings as they are.
     * Int arrays are stored as integers separated by ":"
     * IntRanges are stored as "value;rangestart,rangeend"
     * IntArrRanges are stored as "intarray;rangestart,rangeend"
     * EnumIdx's are stored as intarray@idx
     * Byte arrays are stored as a Base64 encoded string.
     *
     * @param inputSource Input Source Id
     *
     * @return ConfigValue a ConfigValue holding the translated value according to the given Key.
     */
    private ConfigValue getConfigValue(int inputSource) {

        // A local copy takes the scope suffix, so the field keeps its base key for later calls.
        String sharedPrefKey = mSharedPrefsKey;

        if (mScopeInput) {
            if (inputSource == 0) {
                Log.e(TAG, "Attempt to read input scoped preference " + sharedPrefKey
                    + " without input");
                return null;
            }
            // For example, base key "k" with input source 1281 reads "k_1281".
            sharedPrefKey += "_" + Integer.toString(inputSource);
        }

        ConfigValue confValue = null;

        String valueString = null;
        String arrayString = null, optString = null;
        String[] valueArr = null, arrayStringArr = null;

        int[] arrayOfInts = null;
        int[] arrRangeArr = null;
        byte[] arrOfBytes = null;

        // An absent key yields null rather than a default ConfigValue, so callers must handle
        // null.
        if (mSharedPrefs.contains(sharedPrefKey)) {

            switch (mType) {

                case 16: // byte array
                    arrayString =
                            String.valueOf(mSharedPrefs.getString(sharedPrefKey, null));


                    if (arrayString != null) {
                        try {
                            // Stored text is Base64-decoded back into bytes, the reverse of the
                            // encode in setPreference.
                            arrOfBytes = Base64.decode(arrayString.getBytes("UTF-8"),
                                    Base64.DEFAULT);
                            confValue = new ConfigValue(arrOfBytes);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, "getConfigValue() failed to decode bytes: " + arrayString, e);
                        }
                    }

                    break;

                case 128: // int array with enum index
                    arrayString =
                            String.valueOf(mSharedPrefs.getString(sharedPrefKey, null));


                    // For "3:5:9@1", splitting on "@" gives "3:5:9" and "1", which parse to the
                    // array {3, 5, 9} with index 1. Text without exactly one "@" split leaves the
                    // result null.
                    valueArr = arrayString.split(PREF_ENUM_DELIMITER);
                    if (valueArr.length == 2) {
                        valueString = valueArr[0];
                        optString = valueArr[1];

                        if (valueString != null && optString != null) {
                            try {
                                valueArr = valueString.split(PREF_ARRAY_ITEM_DELIMITER);
                                arrayOfInts = new int[valueArr.length];
                                for (int ii = 0; ii < valueArr.length; ++ii){
                                    arrayOfInts[ii] = Integer.parseInt(valueArr[ii]);
                                }

                                // A bad number in either part is caught below and leaves the
                                // result null.
                                confValue =
                                        new ConfigValue(arrayOfInts, Integer.parseInt(optString));
                            } catch (NumberFormatException nfe) {
                                Log.e(TAG, "getConfigValue() failed to parse ints for enum: "
                                        + valueString + " option: " + optString, nfe);
                            }
                        }
                    }

                    break;

                case 14: // int array with range
                    arrayString =
                            String.valueOf(mSharedPrefs.getString(sharedPrefKey, null));

                    // For "1:2;0,10", the split gives "1:2" and "0,10", which parse to the array
                    // {1, 2} with range 0 to 10.
                    valueArr = arrayString.split(PREF_RANGE_DELIMITER);
                    if (valueArr.length == 2 ) {
                        valueString = valueArr[0];
                        optString = valueArr[1];

                        if (valueString != null && optString != null) {
                            try {
                                arrayStringArr = valueString.split(PREF_ARRAY_ITEM_DELIMITER);
                                arrayOfInts = new int[arrayStringArr.length];
                                for (int ii = 0; ii < arrayStringArr.length; ++ii) {
                                    arrayOfInts[ii] = Integer.parseInt(arrayStringArr[ii]);
                                }

                                arrayStringArr = optString.split(PREF_RANGE_VALUE_DELIMITER);
                                arrRangeArr = new int[arrayStringArr.length];
                                for (int ii = 0; ii < arrayStringArr.length; ++ii) {
                                    arrRangeArr[ii] = Integer.parseInt(arrayStringArr[ii]);
                                }

                                // The range part must hold exactly two numbers, so "1:2;0" parses
                                // but yields null.
                                if (arrRangeArr.length == 2) {
                                    confValue = new ConfigValue(arrayOfInts,
                                            arrRangeArr[0], arrRangeArr[1]);
                                }
                            } catch (NumberFormatException nfe) {
                                Log.e(TAG, "getConfigValue() failed to parse ints for array: "
                                        + valueString + " range: " + optString, nfe);
                            }
                        }
                    }


                    break;

                case 8: // int array
                    arrayString =
                            String.valueOf(mSharedPrefs.getString(sharedPrefKey, null));


                    // An empty string skips this branch and yields null, so an empty array saved
                    // as "" loads back as null.
                    if (arrayString != null && arrayString.length() > 0) {
                        try {
                            arrayStringArr = arrayString.split(PREF_ARRAY_ITEM_DELIMITER);
                            arrayOfInts = new int[arrayStringArr.length];
                            for (int ii = 0; ii < arrayStringArr.length; ++ii){
                                arrayOfInts[ii] = Integer.parseInt(arrayStringArr[ii]);
                            }
                            confValue = new ConfigValue(arrayOfInts);
                        } catch (NumberFormatException nfe) {
                            Log.e(TAG, "getConfigValue() failed to parse ints: " + arrayString, nfe);
                        }
                    }
                    break;

                case 7: // ranged int
                    valueString =
                            String.valueOf(mSharedPrefs.getString(sharedPrefKey, null));

                    // For "5;0,10", the value is 5, the minimum 0 and the maximum 10.
                    valueArr = valueString.split(PREF_RANGE_DELIMITER);

                    if (valueArr.length == 2) {
                        valueString = valueArr[0];
                        optString = valueArr[1];

                        if (valueString != null && optString != null) {
                            try {
                                arrayStringArr = optString.split(PREF_RANGE_VALUE_DELIMITER);
                                arrayOfInts = new int[arrayStringArr.length];
                                for (int ii = 0; ii < arrayStringArr.length; ++ii) {
                                    arrayOfInts[ii] = Integer.parseInt(arrayStringArr[ii]);
                                }

                                // Only a two-number range produces a value; "5;0,10,20" yields
                                // null.
                                if (arrayOfInts.length == 2) {
                                    confValue = new ConfigValue(Integer.parseInt(valueString),
                                            arrayOfInts[0], arrayOfInts[1]);
                                }
                            } catch (NumberFormatException nfe) {
                                Log.e(TAG,
                                        "getConfigValue() failed to parse ints for value: "
                                                + valueString + " range: " + optString, nfe);
                            }
                        }
                    }
                    break;

                case 32: // string
                    confValue = new ConfigValue(String.valueOf(mSharedPrefs.getString(sharedPrefKey, null)));
                    break;

                case 64: // boolean

                    // Reached only after contains() succeeded, so the false default applies only
                    // when the stored or cached value is not a boolean.
                    confValue = new ConfigValue(Boolean.valueOf
                            (mSharedPrefs.getBoolean(sharedPrefKey, false)));

                    break;

                case 1: // int

                    // Likewise, 0 is returned only when the entry holds no int.
                    confValue = new ConfigValue(Integer.valueOf
                            (mSharedPrefs.getInt(sharedPrefKey, 0)));

                    break;

                // Unknown type codes fall through and return null.
                default:

                    break;
            }
        }

        return confValue;
    }

    /**
     * Stores the given value under this helper's preference key.
     *
     * NOTE: This must use a parsing scheme that cannot be altered without
     * changing this method accordingly. The scheme is as follows:
     * --------------
     * Ints and booleans are stored as their native preference types, strings as they are.
     * Int arrays are stored as integers separated by ":"
     * IntRanges are stored as "value;rangestart,rangeend"
     * IntArrRanges are stored as "intarray;rangestart,rangeend"
     * EnumIdx's are stored as intarray@idx
     * Byte arrays are stored as a Base64 encoded string.
     *
     * @param configValue A ConfigValue to be stored
     * @return A boolean that is true if the value was set
     */
    private boolean setPreference(int inputSource, ConfigValue configValue) {

        boolean isPrefSaved = false;

        // The key is built exactly as in getConfigValue, so reads and writes use the same suffixed
        // key.
        String sharedPrefKey = mSharedPrefsKey;

        if (mScopeInput) {
            if (inputSource == 0) {
                Log.e(TAG, "Attempt to write input scoped preference " + sharedPrefKey
                    + " without input");
                return isPrefSaved;
            }
            sharedPrefKey += "_" + Integer.toString(inputSource);
        }

        int[] arrayOfInts;
        StringBuffer buffer;

        switch (mType) {

            case 16: // byte array
                byte[] bytes = configValue.getByteArrayValue();
                try {
                    // Bytes are Base64-encoded and then turned into text, because the cache only
                    // holds strings, ints and booleans.
                    mSharedPrefs.putString(sharedPrefKey, new String
                            (Base64.encode(bytes,
                                    Base64.DEFAULT), "UTF-8"));
                    isPrefSaved = true;
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "setPreference() failed to encode bytes: " + configValue.toString(), e);
                }

                break;

            case 128: // int array with enum index
                arrayOfInts = configValue.getIntArrayValue();

                buffer = new StringBuffer("");

                // All items but the last get a trailing ":", and the last is followed by "@" and
                // the index, so {3, 5, 9} with index 1 becomes "3:5:9@1". The array must be
                // non-empty, since its last element is read at length - 1.
                for (int ii = 0; ii < arrayOfInts.length - 1; ++ii) {
                    buffer.append(arrayOfInts[ii]).append(PREF_ARRAY_ITEM_DELIMITER);
                }

                buffer.append(arrayOfInts[arrayOfInts.length - 1]).append(PREF_ENUM_DELIMITER)
                  .append(configValue.getIntValue());
                mSharedPrefs.putString(sharedPrefKey, buffer.toString());
                isPrefSaved = true;

                break;

            case 14: // int array with range
                arrayOfInts = configValue.getIntArrayValue();

                buffer = new StringBuffer("");

                for (int ii = 0; ii < arrayOfInts.length - 1; ++ii) {
                    buffer.append(arrayOfInts[ii]).append(PREF_ARRAY_ITEM_DELIMITER);
                }

                // Same item layout, then the range, so {1, 2} with minimum 0 and maximum 10
                // becomes "1:2;0,10". The array again must be non-empty.
                buffer.append(arrayOfInts[arrayOfInts.length - 1]).append(PREF_RANGE_DELIMITER)
                        .append(configValue.getMinValue()).append(PREF_RANGE_VALUE_DELIMITER)
                        .append(configValue.getMaxValue());
                mSharedPrefs.putString(sharedPrefKey, buffer.toString());
                isPrefSaved = true;

                break;

            case 8: // int array
                arrayOfInts = configValue.getIntArrayValue();

                buffer = new StringBuffer("");

                // The guard lets an empty array be stored as an empty string instead of indexing
                // element -1.
                if (arrayOfInts.length > 0) {
                    for (int ii = 0; ii < arrayOfInts.length - 1; ++ii) {
                        buffer.append(arrayOfInts[ii]).append(PREF_ARRAY_ITEM_DELIMITER);
                    }

                    buffer.append(arrayOfInts[arrayOfInts.length - 1]);
                }

                mSharedPrefs.putString(sharedPrefKey, buffer.toString());
                isPrefSaved = true;

                break;

            case 1: // int
                // Stored as a native int, matching the getInt read in getConfigValue.
                mSharedPrefs.putInt(sharedPrefKey, configValue.getIntValue());
                isPrefSaved = true;

                break;

            case 64: // boolean
                mSharedPrefs.putBoolean(sharedPrefKey, configValue.getBooleanValue());
                isPrefSaved = true;

                break;

            case 32: // string
                mSharedPrefs.putString(sharedPrefKey, configValue.getStringValue());
                isPrefSaved = true;

                break;

            case 7: // ranged int
                Log.d(TAG, "Saving ranged int!!!");
                buffer = new StringBuffer("");

                // Produces "value;min,max", e.g. 5 with range 0 to 10 gives "5;0,10".
                buffer.append(configValue.getIntValue());
                buffer.append(PREF_RANGE_DELIMITER);
                buffer.append(configValue.getMinValue());
                buffer.append(PREF_RANGE_VALUE_DELIMITER);
                buffer.append(configValue.getMaxValue());
                mSharedPrefs.putString(sharedPrefKey, buffer.toString());
                isPrefSaved = true;
                Log.d(TAG, "Saving ranged int!!! DONE");

                break;

            // Unknown type codes write nothing and return false.
            default:

                break;
        }

        return isPrefSaved;
    }
}

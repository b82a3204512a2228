/*
 * Represents one configuration value that can be pushed to hardware through TvNative and stored
 * through a list of storage helpers. set checks canSet, converts the value to its native form and
 * calls the native setter for hardware-related options; only when that returns 0 does it record
 * the value and save it through each non-native helper. get asks the helpers in order and converts
 * the first value found back to user form. syncToHw pushes the value from the SharedPref helper to
 * hardware, and verifyInitValue seeds that helper when it is empty.
 */
package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.service.handlers.TvNative;

import java.util.List;

public abstract class AbstractConfigOption implements IConfigOption {

    private static final String TAG = AbstractConfigOption.class.getSimpleName();

    private static final boolean DEBUG = false;

    protected int configKey;

    protected int inputSrc;

    protected ConfigValue mValue;

    protected ConfigValue mInitValue;

    protected List<IConfigStorageHelper> mStorageHelpers;

    protected int mFlags = 0;

    protected boolean isHwRelated;

    protected String mName;

    public AbstractConfigOption(ConfigValue v, List<IConfigStorageHelper> helpers, int mode,
            int inputSrc, int configKey) {
        // Marked hardware-related before init runs, so a mode 0 construction never writes the
        // initial value through set here.
        this.mStorageHelpers = helpers;
        this.inputSrc = inputSrc;
        this.configKey = configKey;
        setHwRelation(true);
        init(v, mode);
    }

    public void init(ConfigValue v, int mode) {
        mInitValue = v;
        // Mode 0 saves the initial value only for options that are not hardware-related. Mode 1
        // loads the stored value into mValue. Any other mode only records mInitValue.
        if (mode == 0) {
            if (!isHwRelated) {
                set(v);
            }
        } else {
            if (mode == 1) {
                mValue = get();
            }
        }

    }

    @Override
    public int set(int inputSource, ConfigValue v) {
        int result = 0;
        // If canSet rejects the value, the method returns -22 and nothing is written.
        if (canSet(v)) {
            if (isHwRelated) {
                ConfigValue cv = convertForNative(v);
                // The native call uses this option's own inputSrc field, while the helpers below
                // save under the inputSource argument.
                result = TvNative.config_setOption_native(this.inputSrc, this.configKey, cv);
                Log.d(TAG, "Setting 0x" + Integer.toHexString(configKey)
                        + " to HW, result=" + result);
            }

            // Options that are not hardware-related skip the native call, so result stays 0 and
            // they go straight to storage.
            if (result == 0) {
                if (mStorageHelpers != null) {
                    // mValue is updated before the saves. If one save fails, the method returns
                    // -10001, but mValue and any earlier helpers already hold the new value.
                    mValue = v;
                    for (IConfigStorageHelper helper : mStorageHelpers) {
                        if (helper instanceof NativeConfigStorageHelper) {
                            // Native storage helpers are skipped; the native side is reached only
                            // through the TvNative call above.
                            continue;
                        }

                        if (helper instanceof SharedPrefConfigStorageHelper) {
                            Log.d(TAG, "Saving 0x" + Integer.toHexString(configKey)
                                + " to SharedPref");
                        }

                        if (!helper.save(inputSource, v)){
                            return -10001;
                        }
                    }
                }
            }
        } else {
            result = -22;
        }
        return result;
    }

    @Override
    public int verifyInitValue(ConfigValue v) {
        int result = 0;
        // Touches no hardware. It writes v only to SharedPref helpers that have nothing stored
        // yet, so values that already exist are kept.
        if (canSet(v)) {
            if (mStorageHelpers != null) {
                mValue = v;
                for(IConfigStorageHelper helper : mStorageHelpers){
                    if (helper instanceof SharedPrefConfigStorageHelper) {
                        ConfigValue value = helper.load();

                        if(value == null) {
                            if (!helper.save(v)){
                                return -10001;
                            }
                        }
                    }
                }
            }
        } else {
            result = -22;
        }
        return result;
    }

    @Override
    public ConfigValue get(int inputSrc) {
        ConfigValue value = null;
        if (mStorageHelpers != null) {
            for (IConfigStorageHelper helper : mStorageHelpers) {
                // The first helper that returns a non-null value wins, so the list order sets the
                // priority. If no helper has a value, convertForUser receives null and returns
                // null.
                value = helper.load(inputSrc);
                if (value != null) {
                    break;
                }
            }
        }
        return convertForUser(value);
    }

    private ConfigValue get() {
        return get(0);
    }

    private int set(ConfigValue v) {
        return set(0, v);
    }

    @Override
    public int syncToHw(int inputSrc) {
        int result = 0;
        // Only options persisted in storage can be synchronized
        if ((mFlags & 6) == 0) {
            result = -22;
        } else {
            ConfigValue value = null;
            if (mStorageHelpers != null) {
                for (IConfigStorageHelper helper : mStorageHelpers) {
                    // Only the first SharedPref helper is consulted. If there is none, or it
                    // returns null, result stays 0 and nothing is sent.
                    if (helper instanceof SharedPrefConfigStorageHelper) {
                        value = helper.load(inputSrc);
                        break;
                    }
                }
            }
            if (value != null) {
                if (isHwRelated) {
                    ConfigValue cv = convertForNative(value);
                    result = TvNative.config_setOption_native(this.inputSrc, this.configKey, cv);
                    Log.d(TAG, "Option 0x" + Integer.toHexString(configKey)
                            + " synchronized to HW, result=" + result);
                }
            }
        }
        return result;
    }

    protected boolean canSet(ConfigValue v) {
        // The default accepts any value; subclasses narrow it by type.
        return true;
    }

    @Override
    public void setHwRelation(boolean val) {
        isHwRelated = val;
    }

    @Override
    public boolean isSet() {
        return mValue != null;
    }

    @Override
    public String toString() {
        // Reads from storage on every call, through get(0).
        return "value = " + get();
    }

    @Override
    public int getFlags() {
        return mFlags;
    }

    @Override
    public void setFlags(int flags) {
        this.mFlags = flags;
    }

    public int getType() {
        ConfigValue cv = get();
        // Throws NullPointerException when no helper has a stored value, because get then returns
        // null.
        return cv.getType();
    }

    // Internal
    private ConfigValue convertForNative(ConfigValue value) {
        // Type 1 becomes boolean (64) only when mValue is boolean; then int 1 maps to true and any
        // other int to false. Types 7 and 128 with range 0..1 become boolean, so value 1 gives
        // true; a range such as 0..100 with value 50 gives int (1) with 50. Type 14 becomes int
        // array (8). Type 32 becomes the string's bytes (16) in the default charset. Other types
        // pass through unchanged.
        ConfigValue instance = null;
        if (value != null) {
            int type = value.getType();
            switch (type) {
                case 1:
                    if (mValue != null && mValue.getType() == 64) {
                        instance = ConfigValue.getInstance(64);
                        instance.setBooleanValue(value.getIntValue() == 1 ? true : false);
                    } else {
                        instance = value;
                    }
                    break;
                case 7:
                case 128:
                    if (value.getMaxValue() == 1 && value.getMinValue() == 0) {
                        instance = ConfigValue.getInstance(64);
                        instance.setBooleanValue(value.getIntValue() == 1 ? true : false);
                    } else {
                        instance = ConfigValue.getInstance(1);
                        instance.setIntValue(value.getIntValue());
                    }
                    break;
                case 14:
                    instance = ConfigValue.getInstance(8);
                    instance.setIntArrayValue(value.getIntArrayValue());
                    break;
                case 32:
                    instance = ConfigValue.getInstance(16);
                    if (value.getStringValue() != null) {
                        instance.setByteArrayValue(value.getStringValue().getBytes());
                    }
                    break;
                default:
                    instance = value;
                    break;
            }
        }
        return instance;
    }

    /**
     * Mirrors convertForNative and adds byte array (16) to string (32). A string (32) is returned
     * as it is.
     */
    private ConfigValue convertForUser(ConfigValue value) {
        ConfigValue instance = null;
        if (value != null) {
            int type = value.getType();
            switch (type) {
                case 1:
                    // The boolean mapping depends on mValue, so while mValue is still null, for
                    // example during a mode 1 init, an int comes back unchanged.
                    if (mValue != null && mValue.getType() == 64) {
                        instance = ConfigValue.getInstance(64);
                        instance.setBooleanValue(value.getIntValue() == 1 ? true : false);
                    } else {
                        instance = value;
                    }
                    break;
                case 7:
                case 128:
                    if (value.getMaxValue() == 1 && value.getMinValue() == 0) {
                        instance = ConfigValue.getInstance(64);
                        instance.setBooleanValue(value.getIntValue() == 1 ? true : false);
                    } else {
                        instance = ConfigValue.getInstance(1);
                        instance.setIntValue(value.getIntValue());
                    }
                    break;
                case 14:
                    instance = ConfigValue.getInstance(8);
                    instance.setIntArrayValue(value.getIntArrayValue());
                    break;
                case 16:
                    instance = ConfigValue.getInstance(32);
                    if (value.getByteArrayValue() != null) {
                        // Decodes with the platform default charset, the same one getBytes uses in
                        // convertForNative.
                        instance.setStringValue(new String(value.getByteArrayValue()));
                    }
                    break;
                case 32:
                default:
                    instance = value;
                    break;
            }
        }
        return instance;
    }

    @Override
    public void setName(String n) {
        this.mName = n;
    }

    @Override
    public String getName() {
        return this.mName;
    }
}

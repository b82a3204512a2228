package com.fenmevik.tv.common;

import android.util.Log;

import java.util.Hashtable;

/**
 * Forwards get, set and isSet to one of several registered options, chosen by the current int
 * value of the user option.
 */
public class CompositeConfigOption extends AbstractConfigOption {
	private static final String TAG = CompositeConfigOption.class.getSimpleName();
	
	IConfigOption mUserConfigOption = null;
	/**
	 * Stays -1 until the first get or set, so isSet() is false before then unless an option is
	 * registered under -1.
	 */
	int mKey =-1;
	protected Hashtable<Integer,IConfigOption> mConfigOptions = null;
	
	/********************************************************
	 * Initialization
	 ********************************************************/
	public CompositeConfigOption(IConfigOption userConfigOption,
								 int type,
								 int options,
								 int inputSrc,
								 int configKey) {
		// The base value is a default ConfigValue of the given type, and no storage helpers are
		// passed; getInstance gives null for an unknown type.
		super(ConfigValue.getInstance(type),
			  null,
			  options,
			  inputSrc,
			  configKey);
		mUserConfigOption = userConfigOption;
		mConfigOptions = new Hashtable<Integer,IConfigOption>();
	}

	/********************************************************
	 * IConfigOption implementation
	 ********************************************************/
	@Override
	public int set(int inputSrc, ConfigValue v) {
		final int result;
		if (mConfigOptions == null || mConfigOptions.isEmpty()) {
			Log.e(TAG, "set() error!. for configKey: "+Integer.toHexString(configKey)+"ther is no simple options present!");
			// -22 covers all three failures: nothing registered, no value from the user option, or
			// no option under the selected key.
			return -22;
		}
		
		ConfigValue userVal = mUserConfigOption.get(inputSrc);
		if (userVal != null) {
			// The key is stored, so a later isSet() reports on the option picked by the most
			// recent get or set.
			setKey(userVal.getIntValue());
			IConfigOption option = mConfigOptions.get(mKey);
			if (option!=null) {
				result = option.set(inputSrc, v);
			} else {
				result = -22;
			}
		} else {
			Log.e(TAG, "set() error!. for configKey: "+Integer.toHexString(configKey)+"Could not get the current value of userOption"+Integer.toHexString(configKey));
			result = -22;
		}
		
		return result;
	}

	@Override
	public ConfigValue get(int inputSrc) {
		ConfigValue v = null;
		if (mConfigOptions != null && !mConfigOptions.isEmpty()) {
			//find which option should be used
			ConfigValue userVal = mUserConfigOption.get(inputSrc);
			if (userVal != null) {
				setKey(userVal.getIntValue());
				IConfigOption option = mConfigOptions.get(mKey);
				if (option!=null) {
					//call the option.get() method of the correct option which is specifed by key
					v = option.get(inputSrc);
				}
			}
		}
		// Null when nothing is registered, the user option gives no value, or no option matches
		// the key.
		return v;
	}
	
	@Override
	public boolean isSet() {
		boolean isSet = false;
		if (mConfigOptions != null && !mConfigOptions.isEmpty()) {
			IConfigOption option = mConfigOptions.get(mKey);
			if (option!=null) {
				isSet = option.isSet();
			} 
		}
		return isSet;
	}
	
	/********************************************************
	 * Optional Helpers for CompositeConfigOption
	 ********************************************************/
	/**
	 * Set the key within the list of ConfigOptions which should get selected
	 */
	public void setKey(final int key) {
		this.mKey = key;
	}
	
	/**
	 * Set the ConfigOption which will supply the values which the user supplies. This is the user's option which
	 * will modify the values from the underlying configOption.
	 */
	public void setUserConfigOption(IConfigOption configOption) {
		this.mUserConfigOption = configOption;
	}
	
	/**
	 * Add a ConfigOption specified by key to the list of ConfigOptions for which the system can select.
	 */
	public boolean add(final int key, IConfigOption option) {
		boolean added = false;
		
		if ((option!=null)) {
			 // An option already under the same key is replaced; a null option is not added and
			 // false is returned.
			 mConfigOptions.put(key, option);
			 added=true;
		}
		
		return added;
	}
	
	/**
	 * Removes the configOption specied by its' key from the list of ConfigOptions which can be selected
	 */
	public boolean remove(final int key) {
		boolean removed = false;
		if (mConfigOptions != null && !mConfigOptions.isEmpty()) {
			IConfigOption o = mConfigOptions.remove(key);
			if (o!=null) 
				removed = true;
		}
		return removed;
	}
}

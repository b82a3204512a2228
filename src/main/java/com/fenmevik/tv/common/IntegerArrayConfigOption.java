package com.fenmevik.tv.common;

import com.fenmevik.tv.common.ConfigValue.ConfigValueType;

import java.util.List;

/**
 * This class generally provides a simple wrapper for an array of integer value that can be referenced
 * and manipulated by the user.
 *
 */
public class IntegerArrayConfigOption extends AbstractConfigOption {
	private static final String TAG = IntegerArrayConfigOption.class.getSimpleName();

	
	/**************************************************************************************************
	 * Initalization 
	 **************************************************************************************************/

	/**
	 * Class to support an array of integers
	 * 
	 * @param values
	 * @param listOfStorageHelpers
	 */
	public IntegerArrayConfigOption(int[] values,  List<IConfigStorageHelper> listOfStorageHelpers,  int options, int inputSrc, int configKey) {
		// The caller's array is wrapped without copying.
		super(new ConfigValue(values), listOfStorageHelpers, options, inputSrc, configKey);
	}
	
	
	/**
	 * Check that the value input is of the correct type.
	 */
	@Override
	public boolean canSet(ConfigValue v) {
		// Accepts only TYPE_INT_ARRAY with a non-null array, so TYPE_RANGED_INT_ARRAY is refused.
		// Length and element values are not checked.
		return ((v.getIntArrayValue() != null) && (v.getType() == ConfigValueType.TYPE_INT_ARRAY));
	}

}

package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.common.ConfigValue.ConfigValueType;

import java.util.List;

/**
 *  Generally provides a simple wrapper around an array of integers which are bounded by the same minimum and maximum values. 
 */
public class IntegerArrayRangeConfigOption extends AbstractConfigOption {

	private int minVal;
	private int maxVal;
	/**
	 * Fixed by the first canSet call that carries an int array, not by the constructor's values.
	 */
	private int arrayLength;
	private boolean inited = false;
	private final static boolean DEBUG = false;
	private final static String TAG = IntegerArrayRangeConfigOption.class.getSimpleName();
	
	
	/*************************************************************************************************
	 * Initialization 
	 *************************************************************************************************/

	
	/**
	 * Creates an Configuration option for an array of integers whose elements are all bounded by the same minimum and maximum values. 
	 * 
	 * @param values : The default values to initialize the array with.
	 * 
	 * @param minVal : The minimum value which each array element must take on.
	 * @param maxVal : The maxinum value which each array element must take on.
	 * @param listOfStorageHelpers : 
	 * @param options
	 * @param inputSrc
	 * @param configKey
	 */
	public IntegerArrayRangeConfigOption(int[] values, int minVal, int maxVal, List<IConfigStorageHelper> listOfStorageHelpers, 
			int options,
			int inputSrc, int configKey) {
		// minVal and maxVal are not checked against the initial values, which are wrapped as a
		// plain TYPE_INT_ARRAY.
		super(new ConfigValue(values), listOfStorageHelpers,  options, inputSrc, configKey);


		
		this.minVal = minVal;
		this.maxVal = maxVal;
		
	}
	

	/**
	 * Allow setting of this value if each element of the array is greater than or equal to the min value and less than or equal to the max value. 
	 */
	@Override
	public boolean canSet(ConfigValue v) {
		/** IntegerArrayRangeConfigOption natures:
			1. The length of the array passed in first is the final length
			2. Every element of the array MUST lie within minVal and maxVal
		*/

		//Record the array length on the first call that carries an int array
		if (!inited && v.getIntArrayValue() != null) {
			// Its length is recorded even if that value is then rejected for its type; a value
			// without an array leaves the length to a later call and fails the checks below.
			int[] a = v.getIntArrayValue();
			arrayLength = a.length;
			inited = true;
			if(DEBUG)
				Log.d(TAG,"canSet() first time invoked for updating,lenth of value is:"+arrayLength);
		}

		boolean ok = false;
		int type = v.getType();
		
		//Only TYPE_RANGED_INT_ARRAY and TYPE_INT_ARRAY are allowed
		
		int[] values = null;
		if ((type == ConfigValueType.TYPE_RANGED_INT_ARRAY) ||
		    (type == ConfigValueType.TYPE_INT_ARRAY) ) {
			values = v.getIntArrayValue();
		} else {
	        Log.e(TAG, "canSet() returns FALSE,  type:" + v.getType() + " does not match TYPE_RANGED_INT_ARRAY || TYPE_INT_ARRAY");
			return false;
		}	

		if (values != null) {
			// For example, if the first call had 10 elements, a later array of 12 elements is
			// refused.
			if (values.length != arrayLength) {
				Log.e(TAG, "canSet() returns FALSE, input array len:" + values.length + " is != " + arrayLength);
				return false;
			} 
			
			// every element must lie within [minVal, maxVal]
			for (int value : values) {
				// Bounds are inclusive. With min 0 and max 100, the values 0 and 100 pass, while
				// -1 and 101 fail.
				if ((value < minVal) || (value > maxVal)) {
					Log.e(TAG, "canSet() returns FALSE, value:" + value + " does not meet min:" + minVal + " max:" + maxVal);
					return false;
				}
				
			}
			
			return true;
			}
		// Reached only when the type matches but the array is null.
		Log.e(TAG, "canSet() returns FALSE,  type:" + v.getType() + " does not match TYPE_RANGED_INT_ARRAY || TYPE_INT_ARRAY");
		return false;
	}
}

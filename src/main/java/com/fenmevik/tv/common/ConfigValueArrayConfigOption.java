package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.common.ConfigValue.ConfigValueType;
import com.fenmevik.tv.service.handlers.TvNative;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Config Option which supports a program defined array where each element has its own, min, max, and values
 * which might reside in a different storage. 
 *
 */
public class ConfigValueArrayConfigOption extends AbstractConfigOption {
	private static final String TAG = ConfigValueArrayConfigOption.class.getSimpleName();
	private static final boolean DEBUG = false;

	/***********************************************************************************************
	 * Initialization
	 * 
	 ***********************************************************************************************/
	private final int mType = ConfigValueType.TYPE_INT_ARRAY;
	
	private final List<ConfigValue> mValues;
	private final List<List<IConfigStorageHelper>> mListOfStoragesHelpers;
	
	/**
	 * Creates a ConfigValueArrayConfigOption with independent elements that each of which can 
	 * be specified by their own storage element
	 * 
	 * @param values
	 * 			To specify the initial value of all of the array elements
	 * @param listOfHelpers
	 * 			To specify a list of lists of storage; that is, each element in the array is itself a list of storage locations 
	 * 			helpers which will load and save the array's values in each of their respective storage locations in index order.
	 * 			
	 * @param options 
	 * 			0 sets the initial values, 1 loads the current value from storage
	 * 
	 * @param inputSrc
	 * 			The source associated with this configOption
	 * @param configKey
	 * 			The routing key associated with this configOption
	 */
	public ConfigValueArrayConfigOption(List<ConfigValue> values, List<List<IConfigStorageHelper>> listOfHelpers, int options, int inputSrc,
			int configKey) {
		// The base value is an int array of values.size() zeros. Each element's storage list lives
		// in mListOfStoragesHelpers instead of the base class.
		super(new ConfigValue(new int[values.size()]), null, options, inputSrc, configKey);
	
		//Store the values
		this.mValues = values;
		this.mListOfStoragesHelpers = listOfHelpers;
		
		// options 0 pushes the initial values through set(), except for hardware-related options.
		// options 1 loads the current value from storage.
		if (options == 0) {
			if(!isHwRelated)
				set(0, convertCompositeIntegerValueListToIntArrayValue(values));
		} else if (options == 1) {	
			mValue = get(0);
		} 
	}

	/**
	 * Does nothing; initialization happens in the constructor.
	 */
	@Override 
	public void init(ConfigValue v, int inputSrc) {}

    
	@SuppressWarnings("unused")
	@Override
	public int set(int inputSource, ConfigValue v) {
		boolean success = false;
		// Stays 0 when not hardware-related, so set goes on to store mValue and save each element
		// through its own storage helpers.
		int result = 0;
		
		if (canSet(v) && mListOfStoragesHelpers!=null) {
			// mValue is replaced only after the native call succeeds, so a nonzero native result
			// keeps the previous value in mValue.
			if(isHwRelated){
				result = TvNative.config_setOption_native(inputSrc, configKey, v);
				Log.d(TAG,"Setting to HW, result="+result);
			}
			if( result == 0) {
				mValue = v;
				success = true;
				List<ConfigValue> values = convertIntArrayValueToCompositeIntegerValueList(v);
				for (int i = 0; i < values.size(); i++) {
					if (mListOfStoragesHelpers.get(i) != null) {
						for (IConfigStorageHelper helper : mListOfStoragesHelpers.get(i)) {
							if (!helper.save(inputSource, values.get(i)))
								success = false;
						}
					}
				}
			}
		}	

		if (success) {
			if (DEBUG) 
				Log.d(TAG,"set() returning success.");
			return 0;
		} else {
			Log.e(TAG,"set() returning error!:");
			// -10001 for every failure: canSet refused, no helper lists, a nonzero native
			// result, or a helper that failed to save.
			return -10001;
		}
		
	}

	
	@Override
	public ConfigValue get(int inputSrc) {
		ConfigValue v = null;

		if (mListOfStoragesHelpers != null) {
			//Loads the value of each element from the first of its storage helpers
			IConfigStorageHelper helper = null;
			List<IConfigStorageHelper> storageHelpers = null;

			List<ConfigValue> values = new ArrayList<ConfigValue>();

			int sizeOfListOfStorageHelpers = mListOfStoragesHelpers.size();
			for (int i=0; i < sizeOfListOfStorageHelpers; i++) {
				v = null;
				storageHelpers = this.mListOfStoragesHelpers.get(i);
				if (storageHelpers != null) {

					// Only the first helper of each element's list is read; the loop breaks after
					// one load.
					for (Iterator<IConfigStorageHelper> it = storageHelpers.iterator(); it
							.hasNext();) {
						helper = it.next();
						v = helper.load();
						if (DEBUG) 
							Log.d(TAG,"storageHelpers size=" + storageHelpers.size() + ", index=" + i + ", v=" + v);
						break;
					}

				}
				if (v != null) {
					values.add(v);
				} else {
					Log.e(TAG,"value from storage is null!");
				}
			}
			
			int sizeOfValues = values.size();
			if (sizeOfValues != sizeOfListOfStorageHelpers) {
				Log.e(TAG,"size of values and size of list of storage helpers are different!");
			}
			
			if (DEBUG) {
				for( int i = 0; i < sizeOfValues; i++ ) {
					if (DEBUG) 
						Log.d(TAG,"values: "+values.get(i).toString());
				}
			}

			int[] loaded = new int[sizeOfValues];
			for (int i = 0; i < sizeOfValues; i++) {
				loaded[i] = values.get(i).getIntValue();
			}
			v = new ConfigValue(loaded);
		}
		return v;
	}

	/**
	 * The array length must equal the size of mValues. Each element must lie within the min and
	 * max of its own ConfigValue, inclusive. A null entry in mValues rejects the whole array.
	 */
	@Override
	public boolean canSet(ConfigValue v) {
		boolean ok = false;
		int type = v.getType();
		if (type == ConfigValueType.TYPE_INT_ARRAY ||
		    type == ConfigValueType.TYPE_RANGED_INT_ARRAY) {
			if((mValues!=null) && (mValues.size() == v.getIntArrayValue().length)) {
				ok = true;
				int[] indexedValue = v.getIntArrayValue();
				for (int i=0;i<indexedValue.length;i++) {
					ConfigValue internalValue = mValues.get(i);
					if (internalValue != null) {
						if ((indexedValue[i]<internalValue.getMinValue())||(indexedValue[i]>internalValue.getMaxValue())) {
							ok = false;
							break;
						}
					}else {
						ok = false;
						break;
					}
				}
				
				if (ok) {
					Log.d(TAG,"canSet() returns TRUE");
				} else {
					Log.d(TAG,"canSet() returns FALSE");
				}
			
			} else {
				Log.e(TAG,"canSet() returns FALSE. Wrong number of elements!");
			}
		} else {
		    Log.e(TAG,"canSet() returns FALSE. Unsupported type of value!");
		}
			
		return ok;
	}
	
	
	/**
	 * 
	 * Given a list of composite integer values, convert this to an intArray to be used to set the next the value
	 * @param values
	 * @return
	 */
	private ConfigValue convertCompositeIntegerValueListToIntArrayValue(List<ConfigValue> values) {
		// Copies each element's int into both mValues and the result. For example, elements
		// holding 3 and 5 give {3, 5}. The 128-element default array from getInstance is replaced
		// by out.
		ConfigValue ret = null;
		if (values != null) {
			ret = ConfigValue.getInstance(ConfigValueType.TYPE_INT_ARRAY);
			final int n = values.size();
			int[] out = new int[n];
			int v;
			ConfigValue vObj;
			for (int i=0;i<n;i++) {
				vObj = values.get(i);
				v = vObj.getIntValue();
				// An element that is not an int type refuses the set and keeps its old int, while
				// out still gets v.
				mValues.get(i).setIntValue(v);
				out[i]=v;
			}
		
			ret.setIntArrayValue(out);
		}
		return ret;
	}
	
	/**
	 * Copies the int array of v into the IConfigOption's list of values and returns that list,
	 * or null if the type or the length does not match
	 * 
	 * @param v
	 * @return
	 */
	private List<ConfigValue> convertIntArrayValueToCompositeIntegerValueList(ConfigValue v) {
		List<ConfigValue> ret = null;
		if (v != null && mValues != null) {
			ret = mValues;
			
			int[] in = new int[mValues.size()];
			
			switch (v.getType()) {
			case ConfigValueType.TYPE_INT_ARRAY:
			case ConfigValueType.TYPE_RANGED_INT_ARRAY:
				in = v.getIntArrayValue();
				break;
			default:
				Log.e(TAG,"Incompatible Type: Cannot updateConfigValue for value of type: " + v.getType());
				return null;
			}
			
			int n = mValues.size();
			
			if (n != in.length) 
				return null;
			
			for (int i=0;i<n;i++)
				mValues.get(i).setIntValue(in[i]);
		}
		return ret;
	}
	
}

/*
 * Stores one configuration value in a fixed EEPROM region, given by offset and length, through
 * native calls, converting between the Java value types and the plainer forms the native layer
 * reads and writes. save converts by the type of the value it is given, while load picks its
 * buffer from mValueType and converts the result back by mConfigType, so the two codes must
 * describe the same layout for a saved value to load back. Both input-source overloads ignore the
 * source, so every source shares one region.
 */
package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.common.ConfigValue.ConfigValueType;
import com.fenmevik.tv.service.handlers.TvNative;

/**
 * Reads from or writes to EEPROM.
 *
 */
public class EEPROMConfigStorageHelper extends AbstractConfigStorageHelper {
	private final int mValueType;
	private final int mOffset;
	private final int mLen;
	private final int mConfigType;
	
	public EEPROMConfigStorageHelper(int offset,int len, int valueType, int configtype) {
		this.mValueType = valueType;
		this.mOffset = offset;
		this.mLen = len;
		this.mConfigType = configtype;
	}

	/**
	 * Any nonzero native result counts as a failure and yields false.
	 */
	@Override
	public boolean save(ConfigValue data) {
		//JNI functions are used. If you use other implementation,change the codes here.
		int ret = TvNative.factory_writeDatatoEEprom_native(mOffset, mLen, mValueType,convertConfigValueForLowerLayer(data));
		
		if(ret!=0) {
			Log.e("StorageHelper","writeDatatoEEprom fail ret is"+ret);
			return false;
		} else {
			Log.d("StorageHelper","EEPROM save is called"+toString());
			return true;
		}
		

	}

	@Override
	public ConfigValue load() {
		
		ConfigValue cfgValue = createConfigValueForLoading();
		if(cfgValue == null){
			Log.e("StorageHelper","createConfigValueForLoading fail");
			return null;
		}
		//JNI functions are used. If you use other implementation,change the codes here.
		int ret = TvNative.factory_readDatafromEEprom_native(mOffset, mLen, mValueType,cfgValue);
		// On a nonzero native result, null is returned instead of the filled buffer.
		if(ret!=0) {
			Log.e("StorageHelper","readDatafromEEprom fail ret is"+ret);
			return null;
		} else {
			Log.d("StorageHelper","load is called:"+toString()+"|"+cfgValue.toString());
			return convertConfigValueForJavaLayer(cfgValue);
		}
		
	}

	@Override
	public boolean save(int inputSrc, ConfigValue data) {
		return save(data);
	}

	@Override
	public ConfigValue load(int inputSrc) {
		return load();
	}

	@Override
	public String toString() {
		return "EEPROMConfigStorageHelper [Offset=" + mOffset + ", Len=" + mLen
				+ ", ValueType=" + mValueType + ", ConfigType=" + mConfigType + "]";
	}	
	
	/**
	 * Ranged and enum values lose their bounds or choices, a boolean becomes the int 1 or 0, and a
	 * string becomes its bytes in the platform default charset; a type not listed, such as
	 * TYPE_VOID, gives null.
	 */
	private ConfigValue convertConfigValueForLowerLayer(ConfigValue data){
		int mtype = data.getType();
		ConfigValue resultValue = null;
		switch(mtype){
			//directly use the value
			case ConfigValueType.TYPE_INT_ARRAY:
			case ConfigValueType.TYPE_BYTE_ARRAY:
			case ConfigValueType.TYPE_INT:
				resultValue=data;
				break;
			//drop the range information
			case ConfigValueType.TYPE_RANGED_INT_ARRAY:
				resultValue=new ConfigValue(data.getIntArrayValue());
				break;
			case ConfigValueType.TYPE_INT_ENUM:
			case ConfigValueType.TYPE_RANGED_INT:
				resultValue=new ConfigValue(data.getIntValue());
				break;
			case ConfigValueType.TYPE_BOOL:
				resultValue=new ConfigValue((data.getBooleanValue()==true)?1:0);
				break;
			case ConfigValueType.TYPE_STRING:
				resultValue=new ConfigValue(data.getStringValue().getBytes());
				break;
			default:
				break;
		}
		return resultValue;
	}
	private ConfigValue convertConfigValueForJavaLayer(ConfigValue data){
		// Switches on the configured type, not on the loaded buffer's type; with TYPE_BOOL a
		// loaded int 1 becomes true and any other int becomes false.
		int mtype = mConfigType;
		ConfigValue resultValue = null;
		switch(mtype){
			//directly use the value
			case ConfigValueType.TYPE_INT_ARRAY:
			case ConfigValueType.TYPE_BYTE_ARRAY:
			case ConfigValueType.TYPE_INT:
			case ConfigValueType.TYPE_RANGED_INT_ARRAY:
			case ConfigValueType.TYPE_INT_ENUM:
			case ConfigValueType.TYPE_RANGED_INT:
				resultValue=data;
				break;
			case ConfigValueType.TYPE_BOOL:
				resultValue=new ConfigValue((data.getIntValue()==1)?true:false);
				break;
			case ConfigValueType.TYPE_STRING:
				// Decodes with the platform default charset, as getBytes() in
				// convertConfigValueForLowerLayer encodes.
				resultValue=new ConfigValue(new String(data.getByteArrayValue()));
				break;
			default:
				break;
		}
		return resultValue;
	}

	/**
	 * Codes 0 to 4 read into one int, 5 and 6 into an array of mLen ints, and 7 into mLen/4 ints;
	 * for any other code load returns null before the native call.
	 */
	private ConfigValue createConfigValueForLoading() {
		ConfigValue resultValue;
		switch(mValueType){
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				resultValue=new ConfigValue(0);
				break;
			case 5:
			case 6:
				resultValue=new ConfigValue(new int[mLen]);
				break;
			case 7:
				resultValue=new ConfigValue(new int[mLen/4]); //length is in bytes, four per int
				break;
			default:
				Log.e("StorageHelper","when load, Data type doesn't match:"+mValueType);
				resultValue=null;
		}
		return resultValue;
	}
	
}

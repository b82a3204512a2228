/*
 * Holds one configuration value tagged with a type code, where the code decides which boxed fields
 * are meaningful and which setters accept a change, and carries it across processes as a
 * Parcelable. Constructors and getInstance fix the type; setters check it by exact equality, and
 * on a mismatch they log and return false, so mType changes after construction only through
 * readFromParcel. writeToParcel and readFromParcel must walk the same type-driven field order,
 * since the parcel holds no field names. Getters for unset boxed fields fall back to 0, false,
 * Integer.MIN_VALUE or Integer.MAX_VALUE instead of failing.
 */
package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;

/** @hide */
public class ConfigValue implements Parcelable {
    private static final String TAG = "ConfigValue";
    /**
     * Length of the zero-filled arrays that getInstance makes for the array types; arrays passed
     * to the constructors keep their own length.
     */
    public static final int DEFAULT_ARRAY_LENGTH = 128;
    
    /**
     * Type codes are compared by exact equality in checkType and in the switches, not as bit
     * masks, so the ranged codes that share bits with TYPE_INT or TYPE_INT_ARRAY are separate
     * types.
     */
    public class ConfigValueType {
    	
        public static final int TYPE_VOID = 0;
        public static final int TYPE_INT = 1;
        /**
         * Evaluates to 4|2|1 = 7.
         */
        public static final int TYPE_RANGED_INT = 1<<2 | 1<<1 | TYPE_INT;
        public static final int TYPE_INT_ARRAY = 1<<3;
        /**
         * Evaluates to 4|2|8 = 14.
         */
        public static final int TYPE_RANGED_INT_ARRAY = 1<<2 | 1<<1 | TYPE_INT_ARRAY;
        public static final int TYPE_BYTE_ARRAY = 1<<4;
        public static final int TYPE_STRING = 1<<5;
        public static final int TYPE_BOOL = 1<<6;
        public static final int TYPE_INT_ENUM = 1<<7;
    };    	

	/**
	 * Parcelable requires this static CREATOR; createFromParcel goes through the private
	 * constructor, which fills the fields with readFromParcel.
	 */
	public static final Parcelable.Creator<ConfigValue> CREATOR = new Parcelable.Creator<ConfigValue>() {
    
		/**
		* Transform previously parcelled data into a ConfigValue object.
		*
		* @param source Parcel containing the previously written ConfigValue object
		*
		* @return A ConfigValue object that is immediately ready for use
		*/
		@Override
		public ConfigValue createFromParcel(Parcel source) {
		return new ConfigValue(source);
		}
		
		@Override
		public ConfigValue[] newArray(int size) {
		return new ConfigValue[size];
		}
		
	};
    

	public int getType(){
		return mType;
	}
	
	/**
	 * Exact match only, so a TYPE_RANGED_INT (7) value fails checkType(TYPE_INT) (1).
	 */
	private boolean checkType(final int type) {
		return mType == type;
	}
	
    @Override
	public int describeContents() {
		return 0;
	}  
	
	
	/**
	* Private constructor, used when reading from a parcel
	* @param source
	*/
	private ConfigValue(Parcel source) {
	readFromParcel(source);
	}
    
	/**
	 * Constructs an empty ConfigValue
	 */
	public ConfigValue() {
		// Only the type is set; every boxed field stays null, so each has*Value method returns
		// false and the getters return their defaults.
		this.mType = ConfigValueType.TYPE_VOID;
	}
	
	/**
	 * ConfigValue describing an integer value
	 * 
	 * @param v : Specifies the value
	 */
	public ConfigValue(int v) {
		this.intValue = v;
		this.mType = ConfigValueType.TYPE_INT;
	}
	
	/**
	 * ConfigValue describing a string value
	 * 
	 * @param value: Specifies the value
	 */
	public ConfigValue(final String value) {
		this.stringValue = value;
		this.mType = ConfigValueType.TYPE_STRING;
	}
	
	/**
	 * ConfigValue describing a boolean value
	 * 
	 * @param value : Specifies the value
	 */
	public ConfigValue(final boolean value) {
		this.booleanValue = value;

        if ((value == true && booleanValue.booleanValue() == false) || (value == false && booleanValue.booleanValue() == true)) {
            Log.w(TAG, "ConfigValue(): " + "input parameter " + value + " is converted to " + booleanValue.booleanValue());
            this.booleanValue = new Boolean(value);
        }
        
		this.mType = ConfigValueType.TYPE_BOOL;
        
	}
	
	/**
	 * ConfigValue describing a range of integer values
	 * 
	 * @param v : Specifies the value
	 * @param min : Specifies the minimum value
	 * @param max : Specifies the maximum value
	 */
	public ConfigValue(int v, int min, int max) {
		this.intValue = v;
		this.minValue = min;
		this.maxValue = max;
		this.mType = ConfigValueType.TYPE_RANGED_INT;
	}
	
	/**
	 * ConfigValue describing an array of integer values
	 * 
	 * @param values : Specifies the array of values
	 */
	public ConfigValue(final int[] values) {
		// The caller's array is kept by reference, not copied.
		this.intArrayValue = values;
		this.mType = ConfigValueType.TYPE_INT_ARRAY;
	}
	
	/**
	 * ConfigValue describing an array of byte values
	 * 
	 * @param values : Specifies the array of byte values
	 */
	public ConfigValue(byte[] values) {
		this.byteArrayValue = values;
		this.mType = ConfigValueType.TYPE_BYTE_ARRAY;
	}

	/**
	 * ConfigValue describing an array of integer values, one of which which is currently
	 * being used in the system. 
	 * 
	 * @param values : Specifies the array of integer values
	 * @param v : The integer value which is currently being used for this Config Parameter.
	 */
	public ConfigValue(final int[] values, final int v) {
		this.intArrayValue = values;
		// The selected value is not checked to be one of the array's elements.
		this.intValue = v;
		this.mType = ConfigValueType.TYPE_INT_ENUM;
	}

	/**
	 * ConfigValue describing a range of integer array values
	 * 
	 * @param values : Speciifys the array of values
	 * @param min : Specifies the minimum value
	 * @param max : Specifies the maximum value
	 */
	public ConfigValue(final int[] values, final int min, final int max) {
		this.intArrayValue = values;
		this.minValue = min;
		this.maxValue = max;
		this.mType = ConfigValueType.TYPE_RANGED_INT_ARRAY;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The type goes first so readFromParcel can tell which fields follow; the order below
		// (int, int array, byte array, boolean, string, then min and max) must match
		// readFromParcel step for step.
		out.writeInt(mType);
		
		if(mType == ConfigValueType.TYPE_INT||mType == ConfigValueType.TYPE_INT_ENUM||mType == ConfigValueType.TYPE_RANGED_INT){
			// For TYPE_INT_ENUM the selected value is written first, and its array of choices
			// follows below.
			out.writeInt(intValue);
        }
        if(mType == ConfigValueType.TYPE_INT_ENUM||mType == ConfigValueType.TYPE_INT_ARRAY || mType == ConfigValueType.TYPE_RANGED_INT_ARRAY){
			out.writeIntArray(intArrayValue);
        }
        if(mType == ConfigValueType.TYPE_BYTE_ARRAY){
			out.writeByteArray(byteArrayValue);
        }
        if(mType == ConfigValueType.TYPE_BOOL){
			// Written as an int, 1 for true and 0 for false, because readFromParcel decodes it by
			// comparing with 1.
			out.writeInt(booleanValue.booleanValue()?1:0);
        }
        if(mType == ConfigValueType.TYPE_STRING){
			out.writeString(stringValue);
        }
        if(mType == ConfigValueType.TYPE_RANGED_INT_ARRAY || mType == ConfigValueType.TYPE_RANGED_INT){
			// An unset bound is written as the same extreme that getMinValue and getMaxValue
			// report, so after a round trip hasMinValue() is true while getMinValue() still
			// returns Integer.MIN_VALUE.
			out.writeInt(minValue == null ? Integer.MIN_VALUE : minValue);
			out.writeInt(maxValue == null ? Integer.MAX_VALUE : maxValue);
        }
	}
	
	public void readFromParcel(Parcel in) {
		// Only the fields of the type just read are assigned; on an object that already held
		// values, fields of other types keep their old contents.
		mType = in.readInt();
		// A TYPE_VOID parcel holds nothing after the type code.
		if(mType == ConfigValueType.TYPE_VOID){
			return;
		}
	    if(mType == ConfigValueType.TYPE_INT||mType == ConfigValueType.TYPE_INT_ENUM||mType == ConfigValueType.TYPE_RANGED_INT){
			this.intValue = in.readInt();
        }
	    if(mType == ConfigValueType.TYPE_INT_ENUM||mType == ConfigValueType.TYPE_INT_ARRAY || mType == ConfigValueType.TYPE_RANGED_INT_ARRAY){
			this.intArrayValue = in.createIntArray();
        }
	    if(mType == ConfigValueType.TYPE_BYTE_ARRAY){
			this.byteArrayValue = in.createByteArray();
        }
	    if(mType == ConfigValueType.TYPE_BOOL){
			int value = in.readInt();
			// Any int other than 1 decodes as false.
			this.booleanValue = (value==1?Boolean.TRUE:Boolean.FALSE);
        }
	    if(mType == ConfigValueType.TYPE_STRING){
			this.stringValue = in.readString();
        }
	    if(mType == ConfigValueType.TYPE_RANGED_INT_ARRAY || mType == ConfigValueType.TYPE_RANGED_INT){
			this.minValue = in.readInt();
			this.maxValue = in.readInt();
        }		
	}	

	public String getStringValue() {
		return stringValue;
	}
	/**
	 * Every setter follows one pattern: it accepts only the listed type codes, and otherwise it
	 * logs, leaves the value unchanged and returns false.
	 */
	public boolean setStringValue(String v) {
        boolean ret = false;
		if (checkType(ConfigValueType.TYPE_STRING)) {
           this.stringValue = v;
           ret = true;
        } else {
            Log.e(TAG, "Incompatible Type: Cannot setStringValue for value of type: " + mType);
        }
        return ret;
	}
	public int getIntValue() {
		// Returns 0 both for a stored 0 and for a value that holds no int, such as a TYPE_STRING
		// one; hasIntValue tells the two apart.
		return hasIntValue() ? this.intValue.intValue() : 0;
	}
	public boolean setIntValue(int v) {
	    boolean ret = true;
		if( checkType(ConfigValueType.TYPE_INT) ||
			checkType(ConfigValueType.TYPE_RANGED_INT)||
			checkType(ConfigValueType.TYPE_INT_ENUM)) {
           // Stored without a comparison against minValue or maxValue, and for TYPE_INT_ENUM
           // without a check that it appears in the array.
           this.intValue = v;
        } else {
        	ret = false;
            Log.e(TAG, "Incompatible Type: Cannot setIntValue for value of type: " + mType);
        }
        return ret;
	}
	public boolean hasIntValue() {
		return this.intValue != null;
	}
	
	public byte[] getByteArrayValue() {
		return byteArrayValue;
	}
	public boolean setByteArrayValue(byte[] v) {
	    boolean ret = false;		
		if(checkType(ConfigValueType.TYPE_BYTE_ARRAY)) {
           this.byteArrayValue = v;
           ret = true;
        } else {
            Log.e(TAG, "Incompatible Type: Cannot setByteArrayValue for value of type: " + mType);
        }
        return ret;
	}
	
	public boolean getBooleanValue() {
		// Returns false when no boolean is held, as for any value not of TYPE_BOOL.
		return hasBooleanValue() ? this.booleanValue.booleanValue() : false;
	}
	
	public boolean setBooleanValue(boolean v) {
	    boolean ret = false;	
		if(checkType(ConfigValueType.TYPE_BOOL)) {
           this.booleanValue = v;
           if ((v == true && booleanValue.booleanValue() == false) || (v == false && booleanValue.booleanValue() == true)) {
                  Log.w(TAG, "setBooleanValue(): " + "input parameter " + v + " is converted to " + booleanValue.booleanValue());
                  this.booleanValue = new Boolean(v);
           } 
           ret = true;
        } else {
            Log.e(TAG, "Incompatible Type: Cannot setBooleanValue for value of type: " + mType);
        }
        return ret;
	}
	public boolean hasBooleanValue() {
		return this.booleanValue != null;
	}
	
	
	
	public int getMinValue() {
		// An unset minimum reads as Integer.MIN_VALUE, so a check such as value < getMinValue()
		// never rejects for a missing bound.
		return hasMinValue() ? this.minValue.intValue() : Integer.MIN_VALUE;
	}
	public boolean setMinValue(int v) {
		boolean ret = false;
		if(checkType(ConfigValueType.TYPE_RANGED_INT_ARRAY)||
		checkType(ConfigValueType.TYPE_RANGED_INT)) {
            this.minValue = v;
            ret = true;
        } else {
            Log.e(TAG, "Incompatible Type: Cannot setMinValue for value of type: " + mType);
        }
        return ret;
	}
	
	public boolean hasMinValue() {
		return this.minValue != null;
	}
	
	public int getMaxValue() {
		// An unset maximum reads as Integer.MAX_VALUE, so value > getMaxValue() is never true for
		// a missing bound.
		return hasMaxValue() ? this.maxValue.intValue() : Integer.MAX_VALUE;
	}
	
	public boolean setMaxValue(int maxValue) {
		boolean ret = false;
		if(checkType(ConfigValueType.TYPE_RANGED_INT_ARRAY)||
		   checkType(ConfigValueType.TYPE_RANGED_INT)) {
           this.maxValue = maxValue;
           ret = true;
        } else {
            Log.e(TAG, "Incompatible Type: Cannot setMaxValue for value of type: " + mType);
        }
        return ret;
	}
	public boolean hasMaxValue() {
		return this.maxValue != null;
	}
	
	
	/**
	 * Returns the stored array itself, so writing into it changes this value.
	 */
	public int[] getIntArrayValue() {
		return intArrayValue;
	}
	
	/**
	 * Accepted for TYPE_INT_ENUM, TYPE_INT_ARRAY and TYPE_RANGED_INT_ARRAY; the new length is not
	 * compared with the old array.
	 */
	public boolean setIntArrayValue(int[] intArrayValue) {
	    boolean ret = false;	
		if( checkType(ConfigValueType.TYPE_INT_ENUM) ||
			checkType(ConfigValueType.TYPE_INT_ARRAY) ||
			checkType(ConfigValueType.TYPE_RANGED_INT_ARRAY)){
           this.intArrayValue = intArrayValue;
           ret = true;
        } else {
            Log.e(TAG, "Incompatible Type: Cannot setIntArrayValue for value of type: " + mType);
        }
        return ret;
	}

	
	/**
	 * Boxed so that null can mean unset; which fields matter depends on mType, and the has*Value
	 * methods test for null.
	 */
	private Integer minValue;
	private Integer maxValue;
	private String stringValue;
	private Integer intValue;
	private int[] intArrayValue;
	private byte[] byteArrayValue;
	private Boolean booleanValue;
	private int mType;
	
	/**
	 * Function to retrieve an instance of ConfigValue of the specified type.
	 * 
	 * @param type : ConfigValueType type
	 * @return the new instance, or null for an unknown type
	 */
	public static ConfigValue getInstance(final int type) {
		// Defaults are 0 for numbers, an empty string, false, and zero-filled arrays of
		// DEFAULT_ARRAY_LENGTH (128); the ranged types get bounds 0 and 0, so only 0 lies in range
		// until setMinValue and setMaxValue change them.
		ConfigValue v = null;
		switch(type) {
		case ConfigValueType.TYPE_VOID:
			v = new ConfigValue();
			break;
		case ConfigValueType.TYPE_INT:
			v = new ConfigValue(0);
			break;
		case ConfigValueType.TYPE_INT_ARRAY:
			v = new ConfigValue(new int[DEFAULT_ARRAY_LENGTH]);
			break;
		case ConfigValueType.TYPE_RANGED_INT_ARRAY:
			v = new ConfigValue(new int[DEFAULT_ARRAY_LENGTH], 0, 0);
			break;
		case ConfigValueType.TYPE_INT_ENUM:
			v = new ConfigValue(new int[DEFAULT_ARRAY_LENGTH], 0);
			break;
		case ConfigValueType.TYPE_STRING:
			v = new ConfigValue("");
			break;
		case ConfigValueType.TYPE_BYTE_ARRAY:
			v = new ConfigValue(new byte[DEFAULT_ARRAY_LENGTH]);
			break;
		case ConfigValueType.TYPE_RANGED_INT:
			v = new ConfigValue(0, 0, 0);
			break;
		case ConfigValueType.TYPE_BOOL:
			v = new ConfigValue(false);
			break;
		// A code that is not a listed type, for example 3, leaves v null, and null is returned.
		default:
			break;
		}
		return v;
	}

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ConfigValue [type=");
        sb.append(mType);
        // Only the fields meaningful for mType are printed; an unknown code prints just the type,
        // for example "ConfigValue [type=3]".
        switch (mType) {
        case ConfigValueType.TYPE_BOOL:
        	sb.append(", booleanValue=");
	        sb.append(booleanValue);            
            break;
        case ConfigValueType.TYPE_BYTE_ARRAY:
        	sb.append(", byteArrayValue=");
        	sb.append(Arrays.toString(byteArrayValue));
            break;
        case ConfigValueType.TYPE_INT:
        	sb.append(", intValue=");
        	sb.append(intValue);
            break;
        case ConfigValueType.TYPE_INT_ARRAY:
        	sb.append(", intArrayValue=");
        	sb.append(Arrays.toString(intArrayValue));
            break;
        case ConfigValueType.TYPE_INT_ENUM:
        	sb.append(", intValue=");
        	sb.append(intValue);
            sb.append(", intArrayValue=");
        	sb.append(Arrays.toString(intArrayValue));
            break;
        case ConfigValueType.TYPE_RANGED_INT_ARRAY:
        	sb.append(", intArrayValue=");
        	sb.append(Arrays.toString(intArrayValue));
        	sb.append(", minValue=");
        	sb.append(minValue);
        	sb.append(", maxValue=");
        	sb.append(maxValue);
            break;
        case ConfigValueType.TYPE_RANGED_INT:
        	sb.append(", intValue=");
        	sb.append(intValue);
        	sb.append(", minValue=");
        	sb.append(minValue);
        	sb.append(", maxValue=");
        	sb.append(maxValue);
            break;
        case ConfigValueType.TYPE_STRING:
        	sb.append(", stringValue=");
        	sb.append(stringValue);            
            break;
        case ConfigValueType.TYPE_VOID:
            break;
        default:
            break;
        }
        sb.append("]");
        return sb.toString();
    }

}

package com.fenmevik.tv.common;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * 
 * abstract class of constant value regarding of TV XML
 */
public abstract class TvXmlSetValue {

    /**
     * Enable debug log or not.
     */
    private static final boolean DEBUG = false;

    /**
     * Tag for log message.
     */
    private static final String TAG = TvXmlSetValue.class.getSimpleName();

    /**
     * 
     * Get the value
     * 
     * @param cls the Class instance to get value using reflection
     * @param beginText begin text
     * @param in input Text
     * @param valueBuf value buffer
     * @param indexBegin index begin
     * @param indexEnd index end
     * @return int value, or -10001 if it can't be obtained
     */
    protected static int getValue(final Class cls, final String beginText, final String in,
            int[] valueBuf, int indexBegin, int indexEnd) {
        // -10001 is returned when the field is missing or inaccessible, or when its value falls
        // outside [indexBegin, indexEnd].
        int ret = -10001;

        String inText = in;
        // The prefix is added only when absent, so "8MHz" and "BANDWIDTH_8MHz" resolve to the same
        // field. The match is case-sensitive, and a null in throws NullPointerException.
        if (inText.startsWith(beginText) == false) {
            inText = beginText + inText;
        }

        try {
            /**
             * look up the named constant declared in the given class by reflection and use it
             * as the index into the value buffer
             */
            final Field pubField = cls.getDeclaredField(inText);
            // A null receiver works only because the looked-up constants are static.
            final int i = pubField.getInt(null);
            // The bounds come from the caller, not from valueBuf.length, so indexEnd must not
            // exceed valueBuf.length - 1.
            if ((indexBegin <= i) && (i <= indexEnd)) {
                ret = valueBuf[i];
            }
        } catch (final NoSuchFieldException e) {
            Log.e(TAG, "Failed to find declared field: " + inText, e);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ret;
    }
}

package com.fenmevik.tv.common;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A proxy class to access system properties.<br>
 * 
 */
public class SystemPropertiesProxy {

    /**
     * Tag for log message.
     */
    private static final String TAG = SystemPropertiesProxy.class.getSimpleName();

    /**
     * Class name to be loaded.
     */
    private static final String SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties";

    /**
     * Private constructor to have no instance of this class.
     */
    private SystemPropertiesProxy() {
    }

    /**
     * Get the value for the given system properties key.
     * 
     * @param context the current application context
     * @param key the key to lookup
     * @return an empty string if the key isn't found
     * @exception IllegalArgumentException if the reflective call is given illegal arguments
     */
    public static String get(final Context context, final String key)
            throws IllegalArgumentException {
        // The empty string is returned both when the key is absent and when any swallowed
        // reflective failure occurs, so callers cannot tell the two apart.
        String value = "";
        try {
            // The class is resolved through the caller's class loader on every call; nothing is
            // cached. A null context throws NullPointerException here, and no catch handles it.
            Class<?> SystemProperties = context.getClassLoader().loadClass(SYSTEM_PROPERTIES_CLASS);
            Class<?>[] paramTypes = new Class[] { String.class };
            // getMethod matches parameter types exactly, so this selects the one-argument
            // overload. A mismatch is logged as NoSuchMethodException and "" is returned.
            Method get = SystemProperties.getMethod("get", paramTypes);
            // new String(key) throws NullPointerException for a null key before invoke is reached,
            // and no catch handles it.
            Object[] params = new Object[] { new String(key) };
            // The target is static, so invoke ignores the receiver; passing the Class object works
            // for that reason only.
            value = (String) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iae) {
            Log.e(TAG, "Exception on get() with key = " + key, iae);
            throw iae;
        } catch (final ClassNotFoundException cnfe) {
            Log.e(TAG, "Exception on get() with key = " + key, cnfe);
        } catch (final NoSuchMethodException nsme) {
            Log.e(TAG, "Exception on get() with key = " + key, nsme);
        } catch (final IllegalAccessException iae) {
            Log.e(TAG, "Exception on get() with key = " + key, iae);
        } catch (final InvocationTargetException ite) {
            // This wraps whatever the target method threw; the logged cause is the actual error.
            Log.e(TAG, "Exception on get() with key = " + key, ite);
        }
        return value;
    }

    /**
     * Get the value for the given system properties key.
     * 
     * @param context the current application context
     * @param key the key to lookup
     * @param def the default value to be returned if the key isn't found. null is accepted
     * @return the def parameter (or an empty string if it is null) if the key isn't found
     * @exception IllegalArgumentException if the reflective call is given illegal arguments
     */
    public static String get(final Context context, final String key, final String def)
            throws IllegalArgumentException {
        // A null def becomes "" here because new String(null) on the call below would throw
        // NullPointerException. On any swallowed failure the caller therefore gets "" rather than
        // null.
        String value = def != null ? def : "";
        try {
            Class<?> SystemProperties = context.getClassLoader().loadClass(SYSTEM_PROPERTIES_CLASS);
            Class<?>[] paramTypes = new Class[] { String.class, String.class };
            Method get = SystemProperties.getMethod("get", paramTypes);
            // value, not def, is passed so that the substituted "" reaches the target.
            Object[] params = new Object[] { new String(key), new String(value) };
            value = (String) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iae) {
            Log.e(TAG, "Exception on get() with key = " + key + ", def = " + def, iae);
            throw iae;
        } catch (final ClassNotFoundException cnfe) {
            Log.e(TAG, "Exception on get() with key = " + key + ", def = " + def, cnfe);
        } catch (final NoSuchMethodException nsme) {
            Log.e(TAG, "Exception on get() with key = " + key + ", def = " + def, nsme);
        } catch (final IllegalAccessException iae) {
            Log.e(TAG, "Exception on get() with key = " + key + ", def = " + def, iae);
        } catch (final InvocationTargetException ite) {
            Log.e(TAG, "Exception on get() with key = " + key + ", def = " + def, ite);
        }
        return value;
    }

    /**
     * Get the value for the given system properties key.
     * 
     * @param context the current application context
     * @param key the key to lookup
     * @param def the default value to be returned if the key isn't found
     * @return the def parameter if the key isn't found
     * @exception IllegalArgumentException if the reflective call is given illegal arguments
     */
    public static int getInt(final Context context, final String key, final int def)
            throws IllegalArgumentException {
        // Starting from def means every swallowed failure returns def unchanged.
        int value = def;
        try {
            Class<?> SystemProperties = context.getClassLoader().loadClass(SYSTEM_PROPERTIES_CLASS);
            // int.class, not Integer.class, must be given, because getMethod does not match boxed
            // types to primitive parameters.
            Class<?>[] paramTypes = new Class[] { String.class, int.class };
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            Object[] params = new Object[] { new String(key), new Integer(def) };
            // invoke boxes the primitive result into an Integer, and the cast unboxes it again.
            value = (Integer) getInt.invoke(SystemProperties, params);
        } catch (final IllegalArgumentException iae) {
            Log.e(TAG, "Exception on getInt() with key = " + key + ", def = " + def, iae);
            throw iae;
        } catch (final ClassNotFoundException cnfe) {
            Log.e(TAG, "Exception on getInt() with key = " + key + ", def = " + def, cnfe);
        } catch (final NoSuchMethodException nsme) {
            Log.e(TAG, "Exception on getInt() with key = " + key + ", def = " + def, nsme);
        } catch (final IllegalAccessException iae) {
            Log.e(TAG, "Exception on getInt() with key = " + key + ", def = " + def, iae);
        } catch (final InvocationTargetException ite) {
            Log.e(TAG, "Exception on getInt() with key = " + key + ", def = " + def, ite);
        }
        return value;
    }

    /**
     * Get the value for the given system properties key.
     * 
     * @param context the current application context
     * @param key the key to lookup
     * @param def the default value to be returned if the key isn't found
     * @return the def parameter if the key isn't found
     * @exception IllegalArgumentException if the reflective call is given illegal arguments
     */
    public static long getLong(final Context context, final String key, final long def)
            throws IllegalArgumentException {
        long value = def;
        try {
            Class<?> SystemProperties = context.getClassLoader().loadClass(SYSTEM_PROPERTIES_CLASS);
            // long.class is required for the same exact-match reason as int.class in getInt.
            Class<?>[] paramTypes = new Class[] { String.class, long.class };
            Method getLong = SystemProperties.getMethod("getLong", paramTypes);
            Object[] params = new Object[] { new String(key), new Long(def) };
            value = (Long) getLong.invoke(SystemProperties, params);
        } catch (final IllegalArgumentException iae) {
            Log.e(TAG, "Exception on getLong() with key = " + key + ", def = " + def, iae);
            throw iae;
        } catch (final ClassNotFoundException cnfe) {
            Log.e(TAG, "Exception on getLong() with key = " + key + ", def = " + def, cnfe);
        } catch (final NoSuchMethodException nsme) {
            Log.e(TAG, "Exception on getLong() with key = " + key + ", def = " + def, nsme);
        } catch (final IllegalAccessException iae) {
            Log.e(TAG, "Exception on getLong() with key = " + key + ", def = " + def, iae);
        } catch (final InvocationTargetException ite) {
            Log.e(TAG, "Exception on getLong() with key = " + key + ", def = " + def, ite);
        }
        return value;
    }

    /**
     * Get the value for the given system properties key.
     * 
     * @param context the current application context
     * @param key the key to lookup
     * @param def the default value to be returned if the key isn't found
     * @return the def parameter if the key isn't found
     * @exception IllegalArgumentException if the reflective call is given illegal arguments
     */
    public static boolean getBoolean(final Context context, final String key, final boolean def)
            throws IllegalArgumentException {
        boolean value = def;
        try {
            Class<?> SystemProperties = context.getClassLoader().loadClass(SYSTEM_PROPERTIES_CLASS);
            // boolean.class is required for the same exact-match reason as int.class in getInt.
            Class<?>[] paramTypes = new Class[] { String.class, boolean.class };
            Method getBoolean = SystemProperties.getMethod("getBoolean", paramTypes);
            Object[] params = new Object[] { new String(key), new Boolean(def) };
            value = (Boolean) getBoolean.invoke(SystemProperties, params);
        } catch (final IllegalArgumentException iae) {
            Log.e(TAG, "Exception on getBoolean() with key = " + key + ", def = " + def, iae);
            throw iae;
        } catch (final ClassNotFoundException cnfe) {
            Log.e(TAG, "Exception on getBoolean() with key = " + key + ", def = " + def, cnfe);
        } catch (final NoSuchMethodException nsme) {
            Log.e(TAG, "Exception on getBoolean() with key = " + key + ", def = " + def, nsme);
        } catch (final IllegalAccessException iae) {
            Log.e(TAG, "Exception on getBoolean() with key = " + key + ", def = " + def, iae);
        } catch (final InvocationTargetException ite) {
            Log.e(TAG, "Exception on getBoolean() with key = " + key + ", def = " + def, ite);
        }
        return value;
    }

    /**
     * Set the value for the given system properties key.
     * 
     * @param context the current application context
     * @param key the key to lookup
     * @param val the new value
     * @exception IllegalArgumentException if the reflective call is given illegal arguments
     */
    public static void set(final Context context, final String key, final String val)
            throws IllegalArgumentException {
        // Nothing is returned, so a swallowed failure reaches the caller only as a log entry.
        try {
            Class<?> SystemProperties = context.getClassLoader().loadClass(SYSTEM_PROPERTIES_CLASS);
            Class<?>[] paramTypes = new Class[] { String.class, String.class };
            Method set = SystemProperties.getMethod("set", paramTypes);
            // new String(val) throws NullPointerException for a null val, and no catch handles it.
            Object[] params = new Object[] { new String(key), new String(val) };
            set.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iae) {
            Log.e(TAG, "Exception on set() with key = " + key + ", val = " + val, iae);
            throw iae;
        } catch (final ClassNotFoundException cnfe) {
            Log.e(TAG, "Exception on set() with key = " + key + ", val = " + val, cnfe);
        } catch (final NoSuchMethodException nsme) {
            Log.e(TAG, "Exception on set() with key = " + key + ", val = " + val, nsme);
        } catch (final IllegalAccessException iae) {
            Log.e(TAG, "Exception on set() with key = " + key + ", val = " + val, iae);
        } catch (final InvocationTargetException ite) {
            Log.e(TAG, "Exception on set() with key = " + key + ", val = " + val, ite);
        }
    }
}

/*
 * Wraps Java reflection lookups so that failures are logged and turned into null or 0 instead of
 * exceptions. Callers can chain results, such as getClass into getMethod, without try blocks. Each
 * lookup helper also accepts null input and returns null or 0 in that case.
 */
package com.wellebex.JSAPI;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ClassManager {

	private final static String TAG = "ClassManager";

	public static Class<?> getClass(String string) {
		Class<?> got = null;
		if (null != string) {
			try {
				got = Class.forName(string);
			} catch (ClassNotFoundException e) {
				Log.d(TAG, "ClassNotFoundException: " + string);
			}
		}
		return got;
	}

	public static Field getField(Class<?> clazz, String string) {
		Field done = null;
		if (clazz != null && string != null) {
			try {
				// Class.getField finds only public fields, including inherited ones.
				done = clazz.getField(string);
			} catch (NoSuchFieldException e) {
				Log.d(TAG,
						" NoSuchFieldException: " + string + " in "
								+ clazz.getName());
			}
		}
		return done;
	}

	public static int toInt(Field field) {
		int got = 0;
		if (field != null) {
			try {
				// The empty int array is passed as the receiver. A static field ignores it, while
				// an instance field rejects it with IllegalArgumentException, so a value is read
				// only from static int fields and 0 is returned otherwise.
				got = field.getInt(new int[0]);
			} catch (IllegalArgumentException e) {
				Log.d(TAG, "toInt IllegalAccessException");
			} catch (IllegalAccessException e) {
				Log.d(TAG, "toInt IllegalAccessException");
			}
		}
		return got;
	}

	public static Class<?> getFieldClass(Field field) {
		Class<?> need = null;
		if (field != null) {
			try {
				need = field.getDeclaringClass();
			} catch (IllegalArgumentException e) {
				Log.d(TAG, "getFieldClass IllegalArgumentException");
			}
		}
		return need;
	}

	public static Object newInstance(Class<?> clazz) {
		Object object = null;
		if (clazz != null) {
			try {
				// Class.newInstance needs an accessible no-argument constructor, and any exception
				// thrown by that constructor is not caught here.
				object = clazz.newInstance();
			} catch (InstantiationException e) {
				Log.d(TAG, "newInstance: InstantiationException");
			} catch (IllegalAccessException e) {
				Log.d(TAG, "newInstance: IllegalAccessException");
			}
		}
		return object;
	}

	public static Method getMethod(Class<?> clazz, String string,
			@SuppressWarnings("rawtypes") Class[] classes) {
		Method got = null;
		if (clazz != null && string != null) {
			try {
				got = clazz.getMethod(string, classes);
			} catch (NoSuchMethodException e) {
				Log.d(TAG, " NoSuchMethodException: %s" + string + " in "
						+ clazz.getName());
			}
		}
		return got;
	}

	public static void invoke(Object object, String string, Object[] params,
			@SuppressWarnings("rawtypes") Class[] paramClass) {
		// params is not checked, and a null params is passed on as no arguments, which fits only a
		// zero-parameter method.
		if (object == null || paramClass == null || string == null) {
			return;
		}
		try {
			Class<?> clazz = object.getClass();
			// getMethod matches public methods, including inherited ones, by their exact parameter
			// types.
			Method method = clazz.getMethod(string, paramClass);
			method.invoke(object, params);
		} catch (NoSuchMethodException e) {
			Log.d(TAG, string + ": NoSuchMethodException");
		} catch (IllegalAccessException e) {
			Log.d(TAG, string + ": IllegalAccessException");
		} catch (InvocationTargetException e) {
			Log.d(TAG, string + ": InvocationTargetException");
		}
	}
}

package com.wellavo.android.util.reflect;

public class ReflectUtil {
	/**
	 * A new instance of the named class, through the constructor taking types (the no-argument
	 * one when types is null).
	 */
	public static Object newInstance(String className, Class<?>[] types, Object[] args) throws Exception {
		Class<?> type = Class.forName(className);
		if (types == null)
			return type.newInstance();
		return type.getConstructor(types).newInstance(args);
	}
}

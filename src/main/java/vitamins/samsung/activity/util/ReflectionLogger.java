package vitamins.samsung.activity.util;

import java.lang.reflect.Method;

public final class ReflectionLogger {
	
	public static final String TAG = ReflectionLogger.class.getSimpleName();
	
	/**
	 * Concatenates the results of all "getLevel" methods of the given class invoked on the object.
	 * Returns null when the class or the object is null.
	 */
	public static final String dumpLevelValues(final Class clazz, final Object object) {
		// getMethods lists public methods, inherited ones included, in no fixed order, so the
		// joined order isn't fixed.
		if(clazz != null && object != null) {
			String values = "";
			final Method[] methods = clazz.getMethods();
			for(final Method method: methods) {
				method.setAccessible(true);
				// Any name containing getLevel is invoked with no arguments; one needing arguments
				// throws and adds "null".
				if(method.getName().contains("getLevel")) {
					try {						
						final Object level = method.invoke(object);						
						values = values + (level == null ? "null" : method.invoke(object).toString());
					} catch(final Exception exception) {
						values = values + "null";
						Logger.logError(TAG, "Could not get Method `" + method.getName() + "`.", exception);
					}					
				}
			}
			return values;
		} else {
			return null;
		}
	}

}

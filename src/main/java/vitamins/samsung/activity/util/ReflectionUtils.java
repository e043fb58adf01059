package vitamins.samsung.activity.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * <code>
 * <pre>
 * CLASS:
 *  A utility class which provides reflection functions.
 *
 * RESPONSIBILITIES:
 *  Execute reflection functions and catch errors arising.
 *
 * COLABORATORS:
 *  None.
 *
 * USAGE:
 *  See each method.
 * </pre>
 * </code>
 *
 */
public final class ReflectionUtils {

  //***************************************
  // Constants
  //***************************************

  /**
   * Defines the logging tag.
   */
  public static final String TAG = ReflectionUtils.class.getSimpleName();

  //***************************************
  // Accessors
  //***************************************
  /**
   * <code>
   * <pre>
   * PURPOSE:
   *  Invoke every public method of a class whose name contains "getLevel"
   *  on the given instance and concatenate the results.
   *
   * PARAMETERS:
   *  PARAM aiClass     [IN] The class which will be analyzed.
   *  PARAM aiInstance  [IN] The instance of the class which will be analyzed.
   *
   * RETURN:
   *  [RETURN] The concatenated results, or null if aiClass or aiInstance is null.
   *
   * USAGE:
   *  String lsLevel = ReflectionUtils.getLevel( SignalStrength.class, aSignalStrength );
   * </pre>
   * </code>
   */
  public static final String getLevel( final Class<?> aiClass, final Object aiInstance ) {
    // Returns null if either argument is null, and "" if no method matches.
    String lsReturn = null;

    if ( aiClass != null && aiInstance != null ) {

      lsReturn = "";
      final Method[] laMethods = aiClass.getMethods();

      for ( final Method lMethod : laMethods ) {

        // Unlike dumpStaticFields, this runs on every public method, not only matches.
        lMethod.setAccessible( true );

        // Substring match, so getLteLevel and any other name containing "getLevel" also count.
        // Results are joined without a separator in getMethods order, which is unspecified.
        // Results 3 and 2 give "32" or "23".
        if ( lMethod.getName().contains( "getLevel" ) ) {
          try {
            // Invoked with no arguments. A method that needs parameters throws, and "null" is
            // appended.
            Object obj = lMethod.invoke( aiInstance );

            // A non-null result comes from a second invocation.
            lsReturn = lsReturn + ( obj == null ? "null" : lMethod.invoke(aiInstance).toString() );
          }
          catch ( final Exception e ) {
            lsReturn += "null";
            Logger.logError( TAG, "Could not get Method `" + lMethod.getName() + "`.", e );
          }
        }
      }
    }
    return lsReturn;
  }


  /**
   * Same as getLevel, but matches names containing "getLteLevel".
   */
  public static final String getLteLevel( final Class<?> aiClass, final Object aiInstance ) {
    String lsReturn = null;

    if ( aiClass != null && aiInstance != null ) {

      lsReturn = "";
      final Method[] laMethods = aiClass.getMethods();

      for ( final Method lMethod : laMethods ) {

        lMethod.setAccessible( true );

        if ( lMethod.getName().contains( "getLteLevel" ) ) {
          try {
            Object obj = lMethod.invoke( aiInstance );

            lsReturn = lsReturn + ( obj == null ? "null" : lMethod.invoke(aiInstance).toString() );
          }
          catch ( final Exception e ) {
            lsReturn += "null";
            Logger.logError( TAG, "Could not get Method `" + lMethod.getName() + "`.", e );
          }
        }
      }
    }
    return lsReturn;
  }


  /**
   * <code>
   * <pre>
   * PURPOSE:
   *  Get all the static information of a class and an one of its instances.
   *
   * PARAMETERS:
   *  PARAM aiClass     [IN] The class which will be analyzed.
   *  PARAM aiInstance  [IN] The instance of the class which will be analyzed.
   *
   * RETURN:
   *  [RETURN] The analysis of aiClass's static values.
   *
   * USAGE:
   *  String lsFields = ReflectionUtils.dumpStaticFields( TelephonyManager.class, aTelephonyManager );
   * </pre>
   * </code>
   */
  public static final String dumpStaticFields( final Class<?> aiClass, final Object aiInstance ) {
    String lsReturn = null;

    // aiInstance must be non-null even though static field reads ignore it.
    if ( aiClass != null && aiInstance != null ) {

      lsReturn = aiClass.getSimpleName() + "\n\n";
      lsReturn += "STATIC FIELDS\n\n";
      // Declared fields only; inherited statics are not listed.
      final Field[] laFields = aiClass.getDeclaredFields();

      for ( final Field loField : laFields ) {
        if ( ReflectionUtils.isStatic( loField ) ) {
          loField.setAccessible( true );
          lsReturn += loField.getName() + " (" + loField.getType() + ") = ";
          try {
            //noinspection ConstantConditions
            lsReturn += loField.get(aiInstance).toString();
          }
          catch ( final Exception e ) {
            // A null field value throws on toString and is written as "null".
            lsReturn += "null";
            Logger.logError( TAG, "Could not get Field `" + loField.getName() + "`.", e );
          }
          lsReturn += "\n";
        }
      }
    }
    return lsReturn;
  }

  /**
   * <code>
   * <pre>
   * PURPOSE:
   *  Determine if an Field is <b>static</b> or not.
   *
   * PARAMETERS:
   *  PARAM aField [IN] The Field which will be checked.
   *
   * RETURN:
   *  [RETURN] <code>true</code> if the Field is static, <code>false</code> otherwise.
   * </pre>
   * </code>
   *
   */
  public static final boolean isStatic( final Field aField ) {
    final int liMod = aField.getModifiers();
    return Modifier.isStatic( liMod );
  }
} //class ReflectionUtils

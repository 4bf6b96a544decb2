/*
 * Names MyAppsViewModel as a string for KeyModule's lazy class key.
 */
package org.evvero.ui.apps;

public final class MyAppsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "org.evvero.ui.apps.MyAppsViewModel";

  static MyAppsViewModel keepFieldType;
}

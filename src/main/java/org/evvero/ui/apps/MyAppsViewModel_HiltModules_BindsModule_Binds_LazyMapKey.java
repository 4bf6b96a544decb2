/*
 * Names MyAppsViewModel as a string for BindsModule's lazy class key.
 */
package org.evvero.ui.apps;

public final class MyAppsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "org.evvero.ui.apps.MyAppsViewModel";

  static MyAppsViewModel keepFieldType;
}

/*
 * Names MainViewModel as a string for the lazy class key of BindsModule.
 */
package org.evvero.ui;

public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "org.evvero.ui.MainViewModel";

  static MainViewModel keepFieldType;
}

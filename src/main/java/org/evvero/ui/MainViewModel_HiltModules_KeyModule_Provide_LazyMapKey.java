/*
 * Names MainViewModel as a string for the lazy class key of KeyModule's entry.
 */
package org.evvero.ui;

public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "org.evvero.ui.MainViewModel";

  static MainViewModel keepFieldType;
}

/*
 * Names AppDetailsViewModel as a string for the lazy class key of KeyModule.provide().
 */
package org.evvero.ui.details;

public final class AppDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "org.evvero.ui.details.AppDetailsViewModel";

  static AppDetailsViewModel keepFieldType;
}

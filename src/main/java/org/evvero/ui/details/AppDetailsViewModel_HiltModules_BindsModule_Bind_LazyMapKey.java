/*
 * Names AppDetailsViewModel as a string for the lazy class key of BindsModule.bind().
 */
package org.evvero.ui.details;

public final class AppDetailsViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  public static String lazyClassKeyName = "org.evvero.ui.details.AppDetailsViewModel";

  static AppDetailsViewModel keepFieldType;
}

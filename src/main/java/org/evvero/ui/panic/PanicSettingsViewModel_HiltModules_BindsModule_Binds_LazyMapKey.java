/*
 * Holds the fully qualified class name that the BindsModule entry's lazy map key refers to.
 */
package org.evvero.ui.panic;

public final class PanicSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PanicSettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "org.evvero.ui.panic.PanicSettingsViewModel";
}

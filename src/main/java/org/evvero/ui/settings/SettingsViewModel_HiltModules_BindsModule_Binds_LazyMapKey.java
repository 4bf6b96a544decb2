package org.evvero.ui.settings;

/**
 * Keeps the class key as a string so it can be resolved lazily.
 */
public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // For use with the @LazyClassKey annotation.
  static SettingsViewModel keepFieldType;

  /**
   * Must equal SettingsViewModel's fully qualified name, or the lookup fails after a rename or
   * move.
   */
  public static String lazyClassKeyName = "org.evvero.ui.settings.SettingsViewModel";
}

package org.evvero.ui.settings;

/**
 * Same key string as the binds module; the two must match.
 */
public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // For use with the @LazyClassKey annotation.
  static SettingsViewModel keepFieldType;

  /**
   * Must stay identical to the binds module key string.
   */
  public static String lazyClassKeyName = "org.evvero.ui.settings.SettingsViewModel";
}

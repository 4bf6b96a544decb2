package org.evvero.ui.search;

/**
 * Keeps the key name as a string so the class key can be resolved lazily.
 */
public final class SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // For use with the @LazyClassKey annotation.
  static SearchViewModel keepFieldType;

  /**
   * Must equal the fully qualified name of SearchViewModel; renaming or moving the class breaks
   * the lookup.
   */
  public static String lazyClassKeyName = "org.evvero.ui.search.SearchViewModel";
}

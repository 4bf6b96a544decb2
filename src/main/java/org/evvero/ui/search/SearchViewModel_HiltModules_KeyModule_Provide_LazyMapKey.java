package org.evvero.ui.search;

/**
 * Same key name as the binds module's entry; both maps must agree on it.
 */
public final class SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // For use with the @LazyClassKey annotation.
  static SearchViewModel keepFieldType;

  /**
   * Must stay identical to the binds module key string.
   */
  public static String lazyClassKeyName = "org.evvero.ui.search.SearchViewModel";
}

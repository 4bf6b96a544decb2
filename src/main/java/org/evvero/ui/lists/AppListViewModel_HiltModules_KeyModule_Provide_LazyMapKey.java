/*
 * Holds the fully qualified class name that the KeyModule entry's lazy map key refers to.
 */
package org.evvero.ui.lists;

public final class AppListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AppListViewModel keepFieldType;

  public static String lazyClassKeyName = "org.evvero.ui.lists.AppListViewModel";
}

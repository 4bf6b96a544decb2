/*
 * Holds the fully qualified class name that the BindsModule entry's lazy map key refers to.
 */
package org.evvero.ui.lists;

public final class AppListViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  static AppListViewModel keepFieldType;

  public static String lazyClassKeyName = "org.evvero.ui.lists.AppListViewModel";
}

/*
 * Holds the view model's fully qualified class name for the lazy map key, plus a field typed to
 * that class.
 */
package org.evvero.ui.repositories;

public final class RepositoriesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RepositoriesViewModel keepFieldType;

  public static String lazyClassKeyName = "org.evvero.ui.repositories.RepositoriesViewModel";
}

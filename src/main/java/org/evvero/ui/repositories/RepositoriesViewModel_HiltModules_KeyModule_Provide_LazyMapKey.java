/*
 * Holds the same class-name key for KeyModule's entry, with a field typed to the view model.
 */
package org.evvero.ui.repositories;

public final class RepositoriesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RepositoriesViewModel keepFieldType;

  public static String lazyClassKeyName = "org.evvero.ui.repositories.RepositoriesViewModel";
}

/*
 * Holds the class-name key for KeyModule's entry, with a field typed to RepoDetailsViewModel.
 */
package org.evvero.ui.repositories.details;

public final class RepoDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RepoDetailsViewModel keepFieldType;

  public static String lazyClassKeyName = "org.evvero.ui.repositories.details.RepoDetailsViewModel";
}

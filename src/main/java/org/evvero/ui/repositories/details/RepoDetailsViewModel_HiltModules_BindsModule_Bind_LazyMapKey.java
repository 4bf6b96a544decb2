/*
 * Holds RepoDetailsViewModel's fully qualified name as a lazy map key, plus a field typed to that
 * class.
 */
package org.evvero.ui.repositories.details;

public final class RepoDetailsViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  static RepoDetailsViewModel keepFieldType;

  public static String lazyClassKeyName = "org.evvero.ui.repositories.details.RepoDetailsViewModel";
}

/*
 * Holds AddRepoViewModel's fully qualified name as a lazy map key, plus a field typed to that
 * class.
 */
package org.evvero.ui.repositories.add;

public final class AddRepoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AddRepoViewModel keepFieldType;

  public static String lazyClassKeyName = "org.evvero.ui.repositories.add.AddRepoViewModel";
}

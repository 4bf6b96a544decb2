/*
 * Holds the class-name key for KeyModule's entry, with a field typed to AddRepoViewModel.
 */
package org.evvero.ui.repositories.add;

public final class AddRepoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AddRepoViewModel keepFieldType;

  public static String lazyClassKeyName = "org.evvero.ui.repositories.add.AddRepoViewModel";
}

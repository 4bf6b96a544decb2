/*
 * Holds DiscoverViewModel's qualified name as the string form of KeyModule's lazy map key.
 */
package org.evvero.ui.discover;

public final class DiscoverViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DiscoverViewModel keepFieldType;

  public static String lazyClassKeyName = "org.evvero.ui.discover.DiscoverViewModel";
}

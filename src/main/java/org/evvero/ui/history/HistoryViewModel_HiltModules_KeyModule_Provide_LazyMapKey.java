/*
 * Holds HistoryViewModel's qualified name as the string form of KeyModule's lazy map key.
 */
package org.evvero.ui.history;

public final class HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HistoryViewModel keepFieldType;

  public static String lazyClassKeyName = "org.evvero.ui.history.HistoryViewModel";
}

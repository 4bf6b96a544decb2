/*
 * Holds the fully qualified class name that the KeyModule entry's lazy map key refers to.
 */
package org.evvero.ui.nearby;

public final class SwapSuccessViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SwapSuccessViewModel keepFieldType;

  public static String lazyClassKeyName = "org.evvero.ui.nearby.SwapSuccessViewModel";
}

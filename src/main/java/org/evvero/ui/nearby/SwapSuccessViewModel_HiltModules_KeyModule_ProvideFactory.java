/*
 * Supplies KeyModule's true flag as a Dagger Factory of Boolean. get boxes the value from provide,
 * and create always returns the same instance.
 */
package org.evvero.ui.nearby;

import dagger.internal.Factory;

public final class SwapSuccessViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SwapSuccessViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SwapSuccessViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers creating that instance until create first runs, and class initialization
   * makes the creation thread-safe.
   */
  private static final class InstanceHolder {
    static final SwapSuccessViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SwapSuccessViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

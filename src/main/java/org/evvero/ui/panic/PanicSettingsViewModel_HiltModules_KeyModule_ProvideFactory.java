/*
 * Supplies KeyModule's true flag as a Dagger Factory of Boolean. get boxes the value returned by
 * provide, and create returns one shared instance.
 */
package org.evvero.ui.panic;

import dagger.internal.Factory;

public final class PanicSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PanicSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PanicSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder creates that instance when create first touches it, and class initialization makes
   * the creation thread-safe.
   */
  private static final class InstanceHolder {
    static final PanicSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PanicSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Exposes KeyModule.provide() as a Dagger factory of Boolean. create() returns one shared
 * instance, built when InstanceHolder is first initialised, and get() boxes the true value that
 * provide() returns.
 */
package org.evvero.ui.details;

import dagger.internal.Factory;

public final class AppDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppDetailsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AppDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

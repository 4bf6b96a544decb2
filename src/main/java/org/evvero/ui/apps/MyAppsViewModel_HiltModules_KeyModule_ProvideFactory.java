/*
 * Exposes KeyModule.provide() as a Dagger factory of Boolean. create() hands out one shared
 * instance, built when InstanceHolder is first initialised, and get() boxes the true value that
 * provide() returns.
 */
package org.evvero.ui.apps;

import dagger.internal.Factory;

public final class MyAppsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MyAppsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MyAppsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MyAppsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyAppsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Wraps KeyModule's constant true in a Dagger Factory of Boolean. create returns one shared
 * instance, and get boxes the result of provide, which calls KeyModule.provide.
 */
package org.evvero.ui.repositories;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RepositoriesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RepositoriesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RepositoriesViewModel_HiltModules.KeyModule.provide();
  }

  // The holder builds the single instance when create is first called, relying on class
  // initialization to run it once.
  private static final class InstanceHolder {
    static final RepositoriesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RepositoriesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Wraps KeyModule's constant true as a Dagger Factory of Boolean. create hands out one shared
 * instance, and get boxes the result of KeyModule.provide.
 */
package org.evvero.ui.repositories.details;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RepoDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RepoDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RepoDetailsViewModel_HiltModules.KeyModule.provide();
  }

  // The holder builds the single factory instance when create first runs, using class
  // initialization so it is set up only once.
  private static final class InstanceHolder {
    static final RepoDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RepoDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

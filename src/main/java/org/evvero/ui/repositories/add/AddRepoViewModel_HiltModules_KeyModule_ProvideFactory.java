/*
 * Exposes KeyModule's constant true as a Dagger Factory of Boolean. create returns one shared
 * instance, and get boxes what KeyModule.provide returns.
 */
package org.evvero.ui.repositories.add;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AddRepoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddRepoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddRepoViewModel_HiltModules.KeyModule.provide();
  }

  // Lazily built singleton, created the first time create runs, through class initialization.
  private static final class InstanceHolder {
    static final AddRepoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddRepoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

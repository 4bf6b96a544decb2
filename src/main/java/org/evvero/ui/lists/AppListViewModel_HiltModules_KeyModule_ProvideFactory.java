/*
 * Supplies KeyModule's true flag as a Dagger Factory of Boolean. get boxes the result of provide,
 * and create returns one shared instance.
 */
package org.evvero.ui.lists;

import dagger.internal.Factory;

public final class AppListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom creates that instance on first use of create, and Java class initialization
   * makes the creation thread-safe.
   */
  private static final class InstanceHolder {
    static final AppListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

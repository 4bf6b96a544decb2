/*
 * Builds MainViewModel objects for Dagger from four providers. create() stores them in a new
 * factory. Each get() call asks every provider for its value and hands the four values to
 * newInstance(), which calls the constructor directly.
 */
package org.evvero.ui;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import org.evvero.database.FDroidDatabase;
import org.evvero.settings.SettingsManager;
import org.evvero.updates.UpdatesManager;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<FDroidDatabase> dbProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<UpdatesManager> updatesManagerProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Private, so instances come only through create(); the providers are stored as given, and none
   * of them is queried until get() runs.
   */
  private MainViewModel_Factory(Provider<FDroidDatabase> dbProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<UpdatesManager> updatesManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.dbProvider = dbProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.updatesManagerProvider = updatesManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public MainViewModel get() {
    // Providers are queried in constructor-parameter order, once per get() call, so whether the
    // resulting instances are shared depends on how each provider was bound.
    return newInstance(dbProvider.get(), settingsManagerProvider.get(), updatesManagerProvider.get(), coroutineScopeProvider.get());
  }

  public static MainViewModel_Factory create(Provider<FDroidDatabase> dbProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<UpdatesManager> updatesManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new MainViewModel_Factory(dbProvider, settingsManagerProvider, updatesManagerProvider, coroutineScopeProvider);
  }

  public static MainViewModel newInstance(FDroidDatabase db, SettingsManager settingsManager,
      UpdatesManager updatesManager, CoroutineScope coroutineScope) {
    return new MainViewModel(db, settingsManager, updatesManager, coroutineScope);
  }
}

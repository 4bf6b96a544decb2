/*
 * Builds PanicSettingsViewModel instances for Dagger from five providers: application, database,
 * repo preloader, settings and a coroutine scope. create stores the providers. Each get call takes
 * one value from each provider and passes them, in that order, to newInstance, which invokes the
 * constructor.
 */
package org.evvero.ui.panic;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import org.evvero.database.FDroidDatabase;
import org.evvero.repo.RepoPreLoader;
import org.evvero.settings.SettingsManager;

public final class PanicSettingsViewModel_Factory implements Factory<PanicSettingsViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<FDroidDatabase> dbProvider;

  private final Provider<RepoPreLoader> repoPreLoaderProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  /**
   * The resolved CoroutineScope is passed through unchanged; this class neither creates nor
   * cancels it.
   */
  private final Provider<CoroutineScope> ioScopeProvider;

  /**
   * Private: instances are obtained only through create.
   */
  private PanicSettingsViewModel_Factory(Provider<Application> appProvider,
      Provider<FDroidDatabase> dbProvider, Provider<RepoPreLoader> repoPreLoaderProvider,
      Provider<SettingsManager> settingsManagerProvider, Provider<CoroutineScope> ioScopeProvider) {
    this.appProvider = appProvider;
    this.dbProvider = dbProvider;
    this.repoPreLoaderProvider = repoPreLoaderProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.ioScopeProvider = ioScopeProvider;
  }

  /**
   * Calling get twice builds two view models. Whether they share a database, preloader or scope
   * depends on how those providers are scoped.
   */
  @Override
  public PanicSettingsViewModel get() {
    return newInstance(appProvider.get(), dbProvider.get(), repoPreLoaderProvider.get(), settingsManagerProvider.get(), ioScopeProvider.get());
  }

  public static PanicSettingsViewModel_Factory create(Provider<Application> appProvider,
      Provider<FDroidDatabase> dbProvider, Provider<RepoPreLoader> repoPreLoaderProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<CoroutineScope> ioScopeProvider) {
    return new PanicSettingsViewModel_Factory(appProvider, dbProvider, repoPreLoaderProvider, settingsManagerProvider, ioScopeProvider);
  }

  /**
   * Static path that skips the providers. All five parameter types differ, so a reordered
   * constructor fails to compile here instead of swapping values.
   */
  public static PanicSettingsViewModel newInstance(Application app, FDroidDatabase db,
      RepoPreLoader repoPreLoader, SettingsManager settingsManager, CoroutineScope ioScope) {
    return new PanicSettingsViewModel(app, db, repoPreLoader, settingsManager, ioScope);
  }
}

/*
 * Builds HistoryViewModel instances for Dagger from six providers, one of them a CoroutineScope.
 * create wraps the providers in a factory. Each get() asks every provider for a value and passes
 * the results to the static newInstance. newInstance calls the HistoryViewModel constructor, so
 * each call yields a new view model. newInstance can also be called directly when the dependencies
 * are already at hand.
 */
package org.evvero.ui.history;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import org.evvero.database.FDroidDatabase;
import org.evvero.history.HistoryManager;
import org.evvero.index.RepoManager;
import org.evvero.settings.SettingsManager;

public final class HistoryViewModel_Factory implements Factory<HistoryViewModel> {
  /**
   * One provider per HistoryViewModel constructor parameter, in the same order; all are final and
   * fixed at create.
   */
  private final Provider<Application> appProvider;

  private final Provider<FDroidDatabase> dbProvider;

  private final Provider<RepoManager> repoManagerProvider;

  private final Provider<HistoryManager> historyManagerProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Private, so create is the only way outside this class to obtain a factory; it only stores the
   * providers, and none is called until get().
   */
  private HistoryViewModel_Factory(Provider<Application> appProvider,
      Provider<FDroidDatabase> dbProvider, Provider<RepoManager> repoManagerProvider,
      Provider<HistoryManager> historyManagerProvider,
      Provider<SettingsManager> settingsManagerProvider, Provider<CoroutineScope> scopeProvider) {
    this.appProvider = appProvider;
    this.dbProvider = dbProvider;
    this.repoManagerProvider = repoManagerProvider;
    this.historyManagerProvider = historyManagerProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public HistoryViewModel get() {
    // Providers are read left to right; whatever scopeProvider returns is passed straight through,
    // so the view model runs in the scope that provider supplies, and an exception from any
    // provider stops construction.
    return newInstance(appProvider.get(), dbProvider.get(), repoManagerProvider.get(), historyManagerProvider.get(), settingsManagerProvider.get(), scopeProvider.get());
  }

  public static HistoryViewModel_Factory create(Provider<Application> appProvider,
      Provider<FDroidDatabase> dbProvider, Provider<RepoManager> repoManagerProvider,
      Provider<HistoryManager> historyManagerProvider,
      Provider<SettingsManager> settingsManagerProvider, Provider<CoroutineScope> scopeProvider) {
    return new HistoryViewModel_Factory(appProvider, dbProvider, repoManagerProvider, historyManagerProvider, settingsManagerProvider, scopeProvider);
  }

  public static HistoryViewModel newInstance(Application app, FDroidDatabase db,
      RepoManager repoManager, HistoryManager historyManager, SettingsManager settingsManager,
      CoroutineScope scope) {
    return new HistoryViewModel(app, db, repoManager, historyManager, settingsManager, scope);
  }
}

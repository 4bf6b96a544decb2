/*
 * Builds RepoDetailsViewModel objects that need a repository id, which no provider can supply. The
 * class stores ten Dagger providers and does not implement Dagger's Factory. Its get method
 * instead takes the repoId from the caller and merges it with one value fetched from each
 * provider. newInstance then passes all eleven arguments to the view model constructor.
 * RepoDetailsViewModel_Factory_Impl is the piece that calls get, forwarding the id it receives, so
 * this class is reached through that adapter and not directly through the Dagger graph.
 */
package org.evvero.ui.repositories.details;

import android.app.Application;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import org.evvero.database.FDroidDatabase;
import org.evvero.download.DnsCache;
import org.evvero.download.NetworkMonitor;
import org.evvero.index.RepoManager;
import org.evvero.repo.RepoUpdateManager;
import org.evvero.settings.OnboardingManager;
import org.evvero.settings.SettingsManager;
import org.evvero.updates.UpdatesManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RepoDetailsViewModel_Factory {
  // Providers are held unresolved; nothing is built until get is called with an id.
  private final Provider<Application> appProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<FDroidDatabase> dbProvider;

  private final Provider<RepoManager> repoManagerProvider;

  private final Provider<UpdatesManager> updateManagerProvider;

  private final Provider<RepoUpdateManager> repoUpdateManagerProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<DnsCache> dnsCacheProvider;

  private final Provider<OnboardingManager> onboardingManagerProvider;

  private final Provider<CoroutineScope> ioScopeProvider;

  // Private; instances come only through create, which passes the providers in unchanged.
  private RepoDetailsViewModel_Factory(Provider<Application> appProvider,
      Provider<NetworkMonitor> networkMonitorProvider, Provider<FDroidDatabase> dbProvider,
      Provider<RepoManager> repoManagerProvider, Provider<UpdatesManager> updateManagerProvider,
      Provider<RepoUpdateManager> repoUpdateManagerProvider,
      Provider<SettingsManager> settingsManagerProvider, Provider<DnsCache> dnsCacheProvider,
      Provider<OnboardingManager> onboardingManagerProvider,
      Provider<CoroutineScope> ioScopeProvider) {
    this.appProvider = appProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.dbProvider = dbProvider;
    this.repoManagerProvider = repoManagerProvider;
    this.updateManagerProvider = updateManagerProvider;
    this.repoUpdateManagerProvider = repoUpdateManagerProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.dnsCacheProvider = dnsCacheProvider;
    this.onboardingManagerProvider = onboardingManagerProvider;
    this.ioScopeProvider = ioScopeProvider;
  }

  // repoId is passed through as given, second in the argument list, with no range or existence
  // check, so any long value reaches the view model. Each call fetches fresh values from all ten
  // providers and returns a new view model. Example: get(5) and get(5) produce two separate view
  // models for the same id.
  public RepoDetailsViewModel get(long repoId) {
    return newInstance(appProvider.get(), repoId, networkMonitorProvider.get(), dbProvider.get(), repoManagerProvider.get(), updateManagerProvider.get(), repoUpdateManagerProvider.get(), settingsManagerProvider.get(), dnsCacheProvider.get(), onboardingManagerProvider.get(), ioScopeProvider.get());
  }

  // Static entry point required by the private constructor; it only stores the ten providers.
  public static RepoDetailsViewModel_Factory create(Provider<Application> appProvider,
      Provider<NetworkMonitor> networkMonitorProvider, Provider<FDroidDatabase> dbProvider,
      Provider<RepoManager> repoManagerProvider, Provider<UpdatesManager> updateManagerProvider,
      Provider<RepoUpdateManager> repoUpdateManagerProvider,
      Provider<SettingsManager> settingsManagerProvider, Provider<DnsCache> dnsCacheProvider,
      Provider<OnboardingManager> onboardingManagerProvider,
      Provider<CoroutineScope> ioScopeProvider) {
    return new RepoDetailsViewModel_Factory(appProvider, networkMonitorProvider, dbProvider, repoManagerProvider, updateManagerProvider, repoUpdateManagerProvider, settingsManagerProvider, dnsCacheProvider, onboardingManagerProvider, ioScopeProvider);
  }

  // Argument order must match the RepoDetailsViewModel constructor: app first, then repoId, then
  // the nine other dependencies. Every value goes through unchanged.
  public static RepoDetailsViewModel newInstance(Application app, long repoId,
      NetworkMonitor networkMonitor, FDroidDatabase db, RepoManager repoManager,
      UpdatesManager updateManager, RepoUpdateManager repoUpdateManager,
      SettingsManager settingsManager, DnsCache dnsCache, OnboardingManager onboardingManager,
      CoroutineScope ioScope) {
    return new RepoDetailsViewModel(app, repoId, networkMonitor, db, repoManager, updateManager, repoUpdateManager, settingsManager, dnsCache, onboardingManager, ioScope);
  }
}

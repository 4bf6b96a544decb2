/*
 * Builds RepositoriesViewModel objects from seven Dagger providers. create stores the providers
 * without touching them. Each get call then asks every provider for a value and hands the results,
 * in a fixed order, to newInstance, which calls the view model constructor. The factory itself
 * caches nothing, so whether a manager or scope is shared between view models depends only on what
 * each provider returns. newInstance can also be called directly with ready-made dependencies,
 * skipping the providers.
 */
package org.evvero.ui.repositories;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import org.evvero.download.NetworkMonitor;
import org.evvero.index.RepoManager;
import org.evvero.settings.OnboardingManager;
import org.evvero.settings.SettingsManager;
import org.evvero.updates.UpdatesManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RepositoriesViewModel_Factory implements Factory<RepositoriesViewModel> {
  // Every provider is kept unresolved, so building the factory creates no dependency; values are
  // fetched only inside get.
  private final Provider<Application> appProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<RepoManager> repoManagerProvider;

  private final Provider<UpdatesManager> updateManagerProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<OnboardingManager> onboardingManagerProvider;

  private final Provider<CoroutineScope> ioScopeProvider;

  // Private, so instances come only through create; the seven providers are stored as given, with
  // no null check.
  private RepositoriesViewModel_Factory(Provider<Application> appProvider,
      Provider<NetworkMonitor> networkMonitorProvider, Provider<RepoManager> repoManagerProvider,
      Provider<UpdatesManager> updateManagerProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<OnboardingManager> onboardingManagerProvider,
      Provider<CoroutineScope> ioScopeProvider) {
    this.appProvider = appProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.repoManagerProvider = repoManagerProvider;
    this.updateManagerProvider = updateManagerProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.onboardingManagerProvider = onboardingManagerProvider;
    this.ioScopeProvider = ioScopeProvider;
  }

  @Override
  public RepositoriesViewModel get() {
    // Providers are queried left to right in constructor-parameter order. Each call makes a fresh
    // RepositoriesViewModel, so two calls give two distinct view models even when the providers
    // return the same managers.
    return newInstance(appProvider.get(), networkMonitorProvider.get(), repoManagerProvider.get(), updateManagerProvider.get(), settingsManagerProvider.get(), onboardingManagerProvider.get(), ioScopeProvider.get());
  }

  // Static entry point, needed because the constructor is private; it only wraps the providers.
  public static RepositoriesViewModel_Factory create(Provider<Application> appProvider,
      Provider<NetworkMonitor> networkMonitorProvider, Provider<RepoManager> repoManagerProvider,
      Provider<UpdatesManager> updateManagerProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<OnboardingManager> onboardingManagerProvider,
      Provider<CoroutineScope> ioScopeProvider) {
    return new RepositoriesViewModel_Factory(appProvider, networkMonitorProvider, repoManagerProvider, updateManagerProvider, settingsManagerProvider, onboardingManagerProvider, ioScopeProvider);
  }

  // Passes each argument straight to the RepositoriesViewModel constructor in the same order,
  // without checking or transforming it.
  public static RepositoriesViewModel newInstance(Application app,
      NetworkMonitor networkMonitor, RepoManager repoManager, UpdatesManager updateManager,
      SettingsManager settingsManager, OnboardingManager onboardingManager,
      CoroutineScope ioScope) {
    return new RepositoriesViewModel(app, networkMonitor, repoManager, updateManager, settingsManager, onboardingManager, ioScope);
  }
}

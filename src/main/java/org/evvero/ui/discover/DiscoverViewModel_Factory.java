/*
 * Builds DiscoverViewModel instances for Dagger from eight providers. create wraps the providers
 * in a factory without calling them. Each get() then asks every provider for a value, in
 * constructor-argument order, and hands the results to the static newInstance. newInstance calls
 * the DiscoverViewModel constructor, so every get() yields a new view model. newInstance can also
 * be called on its own when the eight dependencies are already at hand.
 */
package org.evvero.ui.discover;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.evvero.database.FDroidDatabase;
import org.evvero.download.NetworkMonitor;
import org.evvero.index.RepoManager;
import org.evvero.install.InstalledAppsCache;
import org.evvero.repo.RepoUpdateManager;
import org.evvero.settings.SettingsManager;

public final class DiscoverViewModel_Factory implements Factory<DiscoverViewModel> {
  /**
   * One provider per DiscoverViewModel constructor parameter, listed in the same order; the fields
   * are final, so a factory's dependencies never change after create.
   */
  private final Provider<Application> appProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FDroidDatabase> dbProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<RepoManager> repoManagerProvider;

  private final Provider<RepoUpdateManager> repoUpdateManagerProvider;

  private final Provider<InstalledAppsCache> installedAppsCacheProvider;

  /**
   * Private, so create is the only way outside this class to obtain a factory; it stores the
   * providers and calls none of them.
   */
  private DiscoverViewModel_Factory(Provider<Application> appProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<FDroidDatabase> dbProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<SettingsManager> settingsManagerProvider, Provider<RepoManager> repoManagerProvider,
      Provider<RepoUpdateManager> repoUpdateManagerProvider,
      Provider<InstalledAppsCache> installedAppsCacheProvider) {
    this.appProvider = appProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.dbProvider = dbProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.repoManagerProvider = repoManagerProvider;
    this.repoUpdateManagerProvider = repoUpdateManagerProvider;
    this.installedAppsCacheProvider = installedAppsCacheProvider;
  }

  @Override
  public DiscoverViewModel get() {
    // Providers are read left to right on every call; if one throws, the exception propagates,
    // later providers are not asked and no view model is built.
    return newInstance(appProvider.get(), savedStateHandleProvider.get(), dbProvider.get(), networkMonitorProvider.get(), settingsManagerProvider.get(), repoManagerProvider.get(), repoUpdateManagerProvider.get(), installedAppsCacheProvider.get());
  }

  public static DiscoverViewModel_Factory create(Provider<Application> appProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<FDroidDatabase> dbProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<SettingsManager> settingsManagerProvider, Provider<RepoManager> repoManagerProvider,
      Provider<RepoUpdateManager> repoUpdateManagerProvider,
      Provider<InstalledAppsCache> installedAppsCacheProvider) {
    return new DiscoverViewModel_Factory(appProvider, savedStateHandleProvider, dbProvider, networkMonitorProvider, settingsManagerProvider, repoManagerProvider, repoUpdateManagerProvider, installedAppsCacheProvider);
  }

  /**
   * Passes its arguments through unchecked, so a null argument reaches the DiscoverViewModel
   * constructor as is.
   */
  public static DiscoverViewModel newInstance(Application app, SavedStateHandle savedStateHandle,
      FDroidDatabase db, NetworkMonitor networkMonitor, SettingsManager settingsManager,
      RepoManager repoManager, RepoUpdateManager repoUpdateManager,
      InstalledAppsCache installedAppsCache) {
    return new DiscoverViewModel(app, savedStateHandle, db, networkMonitor, settingsManager, repoManager, repoUpdateManager, installedAppsCache);
  }
}

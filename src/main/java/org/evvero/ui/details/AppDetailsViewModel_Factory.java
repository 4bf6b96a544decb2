/*
 * Builds AppDetailsViewModel objects for one package at a time. Thirteen dependencies come from
 * providers stored by create(), while the caller passes the package name to get(). get() places
 * that name second in the argument list and hands everything to newInstance(), which calls the
 * constructor directly. Unlike the other view model factories, this class does not implement
 * Dagger's Factory, whose no-argument get() cannot take the package name.
 * AppDetailsViewModel_Factory_Impl wraps it to expose the AppDetailsViewModel.Factory interface.
 */
package org.evvero.ui.details;

import android.app.Application;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import org.evvero.UpdateChecker;
import org.evvero.database.FDroidDatabase;
import org.evvero.download.NetworkMonitor;
import org.evvero.index.RepoManager;
import org.evvero.install.AppInstallManager;
import org.evvero.install.InstalledAppsCache;
import org.evvero.repo.RepoPreLoader;
import org.evvero.settings.OnboardingManager;
import org.evvero.settings.SettingsManager;
import org.evvero.updates.UpdatesManager;

public final class AppDetailsViewModel_Factory {
  /**
   * Each provider field is final and set once; none is queried until get() is called, so building
   * the factory resolves no dependencies.
   */
  private final Provider<Application> appProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<FDroidDatabase> dbProvider;

  private final Provider<RepoManager> repoManagerProvider;

  private final Provider<RepoPreLoader> repoPreLoaderProvider;

  private final Provider<UpdateChecker> updateCheckerProvider;

  private final Provider<UpdatesManager> updatesManagerProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<OnboardingManager> onboardingManagerProvider;

  private final Provider<AppInstallManager> appInstallManagerProvider;

  private final Provider<InstalledAppsCache> installedAppsCacheProvider;

  /**
   * Private, so the factory is built only through create(); the thirteen parameters follow the
   * order of the view model constructor, minus the package name.
   */
  private AppDetailsViewModel_Factory(Provider<Application> appProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<FDroidDatabase> dbProvider, Provider<RepoManager> repoManagerProvider,
      Provider<RepoPreLoader> repoPreLoaderProvider,
      Provider<UpdateChecker> updateCheckerProvider,
      Provider<UpdatesManager> updatesManagerProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<OnboardingManager> onboardingManagerProvider,
      Provider<AppInstallManager> appInstallManagerProvider,
      Provider<InstalledAppsCache> installedAppsCacheProvider) {
    this.appProvider = appProvider;
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.dbProvider = dbProvider;
    this.repoManagerProvider = repoManagerProvider;
    this.repoPreLoaderProvider = repoPreLoaderProvider;
    this.updateCheckerProvider = updateCheckerProvider;
    this.updatesManagerProvider = updatesManagerProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.onboardingManagerProvider = onboardingManagerProvider;
    this.appInstallManagerProvider = appInstallManagerProvider;
    this.installedAppsCacheProvider = installedAppsCacheProvider;
  }

  /**
   * The package name is not checked here: whatever string the caller passes, including null or
   * empty, reaches the constructor unchanged. Each call resolves all thirteen providers once, so
   * two calls with the same package build two separate view models.
   */
  public AppDetailsViewModel get(String packageName) {
    return newInstance(appProvider.get(), packageName, scopeProvider.get(), dispatcherProvider.get(), dbProvider.get(), repoManagerProvider.get(), repoPreLoaderProvider.get(), updateCheckerProvider.get(), updatesManagerProvider.get(), networkMonitorProvider.get(), settingsManagerProvider.get(), onboardingManagerProvider.get(), appInstallManagerProvider.get(), installedAppsCacheProvider.get());
  }

  /**
   * Returns a fresh factory each time; AppDetailsViewModel_Factory_Impl's static create methods
   * take such a factory and wrap it.
   */
  public static AppDetailsViewModel_Factory create(Provider<Application> appProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<FDroidDatabase> dbProvider, Provider<RepoManager> repoManagerProvider,
      Provider<RepoPreLoader> repoPreLoaderProvider,
      Provider<UpdateChecker> updateCheckerProvider,
      Provider<UpdatesManager> updatesManagerProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<OnboardingManager> onboardingManagerProvider,
      Provider<AppInstallManager> appInstallManagerProvider,
      Provider<InstalledAppsCache> installedAppsCacheProvider) {
    return new AppDetailsViewModel_Factory(appProvider, scopeProvider, dispatcherProvider, dbProvider, repoManagerProvider, repoPreLoaderProvider, updateCheckerProvider, updatesManagerProvider, networkMonitorProvider, settingsManagerProvider, onboardingManagerProvider, appInstallManagerProvider, installedAppsCacheProvider);
  }

  /**
   * Argument order mirrors the AppDetailsViewModel constructor, with packageName second; a change
   * to that constructor must be matched here, in get(), and in the stored providers.
   */
  public static AppDetailsViewModel newInstance(Application app, String packageName,
      CoroutineScope scope, CoroutineDispatcher dispatcher, FDroidDatabase db,
      RepoManager repoManager, RepoPreLoader repoPreLoader, UpdateChecker updateChecker,
      UpdatesManager updatesManager, NetworkMonitor networkMonitor,
      SettingsManager settingsManager, OnboardingManager onboardingManager,
      AppInstallManager appInstallManager, InstalledAppsCache installedAppsCache) {
    return new AppDetailsViewModel(app, packageName, scope, dispatcher, db, repoManager, repoPreLoader, updateChecker, updatesManager, networkMonitor, settingsManager, onboardingManager, appInstallManager, installedAppsCache);
  }
}

/*
 * Builds MyAppsViewModel objects for Dagger from eleven providers covering the application, a
 * coroutine scope, a SavedStateHandle, the database and several managers and caches. create()
 * stores the providers in a new factory. Each get() call resolves all eleven and passes them to
 * newInstance(), which calls the constructor directly. newInstance() can also be called on its own
 * with ready-made values, skipping the providers entirely.
 */
package org.evvero.ui.apps;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import org.evvero.database.FDroidDatabase;
import org.evvero.download.NetworkMonitor;
import org.evvero.index.RepoManager;
import org.evvero.install.AppInstallManager;
import org.evvero.install.InstalledAppsCache;
import org.evvero.settings.OnboardingManager;
import org.evvero.settings.SettingsManager;
import org.evvero.updates.UpdatesManager;

public final class MyAppsViewModel_Factory implements Factory<MyAppsViewModel> {
  /**
   * Supplies the Application passed first to the constructor; every provider field here is final
   * and set once in the constructor.
   */
  private final Provider<Application> appProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Queried anew on each get() call, so each new view model receives whatever handle the provider
   * returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FDroidDatabase> dbProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<InstalledAppsCache> installedAppsCacheProvider;

  private final Provider<OnboardingManager> onboardingManagerProvider;

  private final Provider<AppInstallManager> appInstallManagerProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<UpdatesManager> updatesManagerProvider;

  private final Provider<RepoManager> repoManagerProvider;

  /**
   * Private, so instances come only from create(); parameters and fields follow the same order as
   * the MyAppsViewModel constructor arguments.
   */
  private MyAppsViewModel_Factory(Provider<Application> appProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<FDroidDatabase> dbProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<InstalledAppsCache> installedAppsCacheProvider,
      Provider<OnboardingManager> onboardingManagerProvider,
      Provider<AppInstallManager> appInstallManagerProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<UpdatesManager> updatesManagerProvider,
      Provider<RepoManager> repoManagerProvider) {
    this.appProvider = appProvider;
    this.scopeProvider = scopeProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.dbProvider = dbProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.installedAppsCacheProvider = installedAppsCacheProvider;
    this.onboardingManagerProvider = onboardingManagerProvider;
    this.appInstallManagerProvider = appInstallManagerProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.updatesManagerProvider = updatesManagerProvider;
    this.repoManagerProvider = repoManagerProvider;
  }

  @Override
  public MyAppsViewModel get() {
    // Resolves the providers left to right in field order, calling get() once on each; if any
    // provider throws, no view model is built and the exception propagates to the caller.
    return newInstance(appProvider.get(), scopeProvider.get(), savedStateHandleProvider.get(), dbProvider.get(), settingsManagerProvider.get(), installedAppsCacheProvider.get(), onboardingManagerProvider.get(), appInstallManagerProvider.get(), networkMonitorProvider.get(), updatesManagerProvider.get(), repoManagerProvider.get());
  }

  /**
   * Returns a new factory on every call; nothing is cached here, so two factories built from the
   * same providers are independent of each other.
   */
  public static MyAppsViewModel_Factory create(Provider<Application> appProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<FDroidDatabase> dbProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<InstalledAppsCache> installedAppsCacheProvider,
      Provider<OnboardingManager> onboardingManagerProvider,
      Provider<AppInstallManager> appInstallManagerProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<UpdatesManager> updatesManagerProvider,
      Provider<RepoManager> repoManagerProvider) {
    return new MyAppsViewModel_Factory(appProvider, scopeProvider, savedStateHandleProvider, dbProvider, settingsManagerProvider, installedAppsCacheProvider, onboardingManagerProvider, appInstallManagerProvider, networkMonitorProvider, updatesManagerProvider, repoManagerProvider);
  }

  /**
   * Argument order matches the MyAppsViewModel constructor, and get() relies on this method, so
   * any change to the constructor's parameters must be mirrored here, in get(), in create() and in
   * the private constructor.
   */
  public static MyAppsViewModel newInstance(Application app, CoroutineScope scope,
      SavedStateHandle savedStateHandle, FDroidDatabase db, SettingsManager settingsManager,
      InstalledAppsCache installedAppsCache, OnboardingManager onboardingManager,
      AppInstallManager appInstallManager, NetworkMonitor networkMonitor,
      UpdatesManager updatesManager, RepoManager repoManager) {
    return new MyAppsViewModel(app, scope, savedStateHandle, db, settingsManager, installedAppsCache, onboardingManager, appInstallManager, networkMonitor, updatesManager, repoManager);
  }
}

/*
 * Builds AppListViewModel instances whose list type is given on each call, while its seven other
 * constructor dependencies come from providers captured once at creation. create stores the
 * providers. get pulls a value from every provider on each call and hands them, with the caller's
 * type, to newInstance, which calls the constructor in a fixed argument order. The class does not
 * implement Dagger's Factory interface because get needs an argument. Callers reach it through
 * AppListViewModel_Factory_Impl, which wraps it as an AppListViewModel.Factory.
 */
package org.evvero.ui.lists;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Provider;

import org.evvero.database.FDroidDatabase;
import org.evvero.index.RepoManager;
import org.evvero.install.InstalledAppsCache;
import org.evvero.settings.OnboardingManager;
import org.evvero.settings.SettingsManager;

public final class AppListViewModel_Factory {
  /**
   * The providers are held rather than their values, so every get call resolves its dependencies
   * afresh.
   */
  private final Provider<Application> appProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FDroidDatabase> dbProvider;

  private final Provider<RepoManager> repoManagerProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<OnboardingManager> onboardingManagerProvider;

  private final Provider<InstalledAppsCache> installedAppsCacheProvider;

  /**
   * Private: instances are obtained only through create.
   */
  private AppListViewModel_Factory(Provider<Application> appProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<FDroidDatabase> dbProvider,
      Provider<RepoManager> repoManagerProvider, Provider<SettingsManager> settingsManagerProvider,
      Provider<OnboardingManager> onboardingManagerProvider,
      Provider<InstalledAppsCache> installedAppsCacheProvider) {
    this.appProvider = appProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.dbProvider = dbProvider;
    this.repoManagerProvider = repoManagerProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.onboardingManagerProvider = onboardingManagerProvider;
    this.installedAppsCacheProvider = installedAppsCacheProvider;
  }

  /**
   * Each call invokes get() on all seven providers, so whether dependencies are shared between
   * view models depends on the providers' scoping, not on this class. The type goes second,
   * between the application and the SavedStateHandle, matching newInstance.
   */
  public AppListViewModel get(AppListType type) {
    return newInstance(appProvider.get(), type, savedStateHandleProvider.get(), dbProvider.get(), repoManagerProvider.get(), settingsManagerProvider.get(), onboardingManagerProvider.get(), installedAppsCacheProvider.get());
  }

  public static AppListViewModel_Factory create(Provider<Application> appProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<FDroidDatabase> dbProvider,
      Provider<RepoManager> repoManagerProvider, Provider<SettingsManager> settingsManagerProvider,
      Provider<OnboardingManager> onboardingManagerProvider,
      Provider<InstalledAppsCache> installedAppsCacheProvider) {
    return new AppListViewModel_Factory(appProvider, savedStateHandleProvider, dbProvider, repoManagerProvider, settingsManagerProvider, onboardingManagerProvider, installedAppsCacheProvider);
  }

  /**
   * Static entry point that bypasses the providers. Every parameter has a distinct type, so
   * reordering the constructor's parameters breaks compilation here and in get rather than
   * silently swapping values.
   */
  public static AppListViewModel newInstance(Application app, AppListType type,
      SavedStateHandle savedStateHandle, FDroidDatabase db, RepoManager repoManager,
      SettingsManager settingsManager, OnboardingManager onboardingManager,
      InstalledAppsCache installedAppsCache) {
    return new AppListViewModel(app, type, savedStateHandle, db, repoManager, settingsManager, onboardingManager, installedAppsCache);
  }
}

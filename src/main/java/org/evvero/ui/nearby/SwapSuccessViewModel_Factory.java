/*
 * Builds SwapSuccessViewModel instances for Dagger from four providers stored by create. Each get
 * call pulls one value from every provider and passes them to newInstance. newInstance calls the
 * constructor with the application, install manager, installed-apps cache and settings, in that
 * order.
 */
package org.evvero.ui.nearby;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.evvero.install.AppInstallManager;
import org.evvero.install.InstalledAppsCache;
import org.evvero.settings.SettingsManager;

public final class SwapSuccessViewModel_Factory implements Factory<SwapSuccessViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<AppInstallManager> appInstallManagerProvider;

  private final Provider<InstalledAppsCache> installedAppsCacheProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  /**
   * Private: instances are obtained only through create.
   */
  private SwapSuccessViewModel_Factory(Provider<Application> appProvider,
      Provider<AppInstallManager> appInstallManagerProvider,
      Provider<InstalledAppsCache> installedAppsCacheProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.appProvider = appProvider;
    this.appInstallManagerProvider = appInstallManagerProvider;
    this.installedAppsCacheProvider = installedAppsCacheProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  /**
   * Unlike AppListViewModel_Factory, this get takes no argument, so the class can implement
   * Factory and serve as a plain provider. Each call builds a new view model.
   */
  @Override
  public SwapSuccessViewModel get() {
    return newInstance(appProvider.get(), appInstallManagerProvider.get(), installedAppsCacheProvider.get(), settingsManagerProvider.get());
  }

  public static SwapSuccessViewModel_Factory create(Provider<Application> appProvider,
      Provider<AppInstallManager> appInstallManagerProvider,
      Provider<InstalledAppsCache> installedAppsCacheProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new SwapSuccessViewModel_Factory(appProvider, appInstallManagerProvider, installedAppsCacheProvider, settingsManagerProvider);
  }

  /**
   * Static path that skips the providers. The four parameter types are distinct, so a reordered
   * constructor fails to compile here rather than swapping values.
   */
  public static SwapSuccessViewModel newInstance(Application app,
      AppInstallManager appInstallManager, InstalledAppsCache installedAppsCache,
      SettingsManager settingsManager) {
    return new SwapSuccessViewModel(app, appInstallManager, installedAppsCache, settingsManager);
  }
}

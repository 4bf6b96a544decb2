/*
 * Builds SettingsViewModel objects for Dagger. Each get call takes one Application, UpdatesManager
 * and SettingsManager from the three stored providers and passes them to newInstance, which calls
 * the constructor. Because the constructor is private, callers get a factory only through create.
 */
package org.evvero.ui.settings;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.evvero.settings.SettingsManager;
import org.evvero.updates.UpdatesManager;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<UpdatesManager> updatesManagerProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private SettingsViewModel_Factory(Provider<Application> appProvider,
      Provider<UpdatesManager> updatesManagerProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.appProvider = appProvider;
    this.updatesManagerProvider = updatesManagerProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Every call asks all three providers again, so the view model shares an UpdatesManager or
    // SettingsManager with others only if those bindings are scoped; the argument order here must
    // follow the SettingsViewModel constructor.
    return newInstance(appProvider.get(), updatesManagerProvider.get(), settingsManagerProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<Application> appProvider,
      Provider<UpdatesManager> updatesManagerProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new SettingsViewModel_Factory(appProvider, updatesManagerProvider, settingsManagerProvider);
  }

  public static SettingsViewModel newInstance(Application app, UpdatesManager updatesManager,
      SettingsManager settingsManager) {
    return new SettingsViewModel(app, updatesManager, settingsManager);
  }
}

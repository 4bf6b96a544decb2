/*
 * Sets App's settingsManager, workerFactory and downloadRequestFetcherFactory fields: create
 * stores three providers, and injectMembers pulls one value from each, in that order, and hands it
 * to the matching static setter. The static setters can also be called directly with a ready
 * value, with no providers involved.
 */
package org.evvero;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.evvero.download.coil.DownloadRequestFetcher;
import org.evvero.settings.SettingsManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class App_MembersInjector implements MembersInjector<App> {
  // Providers are held rather than values, so each injectMembers call asks them again; whether
  // that yields a new object depends on how each provider is scoped.
  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<DownloadRequestFetcher.Factory> downloadRequestFetcherFactoryProvider;

  private App_MembersInjector(Provider<SettingsManager> settingsManagerProvider,
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<DownloadRequestFetcher.Factory> downloadRequestFetcherFactoryProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
    this.workerFactoryProvider = workerFactoryProvider;
    this.downloadRequestFetcherFactoryProvider = downloadRequestFetcherFactoryProvider;
  }

  // Each get() runs just before its field is written, so if one provider throws, fields set
  // earlier stay set and later ones keep their prior values.
  @Override
  public void injectMembers(App instance) {
    injectSettingsManager(instance, settingsManagerProvider.get());
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectDownloadRequestFetcherFactory(instance, downloadRequestFetcherFactoryProvider.get());
  }

  public static MembersInjector<App> create(
      Provider<SettingsManager> settingsManagerProvider,
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<DownloadRequestFetcher.Factory> downloadRequestFetcherFactoryProvider) {
    return new App_MembersInjector(settingsManagerProvider, workerFactoryProvider, downloadRequestFetcherFactoryProvider);
  }

  // Plain field writes, so the fields must be reachable from this package; a null argument is
  // stored as is.
  public static void injectSettingsManager(App instance, SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }

  public static void injectWorkerFactory(App instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectDownloadRequestFetcherFactory(App instance,
      DownloadRequestFetcher.Factory downloadRequestFetcherFactory) {
    instance.downloadRequestFetcherFactory = downloadRequestFetcherFactory;
  }
}

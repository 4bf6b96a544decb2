/*
 * Builds AddRepoViewModel objects from six Dagger providers. create only stores the providers.
 * Each get call fetches one value from every provider and passes them, in order, to newInstance,
 * which runs the view model constructor. The factory caches nothing, so sharing of managers across
 * view models depends on the providers alone.
 */
package org.evvero.ui.repositories.add;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import org.evvero.download.NetworkMonitor;
import org.evvero.index.RepoManager;
import org.evvero.settings.SettingsManager;
import org.evvero.updates.UpdatesManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AddRepoViewModel_Factory implements Factory<AddRepoViewModel> {
  // Providers stay unresolved until get runs, so creating the factory builds no dependency.
  private final Provider<Application> appProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<RepoManager> repoManagerProvider;

  private final Provider<UpdatesManager> updateManagerProvider;

  private final Provider<CoroutineScope> ioScopeProvider;

  // Private; instances come only through create, and the providers are stored without null checks.
  private AddRepoViewModel_Factory(Provider<Application> appProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<SettingsManager> settingsManagerProvider, Provider<RepoManager> repoManagerProvider,
      Provider<UpdatesManager> updateManagerProvider, Provider<CoroutineScope> ioScopeProvider) {
    this.appProvider = appProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.repoManagerProvider = repoManagerProvider;
    this.updateManagerProvider = updateManagerProvider;
    this.ioScopeProvider = ioScopeProvider;
  }

  @Override
  public AddRepoViewModel get() {
    // The settings provider is read before the repo manager here, matching newInstance's parameter
    // order. Every call returns a new AddRepoViewModel.
    return newInstance(appProvider.get(), networkMonitorProvider.get(), settingsManagerProvider.get(), repoManagerProvider.get(), updateManagerProvider.get(), ioScopeProvider.get());
  }

  // Static entry point required by the private constructor; it does nothing beyond wrapping the
  // providers.
  public static AddRepoViewModel_Factory create(Provider<Application> appProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<SettingsManager> settingsManagerProvider, Provider<RepoManager> repoManagerProvider,
      Provider<UpdatesManager> updateManagerProvider, Provider<CoroutineScope> ioScopeProvider) {
    return new AddRepoViewModel_Factory(appProvider, networkMonitorProvider, settingsManagerProvider, repoManagerProvider, updateManagerProvider, ioScopeProvider);
  }

  // Forwards each argument unchanged to the AddRepoViewModel constructor; callers must keep this
  // exact parameter order.
  public static AddRepoViewModel newInstance(Application app, NetworkMonitor networkMonitor,
      SettingsManager settingsManager, RepoManager repoManager, UpdatesManager updateManager,
      CoroutineScope ioScope) {
    return new AddRepoViewModel(app, networkMonitor, settingsManager, repoManager, updateManager, ioScope);
  }
}

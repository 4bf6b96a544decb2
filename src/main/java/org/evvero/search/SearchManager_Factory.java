/*
 * Supplies SearchManager instances to Dagger. It holds six providers: the database, repo manager,
 * settings manager, installed-apps cache, search history manager and a coroutine dispatcher. Each
 * get() fetches all of them and passes the results through newInstance to the SearchManager
 * constructor, producing a new manager on every call.
 */
package org.evvero.search;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import org.evvero.database.FDroidDatabase;
import org.evvero.index.RepoManager;
import org.evvero.install.InstalledAppsCache;
import org.evvero.settings.SettingsManager;

public final class SearchManager_Factory implements Factory<SearchManager> {
  private final Provider<FDroidDatabase> dbProvider;

  private final Provider<RepoManager> repoManagerProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<InstalledAppsCache> installedAppsCacheProvider;

  private final Provider<SearchHistoryManager> searchHistoryManagerProvider;

  /**
   * Holds the CoroutineDispatcher that is given to SearchManager as its ioDispatcher argument;
   * which dispatcher that is depends on the binding behind this provider.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Private so that create is the only entry point; the providers are stored but not called here,
   * so dependency lookup waits until get().
   */
  private SearchManager_Factory(Provider<FDroidDatabase> dbProvider,
      Provider<RepoManager> repoManagerProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<InstalledAppsCache> installedAppsCacheProvider,
      Provider<SearchHistoryManager> searchHistoryManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.dbProvider = dbProvider;
    this.repoManagerProvider = repoManagerProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.installedAppsCacheProvider = installedAppsCacheProvider;
    this.searchHistoryManagerProvider = searchHistoryManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public SearchManager get() {
    // The providers are queried left to right in this order; a failure in any one stops
    // construction after the earlier ones were already fetched.
    return newInstance(dbProvider.get(), repoManagerProvider.get(), settingsManagerProvider.get(), installedAppsCacheProvider.get(), searchHistoryManagerProvider.get(), ioDispatcherProvider.get());
  }

  public static SearchManager_Factory create(Provider<FDroidDatabase> dbProvider,
      Provider<RepoManager> repoManagerProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<InstalledAppsCache> installedAppsCacheProvider,
      Provider<SearchHistoryManager> searchHistoryManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new SearchManager_Factory(dbProvider, repoManagerProvider, settingsManagerProvider, installedAppsCacheProvider, searchHistoryManagerProvider, ioDispatcherProvider);
  }

  /**
   * Usable without providers, for example when every dependency is built by hand; arguments follow
   * the constructor's order.
   */
  public static SearchManager newInstance(FDroidDatabase db, RepoManager repoManager,
      SettingsManager settingsManager, InstalledAppsCache installedAppsCache,
      SearchHistoryManager searchHistoryManager, CoroutineDispatcher ioDispatcher) {
    return new SearchManager(db, repoManager, settingsManager, installedAppsCache, searchHistoryManager, ioDispatcher);
  }
}

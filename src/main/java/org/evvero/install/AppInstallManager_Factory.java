/*
 * Supplies AppInstallManager objects to Dagger's dependency graph from seven dependencies, ranging
 * from a Context and a DownloaderFactory to a CoroutineScope. create stores one provider per
 * dependency. get resolves all seven and passes them to newInstance, which calls the constructor
 * directly. No AppInstallManager is cached here, so each get call yields a new manager; the only
 * state this class holds is the providers.
 */
package org.evvero.install;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import org.evvero.NotificationManager;
import org.evvero.download.DownloaderFactory;
import org.evvero.history.HistoryManager;

public final class AppInstallManager_Factory implements Factory<AppInstallManager> {
  private final Provider<Context> contextProvider;

  private final Provider<DownloaderFactory> downloaderFactoryProvider;

  private final Provider<SessionInstallManager> sessionInstallManagerProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<HistoryManager> historyManagerProvider;

  private final Provider<InstallIconResolver> iconResolverProvider;

  /**
   * The scope is passed through unchanged as the last constructor argument; which dispatcher or
   * lifetime it has is decided where the graph binds it.
   */
  private final Provider<CoroutineScope> scopeProvider;

  private AppInstallManager_Factory(Provider<Context> contextProvider,
      Provider<DownloaderFactory> downloaderFactoryProvider,
      Provider<SessionInstallManager> sessionInstallManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<HistoryManager> historyManagerProvider, Provider<InstallIconResolver> iconResolverProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.downloaderFactoryProvider = downloaderFactoryProvider;
    this.sessionInstallManagerProvider = sessionInstallManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.historyManagerProvider = historyManagerProvider;
    this.iconResolverProvider = iconResolverProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public AppInstallManager get() {
    // Java evaluates these arguments left to right in constructor order. If a provider throws, the
    // later providers are never asked and no AppInstallManager is built.
    return newInstance(contextProvider.get(), downloaderFactoryProvider.get(), sessionInstallManagerProvider.get(), notificationManagerProvider.get(), historyManagerProvider.get(), iconResolverProvider.get(), scopeProvider.get());
  }

  public static AppInstallManager_Factory create(Provider<Context> contextProvider,
      Provider<DownloaderFactory> downloaderFactoryProvider,
      Provider<SessionInstallManager> sessionInstallManagerProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<HistoryManager> historyManagerProvider,
      Provider<InstallIconResolver> iconResolverProvider,
      Provider<CoroutineScope> scopeProvider) {
    // Each argument is stored once in its field, and nothing is resolved until get is called, so
    // creating the factory does not yet touch any dependency.
    return new AppInstallManager_Factory(contextProvider, downloaderFactoryProvider, sessionInstallManagerProvider, notificationManagerProvider, historyManagerProvider, iconResolverProvider, scopeProvider);
  }

  public static AppInstallManager newInstance(Context context,
      DownloaderFactory downloaderFactory, SessionInstallManager sessionInstallManager,
      NotificationManager notificationManager, HistoryManager historyManager,
      InstallIconResolver iconResolver, CoroutineScope scope) {
    // Used by get, and callable on its own to build the manager from already resolved objects
    // without going through any provider.
    return new AppInstallManager(context, downloaderFactory, sessionInstallManager, notificationManager, historyManager, iconResolver, scope);
  }
}

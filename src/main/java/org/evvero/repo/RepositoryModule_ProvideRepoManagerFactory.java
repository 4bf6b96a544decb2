/*
 * Supplies a RepoManager to Dagger by calling provideRepoManager on the RepositoryModule singleton
 * rather than a constructor. get() resolves the five providers (context, database, downloader
 * factory, HTTP manager and compatibility checker) and hands their values to the static
 * provideRepoManager. That method rejects a null result. Each get() runs the module method again
 * with freshly fetched dependencies.
 */
package org.evvero.repo;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import org.evvero.CompatibilityChecker;
import org.evvero.database.FDroidDatabase;
import org.evvero.download.DownloaderFactory;
import org.evvero.download.HttpManager;
import org.evvero.index.RepoManager;

public final class RepositoryModule_ProvideRepoManagerFactory implements Factory<RepoManager> {
  private final Provider<Context> contextProvider;

  private final Provider<FDroidDatabase> dbProvider;

  private final Provider<DownloaderFactory> downloaderFactoryProvider;

  private final Provider<HttpManager> httpManagerProvider;

  private final Provider<CompatibilityChecker> compatibilityCheckerProvider;

  /**
   * Only stores the providers; nothing is resolved until get() runs.
   */
  private RepositoryModule_ProvideRepoManagerFactory(Provider<Context> contextProvider,
      Provider<FDroidDatabase> dbProvider, Provider<DownloaderFactory> downloaderFactoryProvider,
      Provider<HttpManager> httpManagerProvider,
      Provider<CompatibilityChecker> compatibilityCheckerProvider) {
    this.contextProvider = contextProvider;
    this.dbProvider = dbProvider;
    this.downloaderFactoryProvider = downloaderFactoryProvider;
    this.httpManagerProvider = httpManagerProvider;
    this.compatibilityCheckerProvider = compatibilityCheckerProvider;
  }

  @Override
  public RepoManager get() {
    return provideRepoManager(contextProvider.get(), dbProvider.get(), downloaderFactoryProvider.get(), httpManagerProvider.get(), compatibilityCheckerProvider.get());
  }

  public static RepositoryModule_ProvideRepoManagerFactory create(Provider<Context> contextProvider,
      Provider<FDroidDatabase> dbProvider, Provider<DownloaderFactory> downloaderFactoryProvider,
      Provider<HttpManager> httpManagerProvider,
      Provider<CompatibilityChecker> compatibilityCheckerProvider) {
    return new RepositoryModule_ProvideRepoManagerFactory(contextProvider, dbProvider, downloaderFactoryProvider, httpManagerProvider, compatibilityCheckerProvider);
  }

  /**
   * Static so the module method can be reached with dependencies the caller already holds, without
   * building this factory.
   */
  public static RepoManager provideRepoManager(Context context, FDroidDatabase db,
      DownloaderFactory downloaderFactory, HttpManager httpManager,
      CompatibilityChecker compatibilityChecker) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers of get() never receive a null RepoManager.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideRepoManager(context, db, downloaderFactory, httpManager, compatibilityChecker));
  }
}

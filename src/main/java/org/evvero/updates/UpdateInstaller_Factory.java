/*
 * Supplies UpdateInstaller objects. get takes a Context, FDroidDatabase, RepoManager,
 * AppInstallManager and CoroutineScope from five providers and passes them to newInstance, which
 * runs the constructor. The factory is built only through create, and newInstance lets callers
 * pass ready values directly.
 */
package org.evvero.updates;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import org.evvero.database.FDroidDatabase;
import org.evvero.index.RepoManager;
import org.evvero.install.AppInstallManager;

public final class UpdateInstaller_Factory implements Factory<UpdateInstaller> {
  private final Provider<Context> contextProvider;

  private final Provider<FDroidDatabase> dbProvider;

  private final Provider<RepoManager> repoManagerProvider;

  private final Provider<AppInstallManager> appInstallManagerProvider;

  /**
   * The CoroutineScope comes from the dependency graph like the other inputs, so the installer
   * works in whatever scope that binding supplies.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private UpdateInstaller_Factory(Provider<Context> contextProvider,
      Provider<FDroidDatabase> dbProvider, Provider<RepoManager> repoManagerProvider,
      Provider<AppInstallManager> appInstallManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.contextProvider = contextProvider;
    this.dbProvider = dbProvider;
    this.repoManagerProvider = repoManagerProvider;
    this.appInstallManagerProvider = appInstallManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public UpdateInstaller get() {
    // The providers are read in constructor order on every call; if any of them throws, no
    // installer is built and the error reaches the caller.
    return newInstance(contextProvider.get(), dbProvider.get(), repoManagerProvider.get(), appInstallManagerProvider.get(), coroutineScopeProvider.get());
  }

  public static UpdateInstaller_Factory create(Provider<Context> contextProvider,
      Provider<FDroidDatabase> dbProvider, Provider<RepoManager> repoManagerProvider,
      Provider<AppInstallManager> appInstallManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new UpdateInstaller_Factory(contextProvider, dbProvider, repoManagerProvider, appInstallManagerProvider, coroutineScopeProvider);
  }

  public static UpdateInstaller newInstance(Context context, FDroidDatabase db,
      RepoManager repoManager, AppInstallManager appInstallManager,
      CoroutineScope coroutineScope) {
    return new UpdateInstaller(context, db, repoManager, appInstallManager, coroutineScope);
  }
}

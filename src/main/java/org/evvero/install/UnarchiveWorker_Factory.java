/*
 * Builds UnarchiveWorker objects from two kinds of arguments. A Context and WorkerParameters come
 * from the caller at creation time, while a database, a RepoManager, a DbUpdateChecker and an
 * AppInstallManager come from stored providers. This class does not implement Factory, because its
 * get needs those run-time arguments. UnarchiveWorker_AssistedFactory_Impl is the caller that
 * forwards them. create stores the providers, and newInstance calls the constructor directly.
 */
package org.evvero.install;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Provider;

import org.evvero.database.DbUpdateChecker;
import org.evvero.database.FDroidDatabase;
import org.evvero.index.RepoManager;

public final class UnarchiveWorker_Factory {
  private final Provider<FDroidDatabase> dbProvider;

  private final Provider<RepoManager> repoManagerProvider;

  private final Provider<DbUpdateChecker> dbUpdateCheckerProvider;

  private final Provider<AppInstallManager> appInstallManagerProvider;

  private UnarchiveWorker_Factory(Provider<FDroidDatabase> dbProvider,
      Provider<RepoManager> repoManagerProvider, Provider<DbUpdateChecker> dbUpdateCheckerProvider,
      Provider<AppInstallManager> appInstallManagerProvider) {
    this.dbProvider = dbProvider;
    this.repoManagerProvider = repoManagerProvider;
    this.dbUpdateCheckerProvider = dbUpdateCheckerProvider;
    this.appInstallManagerProvider = appInstallManagerProvider;
  }

  /**
   * The caller's two arguments come first and the four provider values follow, matching the
   * constructor order. The providers are resolved left to right, so one that throws stops the
   * build before the later ones are asked.
   */
  public UnarchiveWorker get(Context appContext, WorkerParameters workerParams) {
    return newInstance(appContext, workerParams, dbProvider.get(), repoManagerProvider.get(), dbUpdateCheckerProvider.get(), appInstallManagerProvider.get());
  }

  public static UnarchiveWorker_Factory create(Provider<FDroidDatabase> dbProvider,
      Provider<RepoManager> repoManagerProvider, Provider<DbUpdateChecker> dbUpdateCheckerProvider,
      Provider<AppInstallManager> appInstallManagerProvider) {
    return new UnarchiveWorker_Factory(dbProvider, repoManagerProvider, dbUpdateCheckerProvider, appInstallManagerProvider);
  }

  public static UnarchiveWorker newInstance(Context appContext, WorkerParameters workerParams,
      FDroidDatabase db, RepoManager repoManager, DbUpdateChecker dbUpdateChecker,
      AppInstallManager appInstallManager) {
    // Every call returns a new worker; nothing is cached in this class.
    return new UnarchiveWorker(appContext, workerParams, db, repoManager, dbUpdateChecker, appInstallManager);
  }
}

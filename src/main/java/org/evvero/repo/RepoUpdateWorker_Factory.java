/*
 * Builds RepoUpdateWorker objects from two kinds of input: appContext and workerParams are passed
 * in on each call, while the repo update manager, cache cleaner, history manager and notification
 * manager come from providers stored at create time. It does not implement Factory because get
 * needs those two run-time arguments; RepoUpdateWorker_AssistedFactory_Impl calls get on its
 * behalf.
 */
package org.evvero.repo;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Provider;

import org.evvero.NotificationManager;
import org.evvero.history.HistoryManager;
import org.evvero.install.CacheCleaner;

public final class RepoUpdateWorker_Factory {
  private final Provider<RepoUpdateManager> repoUpdateManagerProvider;

  private final Provider<CacheCleaner> cacheCleanerProvider;

  private final Provider<HistoryManager> historyManagerProvider;

  private final Provider<NotificationManager> nmProvider;

  private RepoUpdateWorker_Factory(Provider<RepoUpdateManager> repoUpdateManagerProvider,
      Provider<CacheCleaner> cacheCleanerProvider, Provider<HistoryManager> historyManagerProvider,
      Provider<NotificationManager> nmProvider) {
    this.repoUpdateManagerProvider = repoUpdateManagerProvider;
    this.cacheCleanerProvider = cacheCleanerProvider;
    this.historyManagerProvider = historyManagerProvider;
    this.nmProvider = nmProvider;
  }

  /**
   * Fetches each provided dependency anew on every call, so each worker gets whatever instances
   * the providers hand out at that moment.
   */
  public RepoUpdateWorker get(Context appContext, WorkerParameters workerParams) {
    return newInstance(appContext, workerParams, repoUpdateManagerProvider.get(), cacheCleanerProvider.get(), historyManagerProvider.get(), nmProvider.get());
  }

  public static RepoUpdateWorker_Factory create(
      Provider<RepoUpdateManager> repoUpdateManagerProvider,
      Provider<CacheCleaner> cacheCleanerProvider, Provider<HistoryManager> historyManagerProvider,
      Provider<NotificationManager> nmProvider) {
    return new RepoUpdateWorker_Factory(repoUpdateManagerProvider, cacheCleanerProvider, historyManagerProvider, nmProvider);
  }

  /**
   * Lets callers supply every dependency themselves, bypassing the providers; the arguments keep
   * the constructor's order.
   */
  public static RepoUpdateWorker newInstance(Context appContext, WorkerParameters workerParams,
      RepoUpdateManager repoUpdateManager, CacheCleaner cacheCleaner,
      HistoryManager historyManager, NotificationManager nm) {
    return new RepoUpdateWorker(appContext, workerParams, repoUpdateManager, cacheCleaner, historyManager, nm);
  }
}

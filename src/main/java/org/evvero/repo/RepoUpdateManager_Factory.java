/*
 * Supplies RepoUpdateManager instances to Dagger. The seven providers handed to create are kept in
 * fields. Each get() asks every provider for its current value and passes the results through
 * newInstance to the RepoUpdateManager constructor, so each call yields a new manager. newInstance
 * can also be called directly with ready-made dependencies, skipping the providers.
 */
package org.evvero.repo;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.evvero.NotificationManager;
import org.evvero.database.FDroidDatabase;
import org.evvero.download.DownloaderFactory;
import org.evvero.index.RepoManager;
import org.evvero.settings.SettingsManager;
import org.evvero.updates.UpdatesManager;

public final class RepoUpdateManager_Factory implements Factory<RepoUpdateManager> {
  private final Provider<Context> contextProvider;

  private final Provider<FDroidDatabase> dbProvider;

  private final Provider<RepoManager> repositoryManagerProvider;

  private final Provider<UpdatesManager> updatesManagerProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<DownloaderFactory> downloaderFactoryProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  /**
   * Private so that create is the only way to build the factory; it stores the providers without
   * calling them, so no dependency is resolved until get() runs.
   */
  private RepoUpdateManager_Factory(Provider<Context> contextProvider,
      Provider<FDroidDatabase> dbProvider, Provider<RepoManager> repositoryManagerProvider,
      Provider<UpdatesManager> updatesManagerProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<DownloaderFactory> downloaderFactoryProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    this.contextProvider = contextProvider;
    this.dbProvider = dbProvider;
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.updatesManagerProvider = updatesManagerProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.downloaderFactoryProvider = downloaderFactoryProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public RepoUpdateManager get() {
    // Java evaluates the arguments left to right, so the providers are queried in field order from
    // context to notificationManager; if one throws, those before it have already been resolved
    // and no manager is built.
    return newInstance(contextProvider.get(), dbProvider.get(), repositoryManagerProvider.get(), updatesManagerProvider.get(), settingsManagerProvider.get(), downloaderFactoryProvider.get(), notificationManagerProvider.get());
  }

  public static RepoUpdateManager_Factory create(Provider<Context> contextProvider,
      Provider<FDroidDatabase> dbProvider, Provider<RepoManager> repositoryManagerProvider,
      Provider<UpdatesManager> updatesManagerProvider,
      Provider<SettingsManager> settingsManagerProvider,
      Provider<DownloaderFactory> downloaderFactoryProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    return new RepoUpdateManager_Factory(contextProvider, dbProvider, repositoryManagerProvider, updatesManagerProvider, settingsManagerProvider, downloaderFactoryProvider, notificationManagerProvider);
  }

  /**
   * Takes dependencies that are already resolved and forwards them in the same order to the
   * constructor, so a caller can build a manager without any providers.
   */
  public static RepoUpdateManager newInstance(Context context, FDroidDatabase db,
      RepoManager repositoryManager, UpdatesManager updatesManager,
      SettingsManager settingsManager, DownloaderFactory downloaderFactory,
      NotificationManager notificationManager) {
    return new RepoUpdateManager(context, db, repositoryManager, updatesManager, settingsManager, downloaderFactory, notificationManager);
  }
}

/*
 * Supplies UpdatesManager objects by collecting eight dependencies from their providers and
 * passing them to the constructor through newInstance. These include the DbAppChecker, the
 * InstalledAppsCache, the UpdateInstaller and a CoroutineScope. The factory stores only providers
 * and never a built manager, so each get call creates a new UpdatesManager unless the caller
 * caches it. create is the only way to build the factory.
 */
package org.evvero.updates;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import org.evvero.NotificationManager;
import org.evvero.database.DbAppChecker;
import org.evvero.index.RepoManager;
import org.evvero.install.InstalledAppsCache;
import org.evvero.settings.SettingsManager;

public final class UpdatesManager_Factory implements Factory<UpdatesManager> {
  /**
   * Each field holds a provider, not a value, so nothing is looked up until get runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<DbAppChecker> dbAppCheckerProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<RepoManager> repoManagerProvider;

  private final Provider<InstalledAppsCache> installedAppsCacheProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  /**
   * UpdateInstaller also arrives through a provider, so it is obtained on each get call before the
   * manager is built.
   */
  private final Provider<UpdateInstaller> updateInstallerProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private UpdatesManager_Factory(Provider<Context> contextProvider,
      Provider<DbAppChecker> dbAppCheckerProvider, Provider<SettingsManager> settingsManagerProvider,
      Provider<RepoManager> repoManagerProvider,
      Provider<InstalledAppsCache> installedAppsCacheProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<UpdateInstaller> updateInstallerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.contextProvider = contextProvider;
    this.dbAppCheckerProvider = dbAppCheckerProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.repoManagerProvider = repoManagerProvider;
    this.installedAppsCacheProvider = installedAppsCacheProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.updateInstallerProvider = updateInstallerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public UpdatesManager get() {
    // All eight providers are read in the order the constructor lists them. A change to the
    // UpdatesManager constructor must be matched here, in create and in newInstance.
    return newInstance(contextProvider.get(), dbAppCheckerProvider.get(), settingsManagerProvider.get(), repoManagerProvider.get(), installedAppsCacheProvider.get(), notificationManagerProvider.get(), updateInstallerProvider.get(), coroutineScopeProvider.get());
  }

  public static UpdatesManager_Factory create(Provider<Context> contextProvider,
      Provider<DbAppChecker> dbAppCheckerProvider, Provider<SettingsManager> settingsManagerProvider,
      Provider<RepoManager> repoManagerProvider,
      Provider<InstalledAppsCache> installedAppsCacheProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<UpdateInstaller> updateInstallerProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new UpdatesManager_Factory(contextProvider, dbAppCheckerProvider, settingsManagerProvider, repoManagerProvider, installedAppsCacheProvider, notificationManagerProvider, updateInstallerProvider, coroutineScopeProvider);
  }

  /**
   * Static entry point that builds a manager from ready values without using any providers; get
   * also goes through it.
   */
  public static UpdatesManager newInstance(Context context, DbAppChecker dbAppChecker,
      SettingsManager settingsManager, RepoManager repoManager,
      InstalledAppsCache installedAppsCache, NotificationManager notificationManager,
      UpdateInstaller updateInstaller, CoroutineScope coroutineScope) {
    return new UpdatesManager(context, dbAppChecker, settingsManager, repoManager, installedAppsCache, notificationManager, updateInstaller, coroutineScope);
  }
}

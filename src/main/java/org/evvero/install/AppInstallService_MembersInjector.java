/*
 * Fills the notificationManager field of an AppInstallService after the instance already exists,
 * as field injection rather than constructor injection. injectMembers resolves the provider once
 * per call and hands the result to the static setter, which can also be used with a value at hand.
 */
package org.evvero.install;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.evvero.NotificationManager;

public final class AppInstallService_MembersInjector implements MembersInjector<AppInstallService> {
  private final Provider<NotificationManager> notificationManagerProvider;

  private AppInstallService_MembersInjector(
      Provider<NotificationManager> notificationManagerProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public void injectMembers(AppInstallService instance) {
    injectNotificationManager(instance, notificationManagerProvider.get());
  }

  public static MembersInjector<AppInstallService> create(
      Provider<NotificationManager> notificationManagerProvider) {
    return new AppInstallService_MembersInjector(notificationManagerProvider);
  }

  public static void injectNotificationManager(AppInstallService instance,
      NotificationManager notificationManager) {
    // Writes the field directly, so the field must stay visible to this package, and any earlier
    // value is overwritten.
    instance.notificationManager = notificationManager;
  }
}

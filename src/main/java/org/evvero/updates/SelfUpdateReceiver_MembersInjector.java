/*
 * Injects fields into a SelfUpdateReceiver after something else has created it. injectMembers
 * takes a NotificationManager from the provider and stores it through the static
 * injectNotificationManager.
 */
package org.evvero.updates;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.evvero.NotificationManager;

public final class SelfUpdateReceiver_MembersInjector implements MembersInjector<SelfUpdateReceiver> {
  private final Provider<NotificationManager> notificationManagerProvider;

  private SelfUpdateReceiver_MembersInjector(
      Provider<NotificationManager> notificationManagerProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public void injectMembers(SelfUpdateReceiver instance) {
    injectNotificationManager(instance, notificationManagerProvider.get());
  }

  public static MembersInjector<SelfUpdateReceiver> create(
      Provider<NotificationManager> notificationManagerProvider) {
    return new SelfUpdateReceiver_MembersInjector(notificationManagerProvider);
  }

  public static void injectNotificationManager(SelfUpdateReceiver instance,
      NotificationManager notificationManager) {
    // Assigns the field directly, so notificationManager must not be private; a second injection
    // replaces the earlier value.
    instance.notificationManager = notificationManager;
  }
}

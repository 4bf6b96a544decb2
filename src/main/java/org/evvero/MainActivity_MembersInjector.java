/*
 * Fills MainActivity's settingsManager and notificationManager fields from two providers: create
 * wraps the providers, and injectMembers reads settingsManager first and then notificationManager,
 * passing each to a static setter that assigns the field directly.
 */
package org.evvero;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.evvero.settings.SettingsManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // With no import for it, NotificationManager resolves to the class in this package, not the
  // Android platform type.
  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private MainActivity_MembersInjector(Provider<SettingsManager> settingsManagerProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectSettingsManager(instance, settingsManagerProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
  }

  public static MembersInjector<MainActivity> create(
      Provider<SettingsManager> settingsManagerProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    return new MainActivity_MembersInjector(settingsManagerProvider, notificationManagerProvider);
  }

  public static void injectSettingsManager(MainActivity instance, SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }

  // Stores the argument unchanged, including null.
  public static void injectNotificationManager(MainActivity instance,
      NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }
}

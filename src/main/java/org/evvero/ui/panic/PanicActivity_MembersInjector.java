/*
 * Fills PanicActivity's settingsManager field. injectMembers takes one value from the provider and
 * assigns it through the static injectSettingsManager.
 */
package org.evvero.ui.panic;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.evvero.settings.SettingsManager;

public final class PanicActivity_MembersInjector implements MembersInjector<PanicActivity> {
  private final Provider<SettingsManager> settingsManagerProvider;

  private PanicActivity_MembersInjector(Provider<SettingsManager> settingsManagerProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public void injectMembers(PanicActivity instance) {
    injectSettingsManager(instance, settingsManagerProvider.get());
  }

  public static MembersInjector<PanicActivity> create(
      Provider<SettingsManager> settingsManagerProvider) {
    return new PanicActivity_MembersInjector(settingsManagerProvider);
  }

  /**
   * Assigns the field directly, so the field cannot be private. The value arrives only after
   * construction, so the activity cannot use it from its constructor.
   */
  public static void injectSettingsManager(PanicActivity instance,
      SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }
}

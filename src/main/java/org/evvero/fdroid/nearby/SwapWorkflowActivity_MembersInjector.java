/*
 * Sets SwapWorkflowActivity's settingsManager field from a provider. create wraps the provider,
 * and each injectMembers call takes a value from it and stores it through injectSettingsManager.
 */
package org.evvero.fdroid.nearby;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.evvero.settings.SettingsManager;

/**
 * Fills the settingsManager field of an already created SwapWorkflowActivity.
 */
public final class SwapWorkflowActivity_MembersInjector implements MembersInjector<SwapWorkflowActivity> {
  private final Provider<SettingsManager> settingsManagerProvider;

  private SwapWorkflowActivity_MembersInjector(Provider<SettingsManager> settingsManagerProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public void injectMembers(SwapWorkflowActivity instance) {
    // get is called on every injection, so sharing of instances is up to the provider behind it.
    injectSettingsManager(instance, settingsManagerProvider.get());
  }

  public static MembersInjector<SwapWorkflowActivity> create(
      Provider<SettingsManager> settingsManagerProvider) {
    return new SwapWorkflowActivity_MembersInjector(settingsManagerProvider);
  }

  /**
   * Static, so it can also be called on its own; it overwrites whatever value the field held.
   */
  public static void injectSettingsManager(SwapWorkflowActivity instance,
      SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }
}

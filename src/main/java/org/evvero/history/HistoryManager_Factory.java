/*
 * Supplies HistoryManager objects to Dagger's dependency graph. create stores the Context and
 * SettingsManager providers. Each get call pulls one value from each provider and hands both to
 * newInstance, which calls the constructor. newInstance can also be called directly when both
 * objects are already at hand. This class keeps no instance, so every get builds a new
 * HistoryManager.
 */
package org.evvero.history;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.evvero.settings.SettingsManager;

public final class HistoryManager_Factory implements Factory<HistoryManager> {
  private final Provider<Context> contextProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private HistoryManager_Factory(Provider<Context> contextProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.contextProvider = contextProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public HistoryManager get() {
    // The order matters: newInstance takes the Context first and the SettingsManager second,
    // matching the HistoryManager constructor.
    return newInstance(contextProvider.get(), settingsManagerProvider.get());
  }

  public static HistoryManager_Factory create(Provider<Context> contextProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new HistoryManager_Factory(contextProvider, settingsManagerProvider);
  }

  public static HistoryManager newInstance(Context context, SettingsManager settingsManager) {
    return new HistoryManager(context, settingsManager);
  }
}

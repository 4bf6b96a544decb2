/*
 * Creates IpfsManager instances for Dagger from a single SettingsManager provider. create only
 * stores the provider. get() reads the provider on each call and passes the result to newInstance.
 * newInstance calls the IpfsManager constructor, so every get() returns a new manager.
 */
package org.evvero.ui.ipfs;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.evvero.settings.SettingsManager;

public final class IpfsManager_Factory implements Factory<IpfsManager> {
  private final Provider<SettingsManager> settingsManagerProvider;

  private IpfsManager_Factory(Provider<SettingsManager> settingsManagerProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public IpfsManager get() {
    return newInstance(settingsManagerProvider.get());
  }

  public static IpfsManager_Factory create(Provider<SettingsManager> settingsManagerProvider) {
    return new IpfsManager_Factory(settingsManagerProvider);
  }

  public static IpfsManager newInstance(SettingsManager settingsManager) {
    return new IpfsManager(settingsManager);
  }
}

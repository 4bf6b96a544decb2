/*
 * Fills IpfsGatewaySettingsActivity's manager field for Dagger. injectMembers reads one
 * IpfsManager from the stored provider and passes it to the static injectManager, which assigns it
 * to the activity.
 */
package org.evvero.ui.ipfs;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class IpfsGatewaySettingsActivity_MembersInjector implements MembersInjector<IpfsGatewaySettingsActivity> {
  private final Provider<IpfsManager> managerProvider;

  private IpfsGatewaySettingsActivity_MembersInjector(Provider<IpfsManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public void injectMembers(IpfsGatewaySettingsActivity instance) {
    injectManager(instance, managerProvider.get());
  }

  public static MembersInjector<IpfsGatewaySettingsActivity> create(
      Provider<IpfsManager> managerProvider) {
    return new IpfsGatewaySettingsActivity_MembersInjector(managerProvider);
  }

  public static void injectManager(IpfsGatewaySettingsActivity instance, IpfsManager manager) {
    // A plain field assignment, so manager must be visible from this package, and any earlier
    // value is overwritten on each injection.
    instance.manager = manager;
  }
}

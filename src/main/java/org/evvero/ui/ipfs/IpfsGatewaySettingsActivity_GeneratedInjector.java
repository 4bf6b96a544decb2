/*
 * Declares one method that injects the members of a given IpfsGatewaySettingsActivity.
 */
package org.evvero.ui.ipfs;

public interface IpfsGatewaySettingsActivity_GeneratedInjector {
  void injectIpfsGatewaySettingsActivity(IpfsGatewaySettingsActivity ipfsGatewaySettingsActivity);
}

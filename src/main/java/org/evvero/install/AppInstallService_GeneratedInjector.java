/*
 * Declares the hook through which the component injects the fields of an AppInstallService.
 */
package org.evvero.install;

public interface AppInstallService_GeneratedInjector {
  void injectAppInstallService(AppInstallService appInstallService);
}

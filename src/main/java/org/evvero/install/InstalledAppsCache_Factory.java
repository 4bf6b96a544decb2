/*
 * Supplies InstalledAppsCache objects from a Context and a CoroutineScope. create stores both
 * providers. Each get resolves them in that order and constructs a new cache through newInstance,
 * so two get calls give two separate caches.
 */
package org.evvero.install;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class InstalledAppsCache_Factory implements Factory<InstalledAppsCache> {
  private final Provider<Context> contextProvider;

  /**
   * The scope reaches the cache unchanged; this class does not check which dispatcher it runs on.
   */
  private final Provider<CoroutineScope> ioScopeProvider;

  private InstalledAppsCache_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> ioScopeProvider) {
    this.contextProvider = contextProvider;
    this.ioScopeProvider = ioScopeProvider;
  }

  @Override
  public InstalledAppsCache get() {
    return newInstance(contextProvider.get(), ioScopeProvider.get());
  }

  public static InstalledAppsCache_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> ioScopeProvider) {
    return new InstalledAppsCache_Factory(contextProvider, ioScopeProvider);
  }

  public static InstalledAppsCache newInstance(Context context, CoroutineScope ioScope) {
    return new InstalledAppsCache(context, ioScope);
  }
}

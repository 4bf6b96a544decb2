/*
 * Supplies SessionInstallManager objects from a Context, a CoroutineScope and an
 * InstallBroadcastReceiverFactory. create stores the three providers. get resolves them left to
 * right and passes them to newInstance, which calls the constructor. Each get yields a new
 * manager.
 */
package org.evvero.install;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class SessionInstallManager_Factory implements Factory<SessionInstallManager> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * InstallBroadcastReceiverFactory_Factory builds a new receiver factory on each get. So if this
   * provider is that factory, each manager built here gets its own receiver factory.
   */
  private final Provider<InstallBroadcastReceiverFactory> receiverFactoryProvider;

  private SessionInstallManager_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<InstallBroadcastReceiverFactory> receiverFactoryProvider) {
    this.contextProvider = contextProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.receiverFactoryProvider = receiverFactoryProvider;
  }

  @Override
  public SessionInstallManager get() {
    // The argument order mirrors the SessionInstallManager constructor: context, scope, then
    // receiver factory. A provider that throws stops the build before the ones after it are asked.
    return newInstance(contextProvider.get(), coroutineScopeProvider.get(), receiverFactoryProvider.get());
  }

  public static SessionInstallManager_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<InstallBroadcastReceiverFactory> receiverFactoryProvider) {
    return new SessionInstallManager_Factory(contextProvider, coroutineScopeProvider, receiverFactoryProvider);
  }

  public static SessionInstallManager newInstance(Context context, CoroutineScope coroutineScope,
      InstallBroadcastReceiverFactory receiverFactory) {
    return new SessionInstallManager(context, coroutineScope, receiverFactory);
  }
}

/*
 * Exposes the module's IO coroutine scope as a Dagger factory, with each request routed through
 * the static provider method.
 */
package org.evvero.utils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoroutinesScopesModule_ProvidesCoroutineIoScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    // Any sharing of the scope between callers is up to the module.
    return providesCoroutineIoScope();
  }

  public static CoroutinesScopesModule_ProvidesCoroutineIoScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope providesCoroutineIoScope() {
    // The result is null-checked so that a missing scope fails at injection time.
    return Preconditions.checkNotNullFromProvides(CoroutinesScopesModule.INSTANCE.providesCoroutineIoScope());
  }

  private static final class InstanceHolder {
    /**
     * Only one factory instance exists.
     */
    static final CoroutinesScopesModule_ProvidesCoroutineIoScopeFactory INSTANCE = new CoroutinesScopesModule_ProvidesCoroutineIoScopeFactory();
  }
}

/*
 * Supplies the IO coroutine dispatcher to Dagger's generated wiring by delegating to the
 * CoroutinesScopesModule singleton through a shared, stateless factory.
 */
package org.evvero.utils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoroutinesScopesModule_ProvidesCoroutineIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    // Nothing is cached here, so each call asks the module again.
    return providesCoroutineIoDispatcher();
  }

  public static CoroutinesScopesModule_ProvidesCoroutineIoDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher providesCoroutineIoDispatcher() {
    // A null result from the module fails here with an exception instead of being injected.
    return Preconditions.checkNotNullFromProvides(CoroutinesScopesModule.INSTANCE.providesCoroutineIoDispatcher());
  }

  // The holder class loads on the first create() call, which builds the one instance lazily.
  private static final class InstanceHolder {
    static final CoroutinesScopesModule_ProvidesCoroutineIoDispatcherFactory INSTANCE = new CoroutinesScopesModule_ProvidesCoroutineIoDispatcherFactory();
  }
}

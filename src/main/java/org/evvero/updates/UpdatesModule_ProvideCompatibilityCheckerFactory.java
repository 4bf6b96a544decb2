/*
 * Exposes the UpdatesModule method provideCompatibilityChecker as a Factory. get takes a Context
 * from the provider and passes it to the static provideCompatibilityChecker.
 */
package org.evvero.updates;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import org.evvero.CompatibilityChecker;

public final class UpdatesModule_ProvideCompatibilityCheckerFactory implements Factory<CompatibilityChecker> {
  private final Provider<Context> contextProvider;

  private UpdatesModule_ProvideCompatibilityCheckerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CompatibilityChecker get() {
    return provideCompatibilityChecker(contextProvider.get());
  }

  public static UpdatesModule_ProvideCompatibilityCheckerFactory create(
      Provider<Context> contextProvider) {
    return new UpdatesModule_ProvideCompatibilityCheckerFactory(contextProvider);
  }

  public static CompatibilityChecker provideCompatibilityChecker(Context context) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing checker
    // fails here and not at some later point where it is used.
    return Preconditions.checkNotNullFromProvides(UpdatesModule.INSTANCE.provideCompatibilityChecker(context));
  }
}

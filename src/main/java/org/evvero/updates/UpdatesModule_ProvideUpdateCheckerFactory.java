/*
 * Exposes UpdatesModule.provideUpdateChecker as a Factory whose only input is a
 * CompatibilityChecker, read from its provider on each get call.
 */
package org.evvero.updates;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import org.evvero.CompatibilityChecker;
import org.evvero.UpdateChecker;

public final class UpdatesModule_ProvideUpdateCheckerFactory implements Factory<UpdateChecker> {
  private final Provider<CompatibilityChecker> compatibilityCheckerProvider;

  private UpdatesModule_ProvideUpdateCheckerFactory(
      Provider<CompatibilityChecker> compatibilityCheckerProvider) {
    this.compatibilityCheckerProvider = compatibilityCheckerProvider;
  }

  @Override
  public UpdateChecker get() {
    return provideUpdateChecker(compatibilityCheckerProvider.get());
  }

  public static UpdatesModule_ProvideUpdateCheckerFactory create(
      Provider<CompatibilityChecker> compatibilityCheckerProvider) {
    return new UpdatesModule_ProvideUpdateCheckerFactory(compatibilityCheckerProvider);
  }

  public static UpdateChecker provideUpdateChecker(CompatibilityChecker compatibilityChecker) {
    // The module is reached through its static INSTANCE, and a null return from it throws here
    // instead of reaching the classes that depend on UpdateChecker.
    return Preconditions.checkNotNullFromProvides(UpdatesModule.INSTANCE.provideUpdateChecker(compatibilityChecker));
  }
}

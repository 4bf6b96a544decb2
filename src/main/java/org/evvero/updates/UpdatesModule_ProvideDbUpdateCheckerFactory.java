/*
 * Wraps UpdatesModule.provideDbUpdateChecker as a Factory for DbUpdateChecker. It takes the same
 * four inputs as UpdatesModule_ProvideDbAppCheckerFactory: context, database, update checker and
 * compatibility checker. get reads them from the providers and passes them through the static
 * provideDbUpdateChecker, which rejects a null result.
 */
package org.evvero.updates;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import org.evvero.CompatibilityChecker;
import org.evvero.UpdateChecker;
import org.evvero.database.DbUpdateChecker;
import org.evvero.database.FDroidDatabase;

public final class UpdatesModule_ProvideDbUpdateCheckerFactory implements Factory<DbUpdateChecker> {
  private final Provider<Context> contextProvider;

  private final Provider<FDroidDatabase> dbProvider;

  private final Provider<UpdateChecker> updateCheckerProvider;

  private final Provider<CompatibilityChecker> compatibilityCheckerProvider;

  private UpdatesModule_ProvideDbUpdateCheckerFactory(Provider<Context> contextProvider,
      Provider<FDroidDatabase> dbProvider, Provider<UpdateChecker> updateCheckerProvider,
      Provider<CompatibilityChecker> compatibilityCheckerProvider) {
    this.contextProvider = contextProvider;
    this.dbProvider = dbProvider;
    this.updateCheckerProvider = updateCheckerProvider;
    this.compatibilityCheckerProvider = compatibilityCheckerProvider;
  }

  @Override
  public DbUpdateChecker get() {
    // All four providers are read again on every call, so whether the database and the checkers
    // are shared depends on how those bindings are scoped.
    return provideDbUpdateChecker(contextProvider.get(), dbProvider.get(), updateCheckerProvider.get(), compatibilityCheckerProvider.get());
  }

  public static UpdatesModule_ProvideDbUpdateCheckerFactory create(
      Provider<Context> contextProvider, Provider<FDroidDatabase> dbProvider,
      Provider<UpdateChecker> updateCheckerProvider,
      Provider<CompatibilityChecker> compatibilityCheckerProvider) {
    return new UpdatesModule_ProvideDbUpdateCheckerFactory(contextProvider, dbProvider, updateCheckerProvider, compatibilityCheckerProvider);
  }

  public static DbUpdateChecker provideDbUpdateChecker(Context context, FDroidDatabase db,
      UpdateChecker updateChecker, CompatibilityChecker compatibilityChecker) {
    // The module is reached through its static INSTANCE, and checkNotNullFromProvides turns a null
    // return into an exception at this point.
    return Preconditions.checkNotNullFromProvides(UpdatesModule.INSTANCE.provideDbUpdateChecker(context, db, updateChecker, compatibilityChecker));
  }
}

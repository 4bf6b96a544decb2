/*
 * Wraps UpdatesModule.provideDbAppChecker as a Factory for DbAppChecker. get reads four providers
 * and passes their values to the module through the static provideDbAppChecker, which also rejects
 * a null result. The UpdateChecker and CompatibilityChecker inputs are of the same types that the
 * other UpdatesModule factories return.
 */
package org.evvero.updates;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import org.evvero.CompatibilityChecker;
import org.evvero.UpdateChecker;
import org.evvero.database.DbAppChecker;
import org.evvero.database.FDroidDatabase;

public final class UpdatesModule_ProvideDbAppCheckerFactory implements Factory<DbAppChecker> {
  private final Provider<Context> contextProvider;

  private final Provider<FDroidDatabase> dbProvider;

  private final Provider<UpdateChecker> updateCheckerProvider;

  private final Provider<CompatibilityChecker> compatibilityCheckerProvider;

  private UpdatesModule_ProvideDbAppCheckerFactory(Provider<Context> contextProvider,
      Provider<FDroidDatabase> dbProvider, Provider<UpdateChecker> updateCheckerProvider,
      Provider<CompatibilityChecker> compatibilityCheckerProvider) {
    this.contextProvider = contextProvider;
    this.dbProvider = dbProvider;
    this.updateCheckerProvider = updateCheckerProvider;
    this.compatibilityCheckerProvider = compatibilityCheckerProvider;
  }

  @Override
  public DbAppChecker get() {
    // The values go to the module in the order context, database, update checker, compatibility
    // checker. Changing that order means changing this line, provideDbAppChecker and the module
    // method together.
    return provideDbAppChecker(contextProvider.get(), dbProvider.get(), updateCheckerProvider.get(), compatibilityCheckerProvider.get());
  }

  public static UpdatesModule_ProvideDbAppCheckerFactory create(
      Provider<Context> contextProvider, Provider<FDroidDatabase> dbProvider,
      Provider<UpdateChecker> updateCheckerProvider,
      Provider<CompatibilityChecker> compatibilityCheckerProvider) {
    return new UpdatesModule_ProvideDbAppCheckerFactory(contextProvider, dbProvider, updateCheckerProvider, compatibilityCheckerProvider);
  }

  public static DbAppChecker provideDbAppChecker(Context context, FDroidDatabase db,
      UpdateChecker updateChecker, CompatibilityChecker compatibilityChecker) {
    // A null return from the module method throws here instead of being handed to consumers.
    return Preconditions.checkNotNullFromProvides(UpdatesModule.INSTANCE.provideDbAppChecker(context, db, updateChecker, compatibilityChecker));
  }
}

/*
 * Builds an FDroidDatabase for injection: get() pulls a Context and an InitialData from the two
 * providers and hands them to DatabaseModule's provider method. It keeps no instance of its own,
 * so each get() call constructs a new database helper.
 */
package org.evvero.db;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import org.evvero.database.FDroidDatabase;

/**
 * Adapts DatabaseModule.provideFDroidDatabase; builds the database from context and initial data.
 */
public final class DatabaseModule_ProvideFDroidDatabaseFactory implements Factory<FDroidDatabase> {
  private final Provider<Context> contextProvider;

  private final Provider<InitialData> initialDataProvider;

  private DatabaseModule_ProvideFDroidDatabaseFactory(Provider<Context> contextProvider,
      Provider<InitialData> initialDataProvider) {
    this.contextProvider = contextProvider;
    this.initialDataProvider = initialDataProvider;
  }

  @Override
  public FDroidDatabase get() {
    return provideFDroidDatabase(contextProvider.get(), initialDataProvider.get());
  }

  public static DatabaseModule_ProvideFDroidDatabaseFactory create(
      Provider<Context> contextProvider, Provider<InitialData> initialDataProvider) {
    return new DatabaseModule_ProvideFDroidDatabaseFactory(contextProvider, initialDataProvider);
  }

  public static FDroidDatabase provideFDroidDatabase(Context context, InitialData initialData) {
    // checkNotNullFromProvides throws if the module returns null, so get() never yields null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideFDroidDatabase(context, initialData));
  }
}

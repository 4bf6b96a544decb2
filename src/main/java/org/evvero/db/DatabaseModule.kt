/*
 * Provides a single FDroidDatabase for the whole application, built from the application Context
 * and the InitialData that fills new databases.
 */
package org.evvero.db

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import org.evvero.database.FDroidDatabase

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Provides
    @Singleton
    fun provideFDroidDatabase(@ApplicationContext context: Context, initialData: InitialData): FDroidDatabase =
        FDroidDatabase(context, initialData)
}

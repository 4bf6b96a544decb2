/*
 * A Hilt module that builds the update-checking objects as app-wide singletons. One
 * CompatibilityChecker feeds one UpdateChecker, and both feed the two database checkers, so every
 * consumer shares the same instances.
 */
package org.evvero.updates

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import org.evvero.CompatibilityChecker
import org.evvero.UpdateChecker
import org.evvero.database.DbAppChecker
import org.evvero.database.DbUpdateChecker
import org.evvero.database.FDroidDatabase

@Module
@InstallIn(SingletonComponent::class)
object UpdatesModule {
    @Provides
    @Singleton
    fun provideCompatibilityChecker(@ApplicationContext context: Context): CompatibilityChecker =
        CompatibilityChecker(context)

    @Provides
    @Singleton
    fun provideUpdateChecker(compatibilityChecker: CompatibilityChecker): UpdateChecker =
        UpdateChecker(compatibilityChecker)

    /**
     * DbAppChecker and DbUpdateChecker take the same four dependencies, so both receive the same
     * shared checker singletons.
     */
    @Provides
    @Singleton
    fun provideDbAppChecker(
        @ApplicationContext context: Context,
        db: FDroidDatabase,
        updateChecker: UpdateChecker,
        compatibilityChecker: CompatibilityChecker,
    ): DbAppChecker = DbAppChecker(context, db, updateChecker, compatibilityChecker)

    @Provides
    @Singleton
    fun provideDbUpdateChecker(
        @ApplicationContext context: Context,
        db: FDroidDatabase,
        updateChecker: UpdateChecker,
        compatibilityChecker: CompatibilityChecker,
    ): DbUpdateChecker = DbUpdateChecker(context, db, updateChecker, compatibilityChecker)
}

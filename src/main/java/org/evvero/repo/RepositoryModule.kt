/*
 * Hilt module that builds the app's single RepoManager in the singleton component. It uses the
 * application context, the database, the downloader factory, the HTTP manager and the
 * compatibility checker.
 */
package org.evvero.repo

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import org.evvero.CompatibilityChecker
import org.evvero.database.FDroidDatabase
import org.evvero.download.DownloaderFactory
import org.evvero.download.HttpManager
import org.evvero.index.RepoManager

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {
    /**
     * Singleton scope means every injection of RepoManager, including those into RepoUpdateManager
     * and SearchManager, receives the same instance.
     */
    @Provides
    @Singleton
    fun provideRepoManager(
        @ApplicationContext context: Context,
        db: FDroidDatabase,
        downloaderFactory: DownloaderFactory,
        httpManager: HttpManager,
        compatibilityChecker: CompatibilityChecker,
    ): RepoManager = RepoManager(context, db, downloaderFactory, httpManager, compatibilityChecker)
}

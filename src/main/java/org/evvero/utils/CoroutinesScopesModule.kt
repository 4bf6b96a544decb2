/*
 * A Hilt module that supplies the IO dispatcher and one app-wide coroutine scope on
 * Dispatchers.IO. The scope has a SupervisorJob, so a failing child does not cancel the scope's
 * other work.
 */
package org.evvero.utils

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
object CoroutinesScopesModule {
    /**
     * Not marked singleton, but Dispatchers.IO is itself one shared object, so every injection
     * gets the same dispatcher.
     */
    @Provides
    fun providesCoroutineIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    /** App-wide scope for work that outlives a screen. */
    @Provides
    @Singleton
    fun providesCoroutineIoScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}

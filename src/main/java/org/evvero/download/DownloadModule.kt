package org.evvero.download

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import org.evvero.settings.SettingsManager

@Module
@InstallIn(SingletonComponent::class)
object DownloadModule {
    @Provides
    @Singleton
    fun provideHttpManager(
        settingsManager: SettingsManager,
        dnsWithCache: DnsWithCache,
        mirrorParameterManager: FDroidMirrorParameterManager,
    ): HttpManager = HttpManager(settingsManager, dnsWithCache, mirrorParameterManager)

    @Provides
    @Singleton
    fun provideDownloaderFactory(impl: DownloaderFactoryImpl): DownloaderFactory = impl
}

package org.evvero.download;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import org.evvero.settings.SettingsManager;

/**
 * Adapts DownloadModule.provideHttpManager; builds it from settings, the caching resolver and the
 * mirror parameter manager.
 */
public final class DownloadModule_ProvideHttpManagerFactory implements Factory<HttpManager> {
  private final Provider<SettingsManager> settingsManagerProvider;

  private final Provider<DnsWithCache> dnsWithCacheProvider;

  private final Provider<FDroidMirrorParameterManager> mirrorParameterManagerProvider;

  private DownloadModule_ProvideHttpManagerFactory(Provider<SettingsManager> settingsManagerProvider,
      Provider<DnsWithCache> dnsWithCacheProvider,
      Provider<FDroidMirrorParameterManager> mirrorParameterManagerProvider) {
    this.settingsManagerProvider = settingsManagerProvider;
    this.dnsWithCacheProvider = dnsWithCacheProvider;
    this.mirrorParameterManagerProvider = mirrorParameterManagerProvider;
  }

  @Override
  public HttpManager get() {
    return provideHttpManager(settingsManagerProvider.get(), dnsWithCacheProvider.get(), mirrorParameterManagerProvider.get());
  }

  public static DownloadModule_ProvideHttpManagerFactory create(
      Provider<SettingsManager> settingsManagerProvider, Provider<DnsWithCache> dnsWithCacheProvider,
      Provider<FDroidMirrorParameterManager> mirrorParameterManagerProvider) {
    return new DownloadModule_ProvideHttpManagerFactory(settingsManagerProvider, dnsWithCacheProvider, mirrorParameterManagerProvider);
  }

  public static HttpManager provideHttpManager(SettingsManager settingsManager,
      DnsWithCache dnsWithCache, FDroidMirrorParameterManager mirrorParameterManager) {
    return Preconditions.checkNotNullFromProvides(DownloadModule.INSTANCE.provideHttpManager(settingsManager, dnsWithCache, mirrorParameterManager));
  }
}

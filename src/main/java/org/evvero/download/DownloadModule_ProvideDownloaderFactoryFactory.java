package org.evvero.download;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Adapts DownloadModule.provideDownloaderFactory, which exposes DownloaderFactoryImpl as the
 * DownloaderFactory interface.
 */
public final class DownloadModule_ProvideDownloaderFactoryFactory implements Factory<DownloaderFactory> {
  private final Provider<DownloaderFactoryImpl> implProvider;

  private DownloadModule_ProvideDownloaderFactoryFactory(Provider<DownloaderFactoryImpl> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public DownloaderFactory get() {
    return provideDownloaderFactory(implProvider.get());
  }

  public static DownloadModule_ProvideDownloaderFactoryFactory create(
      Provider<DownloaderFactoryImpl> implProvider) {
    return new DownloadModule_ProvideDownloaderFactoryFactory(implProvider);
  }

  public static DownloaderFactory provideDownloaderFactory(DownloaderFactoryImpl impl) {
    return Preconditions.checkNotNullFromProvides(DownloadModule.INSTANCE.provideDownloaderFactory(impl));
  }
}

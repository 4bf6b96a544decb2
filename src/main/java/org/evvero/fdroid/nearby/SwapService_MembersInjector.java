/*
 * Sets SwapService's downloaderFactory field from a provider. create wraps the provider, and each
 * injectMembers call takes a value from it and stores it through injectDownloaderFactory.
 */
package org.evvero.fdroid.nearby;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.evvero.download.DownloaderFactory;

/**
 * Fills the downloaderFactory field of an already created SwapService.
 */
public final class SwapService_MembersInjector implements MembersInjector<SwapService> {
  private final Provider<DownloaderFactory> downloaderFactoryProvider;

  private SwapService_MembersInjector(Provider<DownloaderFactory> downloaderFactoryProvider) {
    this.downloaderFactoryProvider = downloaderFactoryProvider;
  }

  @Override
  public void injectMembers(SwapService instance) {
    // get is called on every injection, so sharing of instances is up to the provider behind it.
    injectDownloaderFactory(instance, downloaderFactoryProvider.get());
  }

  public static MembersInjector<SwapService> create(
      Provider<DownloaderFactory> downloaderFactoryProvider) {
    return new SwapService_MembersInjector(downloaderFactoryProvider);
  }

  /**
   * Static, so it can also be called on its own; it overwrites whatever value the field held.
   */
  public static void injectDownloaderFactory(SwapService instance,
      DownloaderFactory downloaderFactory) {
    instance.downloaderFactory = downloaderFactory;
  }
}

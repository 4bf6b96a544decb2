package org.evvero.fdroid.nearby;

/**
 * Hilt uses this interface to inject fields into a SwapService.
 */
public interface SwapService_GeneratedInjector {
  void injectSwapService(SwapService swapService);
}

package org.evvero.fdroid.nearby;

/**
 * Hilt uses this interface to inject fields into a SwapWorkflowActivity.
 */
public interface SwapWorkflowActivity_GeneratedInjector {
  void injectSwapWorkflowActivity(SwapWorkflowActivity swapWorkflowActivity);
}

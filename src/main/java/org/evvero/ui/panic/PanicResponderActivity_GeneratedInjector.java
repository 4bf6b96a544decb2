/*
 * Declares the entry point through which a component injects PanicResponderActivity.
 */
package org.evvero.ui.panic;

public interface PanicResponderActivity_GeneratedInjector {
  void injectPanicResponderActivity(PanicResponderActivity panicResponderActivity);
}

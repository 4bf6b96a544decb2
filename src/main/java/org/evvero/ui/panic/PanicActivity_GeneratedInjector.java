/*
 * Declares the entry point through which a component fills PanicActivity's injected members.
 */
package org.evvero.ui.panic;

public interface PanicActivity_GeneratedInjector {
  void injectPanicActivity(PanicActivity panicActivity);
}

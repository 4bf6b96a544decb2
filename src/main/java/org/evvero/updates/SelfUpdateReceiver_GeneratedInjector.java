/*
 * Declares the entry point that fills an existing SelfUpdateReceiver's injected fields.
 */
package org.evvero.updates;

public interface SelfUpdateReceiver_GeneratedInjector {
  void injectSelfUpdateReceiver(SelfUpdateReceiver selfUpdateReceiver);
}

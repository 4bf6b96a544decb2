/*
 * Declares the injection method that ActivityC implements for MainActivity.
 */
package org.evvero;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity MainActivity);
}

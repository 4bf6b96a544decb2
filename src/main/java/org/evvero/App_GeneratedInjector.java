/*
 * Declares the injection method for App, which SingletonC implements.
 */
package org.evvero;

public interface App_GeneratedInjector {
  void injectApp(App App);
}

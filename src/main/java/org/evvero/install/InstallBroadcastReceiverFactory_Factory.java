/*
 * Supplies InstallBroadcastReceiverFactory objects, which need no dependencies. create always
 * returns the one factory instance held in InstanceHolder. get, however, builds a new
 * InstallBroadcastReceiverFactory on every call.
 */
package org.evvero.install;

import dagger.internal.Factory;

public final class InstallBroadcastReceiverFactory_Factory implements Factory<InstallBroadcastReceiverFactory> {
  @Override
  public InstallBroadcastReceiverFactory get() {
    return newInstance();
  }

  public static InstallBroadcastReceiverFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InstallBroadcastReceiverFactory newInstance() {
    return new InstallBroadcastReceiverFactory();
  }

  /**
   * The JVM loads this holder class only when create first reads INSTANCE. That gives a single,
   * lazily made factory without explicit locking.
   */
  private static final class InstanceHolder {
    static final InstallBroadcastReceiverFactory_Factory INSTANCE = new InstallBroadcastReceiverFactory_Factory();
  }
}

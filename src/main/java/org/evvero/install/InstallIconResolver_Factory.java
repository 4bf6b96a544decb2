/*
 * Supplies InstallIconResolver objects from a Context. create stores the provider, and each get
 * resolves a Context and builds a new resolver through newInstance. newInstance can also be called
 * directly with a Context already in hand.
 */
package org.evvero.install;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InstallIconResolver_Factory implements Factory<InstallIconResolver> {
  private final Provider<Context> contextProvider;

  private InstallIconResolver_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InstallIconResolver get() {
    return newInstance(contextProvider.get());
  }

  public static InstallIconResolver_Factory create(Provider<Context> contextProvider) {
    return new InstallIconResolver_Factory(contextProvider);
  }

  public static InstallIconResolver newInstance(Context context) {
    return new InstallIconResolver(context);
  }
}

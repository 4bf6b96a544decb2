/*
 * Supplies CacheCleaner objects built from a Context. create stores the Context provider, and each
 * get call resolves it and constructs a new CacheCleaner through newInstance.
 */
package org.evvero.install;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CacheCleaner_Factory implements Factory<CacheCleaner> {
  private final Provider<Context> contextProvider;

  private CacheCleaner_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheCleaner get() {
    // A new CacheCleaner is made on every call; nothing is kept between calls.
    return newInstance(contextProvider.get());
  }

  public static CacheCleaner_Factory create(Provider<Context> contextProvider) {
    return new CacheCleaner_Factory(contextProvider);
  }

  public static CacheCleaner newInstance(Context context) {
    return new CacheCleaner(context);
  }
}

/*
 * Creates SearchHistoryManager objects for Dagger. get() reads a Context from the provider given
 * to create and calls the constructor through newInstance, so each call returns a new instance.
 * newInstance alone takes a Context directly.
 */
package org.evvero.search;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchHistoryManager_Factory implements Factory<SearchHistoryManager> {
  private final Provider<Context> contextProvider;

  private SearchHistoryManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SearchHistoryManager get() {
    return newInstance(contextProvider.get());
  }

  public static SearchHistoryManager_Factory create(Provider<Context> contextProvider) {
    return new SearchHistoryManager_Factory(contextProvider);
  }

  public static SearchHistoryManager newInstance(Context context) {
    return new SearchHistoryManager(context);
  }
}

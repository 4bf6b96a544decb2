/*
 * Builds RepoPreLoader objects for Dagger: get() pulls a Context from the stored provider and
 * passes it to newInstance, which calls the constructor, so every get() returns a new
 * RepoPreLoader.
 */
package org.evvero.repo;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RepoPreLoader_Factory implements Factory<RepoPreLoader> {
  private final Provider<Context> contextProvider;

  private RepoPreLoader_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RepoPreLoader get() {
    return newInstance(contextProvider.get());
  }

  public static RepoPreLoader_Factory create(Provider<Context> contextProvider) {
    return new RepoPreLoader_Factory(contextProvider);
  }

  public static RepoPreLoader newInstance(Context context) {
    return new RepoPreLoader(context);
  }
}

/*
 * Adapts RepoUpdateWorker_Factory to the RepoUpdateWorker_AssistedFactory interface: create passes
 * the Context and WorkerParameters supplied at run time straight to the delegate, which adds the
 * injected dependencies and returns a new worker.
 */
package org.evvero.repo;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class RepoUpdateWorker_AssistedFactory_Impl implements RepoUpdateWorker_AssistedFactory {
  private final RepoUpdateWorker_Factory delegateFactory;

  RepoUpdateWorker_AssistedFactory_Impl(RepoUpdateWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RepoUpdateWorker create(Context appContext, WorkerParameters workerParams) {
    return delegateFactory.get(appContext, workerParams);
  }

  /**
   * Both static methods wrap one new impl in an InstanceFactory, whose provider returns that same
   * object each time; they differ only in the Provider type they return.
   */
  public static Provider<RepoUpdateWorker_AssistedFactory> create(RepoUpdateWorker_Factory delegateFactory) {
    return InstanceFactory.create(new RepoUpdateWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<RepoUpdateWorker_AssistedFactory> createFactoryProvider(RepoUpdateWorker_Factory delegateFactory) {
    return InstanceFactory.create(new RepoUpdateWorker_AssistedFactory_Impl(delegateFactory));
  }
}

/*
 * Implements the assisted worker factory by delegation. create passes the run-time context and
 * worker parameters to AppUpdateWorker_Factory, which adds the injected dependencies and builds
 * the worker.
 */
package org.evvero.updates;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class AppUpdateWorker_AssistedFactory_Impl implements AppUpdateWorker_AssistedFactory {
  private final AppUpdateWorker_Factory delegateFactory;

  AppUpdateWorker_AssistedFactory_Impl(AppUpdateWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AppUpdateWorker create(Context appContext, WorkerParameters workerParams) {
    return delegateFactory.get(appContext, workerParams);
  }

  /**
   * Wraps a new implementation around the given delegate in a provider that returns that same
   * wrapper on every get.
   */
  public static Provider<AppUpdateWorker_AssistedFactory> create(AppUpdateWorker_Factory delegateFactory) {
    return InstanceFactory.create(new AppUpdateWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Does the same wrapping as create, but returns a dagger.internal.Provider instead of a
   * javax.inject.Provider; each call builds a separate wrapper.
   */
  public static dagger.internal.Provider<AppUpdateWorker_AssistedFactory> createFactoryProvider(
      AppUpdateWorker_Factory delegateFactory) {
    return InstanceFactory.create(new AppUpdateWorker_AssistedFactory_Impl(delegateFactory));
  }
}

/*
 * Implements the assisted factory by delegating to UnarchiveWorker_Factory. The Context and
 * WorkerParameters given at run time go straight through, and the delegate supplies the injected
 * dependencies. Both static methods wrap a new implementation in an InstanceFactory, one typed as
 * javax.inject.Provider and one as Dagger's own Provider. Either kind of caller then gets that
 * same fixed instance on every get.
 */
package org.evvero.install;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class UnarchiveWorker_AssistedFactory_Impl implements UnarchiveWorker_AssistedFactory {
  private final UnarchiveWorker_Factory delegateFactory;

  UnarchiveWorker_AssistedFactory_Impl(UnarchiveWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UnarchiveWorker create(Context appContext, WorkerParameters workerParams) {
    // Neither parameter is checked here; both reach the delegate exactly as received.
    return delegateFactory.get(appContext, workerParams);
  }

  public static Provider<UnarchiveWorker_AssistedFactory> create(
      UnarchiveWorker_Factory delegateFactory) {
    return InstanceFactory.create(new UnarchiveWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<UnarchiveWorker_AssistedFactory> createFactoryProvider(
      UnarchiveWorker_Factory delegateFactory) {
    return InstanceFactory.create(new UnarchiveWorker_AssistedFactory_Impl(delegateFactory));
  }
}

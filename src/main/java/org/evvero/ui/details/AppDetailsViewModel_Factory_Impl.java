/*
 * Adapts AppDetailsViewModel_Factory to the AppDetailsViewModel.Factory interface by forwarding
 * create(packageName) to the delegate's get(packageName). Each static method wraps a new adapter
 * in an InstanceFactory, typed as a javax.inject Provider or as Dagger's internal Provider, and
 * that provider keeps returning the same adapter.
 */
package org.evvero.ui.details;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class AppDetailsViewModel_Factory_Impl implements AppDetailsViewModel.Factory {
  private final AppDetailsViewModel_Factory delegateFactory;

  AppDetailsViewModel_Factory_Impl(AppDetailsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AppDetailsViewModel create(String packageName) {
    return delegateFactory.get(packageName);
  }

  public static Provider<AppDetailsViewModel.Factory> create(
      AppDetailsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AppDetailsViewModel_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<AppDetailsViewModel.Factory> createFactoryProvider(
      AppDetailsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AppDetailsViewModel_Factory_Impl(delegateFactory));
  }
}

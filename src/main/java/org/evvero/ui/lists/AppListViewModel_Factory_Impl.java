/*
 * Adapts AppListViewModel_Factory to the AppListViewModel.Factory interface by forwarding each
 * create(type) call to the delegate's get(type).
 */
package org.evvero.ui.lists;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class AppListViewModel_Factory_Impl implements AppListViewModel.Factory {
  private final AppListViewModel_Factory delegateFactory;

  AppListViewModel_Factory_Impl(AppListViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AppListViewModel create(AppListType type) {
    return delegateFactory.get(type);
  }

  /**
   * Both static methods wrap one new adapter in an InstanceFactory, so the returned provider hands
   * back that same adapter on every call. They differ only in whether the result is typed as
   * javax.inject or dagger.internal Provider.
   */
  public static Provider<AppListViewModel.Factory> create(AppListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AppListViewModel_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<AppListViewModel.Factory> createFactoryProvider(
      AppListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AppListViewModel_Factory_Impl(delegateFactory));
  }
}

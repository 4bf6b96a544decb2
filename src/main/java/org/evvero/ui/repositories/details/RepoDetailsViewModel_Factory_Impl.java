/*
 * Adapts RepoDetailsViewModel_Factory to the RepoDetailsViewModel.Factory interface. Callers
 * supply only a repoId, and create forwards it to the delegate's get, which fills in every other
 * dependency.
 */
package org.evvero.ui.repositories.details;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RepoDetailsViewModel_Factory_Impl implements RepoDetailsViewModel.Factory {
  private final RepoDetailsViewModel_Factory delegateFactory;

  RepoDetailsViewModel_Factory_Impl(RepoDetailsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RepoDetailsViewModel create(long repoId) {
    return delegateFactory.get(repoId);
  }

  // Both static creators wrap one new adapter in an InstanceFactory, whose get returns that same
  // adapter each time. They differ only in whether the returned provider type is
  // javax.inject.Provider or Dagger's own Provider.
  public static Provider<RepoDetailsViewModel.Factory> create(
      RepoDetailsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new RepoDetailsViewModel_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<RepoDetailsViewModel.Factory> createFactoryProvider(
      RepoDetailsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new RepoDetailsViewModel_Factory_Impl(delegateFactory));
  }
}

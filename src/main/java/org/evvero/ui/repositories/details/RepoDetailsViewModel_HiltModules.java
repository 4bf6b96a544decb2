/*
 * Registers RepoDetailsViewModel under its lazy class key in two Dagger maps. BindsModule stores
 * the RepoDetailsViewModel.Factory, typed as Object rather than ViewModel because the view model
 * needs a repoId at creation. KeyModule stores true under the same key.
 */
package org.evvero.ui.repositories.details;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RepoDetailsViewModel_HiltModules {
  private RepoDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RepoDetailsViewModel.class)
    public abstract Object bind(RepoDetailsViewModel.Factory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RepoDetailsViewModel.class)
    public static boolean provide() {
      // A constant, so this key's entry always holds true.
      return true;
    }
  }
}

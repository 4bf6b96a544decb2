/*
 * Registers AppListViewModel under a lazy class key in two Dagger map multibindings. BindsModule
 * stores the AppListViewModel.Factory as an Object value, and KeyModule stores a true flag under
 * the same key.
 */
package org.evvero.ui.lists;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppListViewModel_HiltModules {
  private AppListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map value is the factory, not a view model, because building one needs a list type
     * supplied at creation.
     */
    @Binds
    @IntoMap
    @LazyClassKey(
        AppListViewModel.class
    )
    public abstract Object bind(AppListViewModel.Factory assistedViewModelFactory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        AppListViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}

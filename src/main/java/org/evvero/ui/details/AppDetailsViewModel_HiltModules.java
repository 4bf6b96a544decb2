/*
 * Registers AppDetailsViewModel under a lazy class key. BindsModule maps the key to
 * AppDetailsViewModel.Factory as an Object, since building the view model needs a package name,
 * and KeyModule maps the same key to true.
 */
package org.evvero.ui.details;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppDetailsViewModel_HiltModules {
  private AppDetailsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AppDetailsViewModel.class)
    public abstract Object bind(AppDetailsViewModel.Factory f);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AppDetailsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

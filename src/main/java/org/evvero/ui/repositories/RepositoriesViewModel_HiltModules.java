/*
 * Registers RepositoriesViewModel in two Dagger map multibindings, both keyed lazily by its class.
 * BindsModule maps that key to the view model, upcast to ViewModel, and KeyModule maps the same
 * key to true.
 */
package org.evvero.ui.repositories;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RepositoriesViewModel_HiltModules {
  private RepositoriesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RepositoriesViewModel.class)
    public abstract ViewModel binds(RepositoriesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RepositoriesViewModel.class)
    public static boolean provide() {
      // A constant, so the entry for this key always holds true.
      return true;
    }
  }
}

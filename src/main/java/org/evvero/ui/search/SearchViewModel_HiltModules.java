/*
 * Registers SearchViewModel under its class in two Dagger map multibindings with lazy class keys.
 * BindsModule maps that key to the view model, typed as ViewModel, and KeyModule maps the same key
 * to true, so both maps hold the same entry key.
 */
package org.evvero.ui.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SearchViewModel_HiltModules {
  private SearchViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        SearchViewModel.class
    )
    public abstract ViewModel binds(SearchViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        SearchViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}

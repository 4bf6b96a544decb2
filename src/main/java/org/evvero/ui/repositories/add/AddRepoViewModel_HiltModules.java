/*
 * Registers AddRepoViewModel under its lazy class key in two Dagger maps. BindsModule maps the key
 * to the view model as a ViewModel, and KeyModule maps the same key to true.
 */
package org.evvero.ui.repositories.add;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddRepoViewModel_HiltModules {
  private AddRepoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddRepoViewModel.class)
    public abstract ViewModel binds(AddRepoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddRepoViewModel.class)
    public static boolean provide() {
      // A constant, so this key's entry always holds true.
      return true;
    }
  }
}

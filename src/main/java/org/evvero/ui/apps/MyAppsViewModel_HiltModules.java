/*
 * Registers MyAppsViewModel in Dagger's multibinding maps under a lazy class key. BindsModule adds
 * the view model to a map of ViewModel, and KeyModule adds the value true to a Boolean map under
 * the same key.
 */
package org.evvero.ui.apps;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MyAppsViewModel_HiltModules {
  private MyAppsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MyAppsViewModel.class)
    public abstract ViewModel binds(MyAppsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MyAppsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

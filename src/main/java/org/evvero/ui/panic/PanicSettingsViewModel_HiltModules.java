/*
 * Registers PanicSettingsViewModel under a lazy class key in two Dagger map multibindings.
 * BindsModule binds the view model itself as a ViewModel value, and KeyModule adds a true Boolean
 * flag for the same key.
 */
package org.evvero.ui.panic;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PanicSettingsViewModel_HiltModules {
  private PanicSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the instance itself, because PanicSettingsViewModel_Factory builds it without any
     * runtime argument.
     */
    @Binds
    @IntoMap
    @LazyClassKey(
        PanicSettingsViewModel.class
    )
    public abstract ViewModel binds(PanicSettingsViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        PanicSettingsViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}

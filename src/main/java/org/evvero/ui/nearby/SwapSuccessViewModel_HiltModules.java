/*
 * Registers SwapSuccessViewModel under a lazy class key in two Dagger map multibindings.
 * BindsModule binds the view model itself as a ViewModel value, and KeyModule adds a true Boolean
 * flag under the same key.
 */
package org.evvero.ui.nearby;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SwapSuccessViewModel_HiltModules {
  private SwapSuccessViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The instance is bound directly, because SwapSuccessViewModel_Factory builds it without any
     * runtime argument.
     */
    @Binds
    @IntoMap
    @LazyClassKey(
        SwapSuccessViewModel.class
    )
    public abstract ViewModel binds(SwapSuccessViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        SwapSuccessViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Builds SearchViewModel objects for Dagger. The factory keeps three providers, and each get call
 * pulls one Application, SearchManager and SettingsManager from them and passes them to
 * newInstance, which runs the constructor. Since the constructor is private, create is the only
 * way to build the factory.
 */
package org.evvero.ui.search;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

import org.evvero.search.SearchManager;
import org.evvero.settings.SettingsManager;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<SearchManager> searchManagerProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  private SearchViewModel_Factory(Provider<Application> appProvider,
      Provider<SearchManager> searchManagerProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.appProvider = appProvider;
    this.searchManagerProvider = searchManagerProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public SearchViewModel get() {
    // Each call asks every provider again, so whether the dependencies are shared between view
    // models depends on how the providers are scoped, not on this factory; the argument order app,
    // search, settings must match the constructor.
    return newInstance(appProvider.get(), searchManagerProvider.get(), settingsManagerProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<Application> appProvider,
      Provider<SearchManager> searchManagerProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new SearchViewModel_Factory(appProvider, searchManagerProvider, settingsManagerProvider);
  }

  public static SearchViewModel newInstance(Application app, SearchManager searchManager,
      SettingsManager settingsManager) {
    return new SearchViewModel(app, searchManager, settingsManager);
  }
}

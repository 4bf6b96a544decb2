/*
 * Builds the app's dependency graph with Dagger and Hilt. A builder takes the application context
 * module and produces one root component. The root holds memoized providers for the app-wide
 * services, so each service is built on first demand and then reused. Child components for
 * retained activity state, activities, fragments, views, services and view models are made through
 * builders that pass the root (and their parents) down, so they reach the same shared instances.
 * In every component, a SwitchingProvider's integer id picks a constructor call, and that call
 * fetches its own dependencies from the root's provider fields when it runs. Field injection
 * methods hand these objects to the app, a receiver, services and activities, while the view model
 * maps feed Hilt's view model factory.
 */
package org.evvero;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import org.evvero.database.DbAppChecker;
import org.evvero.database.DbUpdateChecker;
import org.evvero.database.FDroidDatabase;
import org.evvero.db.DatabaseModule_ProvideFDroidDatabaseFactory;
import org.evvero.db.InitialData;
import org.evvero.download.DnsCache;
import org.evvero.download.DnsWithCache;
import org.evvero.download.DownloadModule_ProvideDownloaderFactoryFactory;
import org.evvero.download.DownloadModule_ProvideHttpManagerFactory;
import org.evvero.download.DownloadRequestInterceptor;
import org.evvero.download.DownloaderFactory;
import org.evvero.download.DownloaderFactoryImpl;
import org.evvero.download.FDroidMirrorParameterManager;
import org.evvero.download.HttpManager;
import org.evvero.download.NetworkMonitor;
import org.evvero.download.coil.DownloadRequestFetcher;
import org.evvero.fdroid.nearby.SwapService;
import org.evvero.fdroid.nearby.SwapService_MembersInjector;
import org.evvero.fdroid.nearby.SwapWorkflowActivity;
import org.evvero.fdroid.nearby.SwapWorkflowActivity_MembersInjector;
import org.evvero.history.HistoryManager;
import org.evvero.index.RepoManager;
import org.evvero.install.AppInstallManager;
import org.evvero.install.AppInstallService;
import org.evvero.install.AppInstallService_MembersInjector;
import org.evvero.install.CacheCleaner;
import org.evvero.install.InstallBroadcastReceiverFactory;
import org.evvero.install.InstallIconResolver;
import org.evvero.install.InstalledAppsCache;
import org.evvero.install.SessionInstallManager;
import org.evvero.install.UnarchiveWorker;
import org.evvero.install.UnarchiveWorker_AssistedFactory;
import org.evvero.repo.RepoPreLoader;
import org.evvero.repo.RepoUpdateManager;
import org.evvero.repo.RepoUpdateWorker;
import org.evvero.repo.RepoUpdateWorker_AssistedFactory;
import org.evvero.repo.RepositoryModule_ProvideRepoManagerFactory;
import org.evvero.search.SearchHistoryManager;
import org.evvero.search.SearchManager;
import org.evvero.settings.OnboardingManager;
import org.evvero.settings.SettingsManager;
import org.evvero.ui.MainViewModel;
import org.evvero.ui.MainViewModel_HiltModules;
import org.evvero.ui.MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.apps.MyAppsViewModel;
import org.evvero.ui.apps.MyAppsViewModel_HiltModules;
import org.evvero.ui.apps.MyAppsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.apps.MyAppsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.details.AppDetailsViewModel;
import org.evvero.ui.details.AppDetailsViewModel_HiltModules;
import org.evvero.ui.details.AppDetailsViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import org.evvero.ui.details.AppDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.discover.DiscoverViewModel;
import org.evvero.ui.discover.DiscoverViewModel_HiltModules;
import org.evvero.ui.discover.DiscoverViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.discover.DiscoverViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.history.HistoryViewModel;
import org.evvero.ui.history.HistoryViewModel_HiltModules;
import org.evvero.ui.history.HistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.history.HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.ipfs.IpfsGatewaySettingsActivity;
import org.evvero.ui.ipfs.IpfsGatewaySettingsActivity_MembersInjector;
import org.evvero.ui.ipfs.IpfsManager;
import org.evvero.ui.lists.AppListType;
import org.evvero.ui.lists.AppListViewModel;
import org.evvero.ui.lists.AppListViewModel_HiltModules;
import org.evvero.ui.lists.AppListViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import org.evvero.ui.lists.AppListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.nearby.SwapSuccessViewModel;
import org.evvero.ui.nearby.SwapSuccessViewModel_HiltModules;
import org.evvero.ui.nearby.SwapSuccessViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.nearby.SwapSuccessViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.panic.PanicActivity;
import org.evvero.ui.panic.PanicActivity_MembersInjector;
import org.evvero.ui.panic.PanicResponderActivity;
import org.evvero.ui.panic.PanicSettingsViewModel;
import org.evvero.ui.panic.PanicSettingsViewModel_HiltModules;
import org.evvero.ui.panic.PanicSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.panic.PanicSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.repositories.RepositoriesViewModel;
import org.evvero.ui.repositories.RepositoriesViewModel_HiltModules;
import org.evvero.ui.repositories.RepositoriesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.repositories.RepositoriesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.repositories.add.AddRepoViewModel;
import org.evvero.ui.repositories.add.AddRepoViewModel_HiltModules;
import org.evvero.ui.repositories.add.AddRepoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.repositories.add.AddRepoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.repositories.details.RepoDetailsViewModel;
import org.evvero.ui.repositories.details.RepoDetailsViewModel_HiltModules;
import org.evvero.ui.repositories.details.RepoDetailsViewModel_HiltModules_BindsModule_Bind_LazyMapKey;
import org.evvero.ui.repositories.details.RepoDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.search.SearchViewModel;
import org.evvero.ui.search.SearchViewModel_HiltModules;
import org.evvero.ui.search.SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.search.SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.ui.settings.SettingsViewModel;
import org.evvero.ui.settings.SettingsViewModel_HiltModules;
import org.evvero.ui.settings.SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import org.evvero.ui.settings.SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import org.evvero.updates.AppUpdateWorker;
import org.evvero.updates.AppUpdateWorker_AssistedFactory;
import org.evvero.updates.SelfUpdateReceiver;
import org.evvero.updates.SelfUpdateReceiver_MembersInjector;
import org.evvero.updates.UpdateInstaller;
import org.evvero.updates.UpdatesManager;
import org.evvero.updates.UpdatesModule_ProvideCompatibilityCheckerFactory;
import org.evvero.updates.UpdatesModule_ProvideDbAppCheckerFactory;
import org.evvero.updates.UpdatesModule_ProvideDbUpdateCheckerFactory;
import org.evvero.updates.UpdatesModule_ProvideUpdateCheckerFactory;
import org.evvero.utils.CoroutinesScopesModule_ProvidesCoroutineIoDispatcherFactory;
import org.evvero.utils.CoroutinesScopesModule_ProvidesCoroutineIoScopeFactory;

/**
 * Holder for the component only: the private constructor allows no instances, so builder() is the
 * single way in.
 */
public final class DaggerApp_HiltComponents_SingletonC {
  private DaggerApp_HiltComponents_SingletonC() {
  }

  /**
   * Returns a fresh Builder on each call. Two builders built separately give two independent
   * graphs, each with its own cached services.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Required input; build() refuses to run until it is set.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // checkNotNull throws NullPointerException at once on null, so a bad module is reported here
      // rather than at first use. Calling this again replaces the earlier module.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public App_HiltComponents.SingletonC build() {
      // checkBuilderRequirement throws IllegalStateException if the module was never set. The
      // module is the only input, and every Context or Application handed to services and view
      // models is read from it.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Root component. It owns one provider field per app-wide binding and is the parent of the
   * retained-activity and service components. Its constructor only wires providers: no service
   * object exists until some get() is called.
   */
  private static final class SingletonCImpl extends App_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self reference passed into each SwitchingProvider so provider bodies can read this
     * component's fields. Those reads happen at get() time, after construction has finished.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * The provider fields are package-private and assigned exactly once, in initialize or
     * initialize2. They are read by the SwitchingProvider cases and, through the singletonCImpl
     * reference, by every child component.
     */
    Provider<SettingsManager> settingsManagerProvider;

    Provider<NotificationManager> notificationManagerProvider;

    Provider<AppUpdateWorker_AssistedFactory> appUpdateWorker_AssistedFactoryProvider;

    Provider<RepoPreLoader> repoPreLoaderProvider;

    Provider<InitialData> initialDataProvider;

    Provider<FDroidDatabase> provideFDroidDatabaseProvider;

    Provider<UpdatesManager> updatesManagerProvider;

    Provider<CompatibilityChecker> provideCompatibilityCheckerProvider;

    Provider<UpdateChecker> provideUpdateCheckerProvider;

    Provider<DbAppChecker> provideDbAppCheckerProvider;

    Provider<DnsCache> dnsCacheProvider;

    Provider<DnsWithCache> dnsWithCacheProvider;

    Provider<FDroidMirrorParameterManager> fDroidMirrorParameterManagerProvider;

    Provider<HttpManager> provideHttpManagerProvider;

    Provider<IpfsManager> ipfsManagerProvider;

    Provider<DownloadRequestInterceptor> downloadRequestInterceptorProvider;

    Provider<DownloaderFactoryImpl> downloaderFactoryImplProvider;

    Provider<DownloaderFactory> provideDownloaderFactoryProvider;

    Provider<RepoManager> provideRepoManagerProvider;

    /**
     * The IO dispatcher (id 36) and the IO scope (id 20) are each one shared instance. Every
     * consumer that asks for either gets the same object.
     */
    Provider<CoroutineDispatcher> providesCoroutineIoDispatcherProvider;

    Provider<CoroutineScope> providesCoroutineIoScopeProvider;

    Provider<InstalledAppsCache> installedAppsCacheProvider;

    Provider<InstallBroadcastReceiverFactory> installBroadcastReceiverFactoryProvider;

    Provider<SessionInstallManager> sessionInstallManagerProvider;

    Provider<HistoryManager> historyManagerProvider;

    Provider<InstallIconResolver> installIconResolverProvider;

    Provider<AppInstallManager> appInstallManagerProvider;

    Provider<UpdateInstaller> updateInstallerProvider;

    Provider<RepoUpdateManager> repoUpdateManagerProvider;

    Provider<CacheCleaner> cacheCleanerProvider;

    Provider<RepoUpdateWorker_AssistedFactory> repoUpdateWorker_AssistedFactoryProvider;

    Provider<DbUpdateChecker> provideDbUpdateCheckerProvider;

    Provider<UnarchiveWorker_AssistedFactory> unarchiveWorker_AssistedFactoryProvider;

    Provider<NetworkMonitor> networkMonitorProvider;

    Provider<OnboardingManager> onboardingManagerProvider;

    Provider<SearchHistoryManager> searchHistoryManagerProvider;

    Provider<SearchManager> searchManagerProvider;

    /**
     * Stores the module before wiring providers, because SwitchingProvider cases read
     * applicationContextModule whenever they need a Context or Application.
     */
    SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // Both initializers must finish before the component reaches callers: a get() on a field
      // that is still null would throw NullPointerException.
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);
    }

    /**
     * Wraps each SwitchingProvider in DoubleCheck. DoubleCheck caches the first value under a
     * lock, so later get() calls on any thread return that same instance. The assignment order
     * does not follow dependency order (id 7 before 6 before 5, for example) and does not need to,
     * because a provider looks up other fields only when its get() runs.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // SettingsManager (id 0) is the most widely shared dependency: every view model built in
      // ViewModelCImpl, and many root services, receive this one instance.
      this.settingsManagerProvider = DoubleCheck.provider(new SwitchingProvider<SettingsManager>(singletonCImpl, 0));
      this.notificationManagerProvider = DoubleCheck.provider(new SwitchingProvider<NotificationManager>(singletonCImpl, 2));
      this.repoPreLoaderProvider = DoubleCheck.provider(new SwitchingProvider<RepoPreLoader>(singletonCImpl, 7));
      this.initialDataProvider = DoubleCheck.provider(new SwitchingProvider<InitialData>(singletonCImpl, 6));
      // The database (id 5) needs the context plus InitialData (id 6), which in turn needs
      // RepoPreLoader (id 7). The first database get() therefore constructs all three, in the
      // order 7, 6, 5.
      this.provideFDroidDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<FDroidDatabase>(singletonCImpl, 5));
      this.provideCompatibilityCheckerProvider = DoubleCheck.provider(new SwitchingProvider<CompatibilityChecker>(singletonCImpl, 9));
      this.provideUpdateCheckerProvider = DoubleCheck.provider(new SwitchingProvider<UpdateChecker>(singletonCImpl, 8));
      // DbAppChecker (id 4) pulls in the database, UpdateChecker (id 8) and CompatibilityChecker
      // (id 9). Because id 8 also asks for id 9, and id 9 is cached, both receive the one
      // compatibility checker.
      this.provideDbAppCheckerProvider = DoubleCheck.provider(new SwitchingProvider<DbAppChecker>(singletonCImpl, 4));
      this.dnsCacheProvider = DoubleCheck.provider(new SwitchingProvider<DnsCache>(singletonCImpl, 15));
      this.dnsWithCacheProvider = DoubleCheck.provider(new SwitchingProvider<DnsWithCache>(singletonCImpl, 14));
      this.fDroidMirrorParameterManagerProvider = DoubleCheck.provider(new SwitchingProvider<FDroidMirrorParameterManager>(singletonCImpl, 16));
      // HttpManager (id 13) needs settings, DnsWithCache (id 14) and the mirror parameter manager
      // (id 16). DnsWithCache in turn takes settings and DnsCache (id 15), so the first
      // HttpManager get() builds 0, 15, 14, 16 (if not yet present) before 13 itself.
      this.provideHttpManagerProvider = DoubleCheck.provider(new SwitchingProvider<HttpManager>(singletonCImpl, 13));
      this.ipfsManagerProvider = DoubleCheck.provider(new SwitchingProvider<IpfsManager>(singletonCImpl, 18));
      this.downloadRequestInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<DownloadRequestInterceptor>(singletonCImpl, 17));
      this.downloaderFactoryImplProvider = DoubleCheck.provider(new SwitchingProvider<DownloaderFactoryImpl>(singletonCImpl, 12));
      this.provideDownloaderFactoryProvider = DoubleCheck.provider(new SwitchingProvider<DownloaderFactory>(singletonCImpl, 11));
      // RepoManager (id 10) has the deepest chain: the database, DownloaderFactory (11) over
      // DownloaderFactoryImpl (12), which needs HttpManager (13) and DownloadRequestInterceptor
      // (17) over IpfsManager (18), plus HttpManager and the compatibility checker passed
      // directly.
      this.provideRepoManagerProvider = DoubleCheck.provider(new SwitchingProvider<RepoManager>(singletonCImpl, 10));
      this.providesCoroutineIoScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 20));
      this.installedAppsCacheProvider = DoubleCheck.provider(new SwitchingProvider<InstalledAppsCache>(singletonCImpl, 19));
      this.installBroadcastReceiverFactoryProvider = DoubleCheck.provider(new SwitchingProvider<InstallBroadcastReceiverFactory>(singletonCImpl, 24));
      this.sessionInstallManagerProvider = DoubleCheck.provider(new SwitchingProvider<SessionInstallManager>(singletonCImpl, 23));
      this.historyManagerProvider = DoubleCheck.provider(new SwitchingProvider<HistoryManager>(singletonCImpl, 25));
      this.installIconResolverProvider = DoubleCheck.provider(new SwitchingProvider<InstallIconResolver>(singletonCImpl, 26));
      // AppInstallManager (id 22) draws on the downloader factory (11), SessionInstallManager (23,
      // which itself needs the receiver factory 24), notifications (2), HistoryManager (25),
      // InstallIconResolver (26) and the shared IO scope (20).
      this.appInstallManagerProvider = DoubleCheck.provider(new SwitchingProvider<AppInstallManager>(singletonCImpl, 22));
      // UpdateInstaller (id 21) needs the database, RepoManager and AppInstallManager. A first
      // get() here can therefore build both the download stack and the install chain.
      this.updateInstallerProvider = DoubleCheck.provider(new SwitchingProvider<UpdateInstaller>(singletonCImpl, 21));
    }

    /**
     * Continues the wiring. The three worker factories (ids 1, 27, 30) use SingleCheck instead of
     * DoubleCheck. SingleCheck still caches the value, but without a lock, so two threads racing
     * on the first get() may each build a factory. These factories keep no fields of their own and
     * read the shared providers inside create(), so either copy behaves alike.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      // Worker factory id 1 and RepoUpdateManager (id 28) read this field only when they run, so
      // assigning it here, after initialize, is enough.
      this.updatesManagerProvider = DoubleCheck.provider(new SwitchingProvider<UpdatesManager>(singletonCImpl, 3));
      this.appUpdateWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<AppUpdateWorker_AssistedFactory>(singletonCImpl, 1));
      this.repoUpdateManagerProvider = DoubleCheck.provider(new SwitchingProvider<RepoUpdateManager>(singletonCImpl, 28));
      this.cacheCleanerProvider = DoubleCheck.provider(new SwitchingProvider<CacheCleaner>(singletonCImpl, 29));
      this.repoUpdateWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<RepoUpdateWorker_AssistedFactory>(singletonCImpl, 27));
      this.provideDbUpdateCheckerProvider = DoubleCheck.provider(new SwitchingProvider<DbUpdateChecker>(singletonCImpl, 31));
      this.unarchiveWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<UnarchiveWorker_AssistedFactory>(singletonCImpl, 30));
      // NetworkMonitor (id 32) and OnboardingManager (id 33) are requested by no root service.
      // Only view models in ViewModelCImpl ask for them.
      this.networkMonitorProvider = DoubleCheck.provider(new SwitchingProvider<NetworkMonitor>(singletonCImpl, 32));
      this.onboardingManagerProvider = DoubleCheck.provider(new SwitchingProvider<OnboardingManager>(singletonCImpl, 33));
      this.searchHistoryManagerProvider = DoubleCheck.provider(new SwitchingProvider<SearchHistoryManager>(singletonCImpl, 35));
      this.providesCoroutineIoDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineDispatcher>(singletonCImpl, 36));
      // Among root services, SearchManager (id 34) is the only one given the IO dispatcher (36)
      // rather than the IO scope. It also needs SearchHistoryManager (35), the database,
      // RepoManager, settings and the installed-apps cache.
      this.searchManagerProvider = DoubleCheck.provider(new SwitchingProvider<SearchManager>(singletonCImpl, 34));
    }

    /**
     * Returns an empty immutable set on each call, so no binding contributes a value for this
     * option.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Maps each worker's fully qualified class name to the provider of its assisted factory.
     * HiltWorkerFactory looks up a requested worker class by that name, and only these three names
     * have entries. The raw Provider casts let the concrete factory providers fit the wildcard
     * value type. A new worker needs a matching key and provider pair here; ImmutableMap.of throws
     * IllegalArgumentException if a key repeats.
     */
    Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
        ) {
      return ImmutableMap.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>of("org.evvero.updates.AppUpdateWorker", ((Provider) appUpdateWorker_AssistedFactoryProvider), "org.evvero.repo.RepoUpdateWorker", ((Provider) repoUpdateWorker_AssistedFactoryProvider), "org.evvero.install.UnarchiveWorker", ((Provider) unarchiveWorker_AssistedFactoryProvider));
    }

    /**
     * Builds a new HiltWorkerFactory over a new map on each call. Only the wrappers are new: the
     * map's values are the cached providers, so the worker factories behind them stay shared.
     */
    HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    @Override
    public void injectApp(App app) {
      injectApp2(app);
    }

    @Override
    public void injectSelfUpdateReceiver(SelfUpdateReceiver selfUpdateReceiver) {
      injectSelfUpdateReceiver2(selfUpdateReceiver);
    }

    /**
     * Sets settings, a worker factory and an image fetcher factory on the app. If no earlier get()
     * ran, the settings call constructs SettingsManager (id 0), and the fetcher factory forces
     * HttpManager (id 13) and with it DnsCache, DnsWithCache and the mirror parameter manager.
     */
    private App injectApp2(App instance) {
      App_MembersInjector.injectSettingsManager(instance, settingsManagerProvider.get());
      // The worker factory only captures providers. No worker dependency such as UpdatesManager is
      // built until a factory's create() runs.
      App_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      App_MembersInjector.injectDownloadRequestFetcherFactory(instance, downloadRequestFetcherFactory());
      return instance;
    }

    private SelfUpdateReceiver injectSelfUpdateReceiver2(SelfUpdateReceiver instance) {
      // Notifications (id 2) is cached, so the receiver gets the same NotificationManager that
      // services, workers and MainActivity get.
      SelfUpdateReceiver_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
      return instance;
    }

    /**
     * Wraps the shared HttpManager in a new fetcher factory on each call. The get() builds the
     * HTTP stack if nothing has asked for it yet.
     */
    DownloadRequestFetcher.Factory downloadRequestFetcherFactory() {
      return new DownloadRequestFetcher.Factory(provideHttpManagerProvider.get());
    }

    /**
     * One provider class serves all root bindings. The id chosen at wiring time picks the switch
     * case, and each case constructs its object with arguments fetched from the root's fields. It
     * does no caching itself; the DoubleCheck or SingleCheck wrapper around it holds the instance.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Ids are fixed at construction and match the case comments; their numbering is
        // independent of field order. An id with no case falls to default and throws
        // AssertionError.
        switch (id) {
          case 0: // org.evvero.settings.SettingsManager 
          return (T) new SettingsManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Returns a factory, not a worker. Each create() call makes a new AppUpdateWorker from
          // the given context and parameters plus the cached notification, updates and install
          // managers.
          case 1: // org.evvero.updates.AppUpdateWorker_AssistedFactory 
          return (T) new AppUpdateWorker_AssistedFactory() {
            @Override
            public AppUpdateWorker create(Context appContext, WorkerParameters workerParams) {
              return new AppUpdateWorker(appContext, workerParams, singletonCImpl.notificationManagerProvider.get(), singletonCImpl.updatesManagerProvider.get(), singletonCImpl.appInstallManagerProvider.get());
            }
          };

          case 2: // org.evvero.NotificationManager 
          return (T) new NotificationManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // org.evvero.updates.UpdatesManager 
          // Arguments are evaluated left to right. For a first call with nothing cached, the
          // DbAppChecker argument builds ids 7, 6, 5, 9, 8 and then 4. Settings (0) follows, then
          // RepoManager (10) with its download stack, then the installed-apps cache (19, which
          // builds the scope 20). Notifications (2) and UpdateInstaller (21, which builds the
          // install chain) come next, and the scope is already cached when its turn arrives.
          return (T) new UpdatesManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDbAppCheckerProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.installedAppsCacheProvider.get(), singletonCImpl.notificationManagerProvider.get(), singletonCImpl.updateInstallerProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 4: // org.evvero.database.DbAppChecker 
          return (T) UpdatesModule_ProvideDbAppCheckerFactory.provideDbAppChecker(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideUpdateCheckerProvider.get(), singletonCImpl.provideCompatibilityCheckerProvider.get());

          case 5: // org.evvero.database.FDroidDatabase 
          return (T) DatabaseModule_ProvideFDroidDatabaseFactory.provideFDroidDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.initialDataProvider.get());

          case 6: // org.evvero.db.InitialData 
          // InitialData depends only on RepoPreLoader. The database takes it as a constructor
          // argument, so a database get() builds both first.
          return (T) new InitialData(singletonCImpl.repoPreLoaderProvider.get());

          case 7: // org.evvero.repo.RepoPreLoader 
          return (T) new RepoPreLoader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // org.evvero.UpdateChecker 
          // Reads id 9 through its cached provider, so the update checker and DbAppChecker share
          // one compatibility checker.
          return (T) UpdatesModule_ProvideUpdateCheckerFactory.provideUpdateChecker(singletonCImpl.provideCompatibilityCheckerProvider.get());

          case 9: // org.evvero.CompatibilityChecker 
          return (T) UpdatesModule_ProvideCompatibilityCheckerFactory.provideCompatibilityChecker(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 10: // org.evvero.index.RepoManager 
          return (T) RepositoryModule_ProvideRepoManagerFactory.provideRepoManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideDownloaderFactoryProvider.get(), singletonCImpl.provideHttpManagerProvider.get(), singletonCImpl.provideCompatibilityCheckerProvider.get());

          case 11: // org.evvero.download.DownloaderFactory 
          // Exposes the implementation (id 12) under the DownloaderFactory type. Whatever the
          // module method returns is cached under this binding, and it receives the single cached
          // DownloaderFactoryImpl.
          return (T) DownloadModule_ProvideDownloaderFactoryFactory.provideDownloaderFactory(singletonCImpl.downloaderFactoryImplProvider.get());

          case 12: // org.evvero.download.DownloaderFactoryImpl 
          // DownloaderFactoryImpl combines HttpManager, settings and the request interceptor. All
          // three are cached, so every downloader path shares them.
          return (T) new DownloaderFactoryImpl(singletonCImpl.provideHttpManagerProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.downloadRequestInterceptorProvider.get());

          case 13: // org.evvero.download.HttpManager 
          return (T) DownloadModule_ProvideHttpManagerFactory.provideHttpManager(singletonCImpl.settingsManagerProvider.get(), singletonCImpl.dnsWithCacheProvider.get(), singletonCImpl.fDroidMirrorParameterManagerProvider.get());

          case 14: // org.evvero.download.DnsWithCache 
          return (T) new DnsWithCache(singletonCImpl.settingsManagerProvider.get(), singletonCImpl.dnsCacheProvider.get());

          case 15: // org.evvero.download.DnsCache 
          return (T) new DnsCache(singletonCImpl.settingsManagerProvider.get());

          case 16: // org.evvero.download.FDroidMirrorParameterManager 
          // Asks for DnsWithCache (14), the same cached instance that HttpManager (13) receives,
          // so both see one DNS cache.
          return (T) new FDroidMirrorParameterManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.dnsWithCacheProvider.get());

          case 17: // org.evvero.download.DownloadRequestInterceptor 
          // The interceptor's only input is IpfsManager (18), which is also the object injected
          // into IpfsGatewaySettingsActivity.
          return (T) new DownloadRequestInterceptor(singletonCImpl.ipfsManagerProvider.get());

          case 18: // org.evvero.ui.ipfs.IpfsManager 
          return (T) new IpfsManager(singletonCImpl.settingsManagerProvider.get());

          case 19: // org.evvero.install.InstalledAppsCache 
          // The installed-apps cache runs on the shared IO scope (20). It is used by
          // UpdatesManager, SearchManager and several view models, all of which get this one
          // instance.
          return (T) new InstalledAppsCache(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 20: // kotlinx.coroutines.CoroutineScope 
          // The IO scope comes from a module method with no arguments. Because it is wrapped in
          // DoubleCheck, each service and view model that takes a CoroutineScope shares this one.
          return (T) CoroutinesScopesModule_ProvidesCoroutineIoScopeFactory.providesCoroutineIoScope();

          case 21: // org.evvero.updates.UpdateInstaller 
          // UpdateInstaller asks for AppInstallManager (22), so a first get() here also builds ids
          // 23, 24, 25 and 26 and the download stack through the downloader factory.
          return (T) new UpdateInstaller(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.appInstallManagerProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 22: // org.evvero.install.AppInstallManager 
          return (T) new AppInstallManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDownloaderFactoryProvider.get(), singletonCImpl.sessionInstallManagerProvider.get(), singletonCImpl.notificationManagerProvider.get(), singletonCImpl.historyManagerProvider.get(), singletonCImpl.installIconResolverProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 23: // org.evvero.install.SessionInstallManager 
          return (T) new SessionInstallManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providesCoroutineIoScopeProvider.get(), singletonCImpl.installBroadcastReceiverFactoryProvider.get());

          case 24: // org.evvero.install.InstallBroadcastReceiverFactory 
          // Takes no arguments; its single cached instance is passed to SessionInstallManager
          // (23).
          return (T) new InstallBroadcastReceiverFactory();

          case 25: // org.evvero.history.HistoryManager 
          return (T) new HistoryManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.settingsManagerProvider.get());

          case 26: // org.evvero.install.InstallIconResolver 
          return (T) new InstallIconResolver(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 27: // org.evvero.repo.RepoUpdateWorker_AssistedFactory 
          // Like id 1, this is a factory with no fields of its own. Each create() builds a new
          // RepoUpdateWorker around the cached RepoUpdateManager (28), CacheCleaner (29),
          // HistoryManager (25) and notifications (2).
          return (T) new RepoUpdateWorker_AssistedFactory() {
            @Override
            public RepoUpdateWorker create(Context appContext, WorkerParameters workerParams) {
              return new RepoUpdateWorker(appContext, workerParams, singletonCImpl.repoUpdateManagerProvider.get(), singletonCImpl.cacheCleanerProvider.get(), singletonCImpl.historyManagerProvider.get(), singletonCImpl.notificationManagerProvider.get());
            }
          };

          case 28: // org.evvero.repo.RepoUpdateManager 
          // RepoUpdateManager needs UpdatesManager (3). A first get() here therefore builds the
          // updates chain along with the database, RepoManager, settings, downloader factory and
          // notifications, skipping any that are already cached.
          return (T) new RepoUpdateManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.updatesManagerProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.provideDownloaderFactoryProvider.get(), singletonCImpl.notificationManagerProvider.get());

          case 29: // org.evvero.install.CacheCleaner 
          return (T) new CacheCleaner(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 30: // org.evvero.install.UnarchiveWorker_AssistedFactory 
          // Each create() hands the new worker the database, RepoManager, DbUpdateChecker (31) and
          // AppInstallManager (22), all read from cached providers at that moment.
          return (T) new UnarchiveWorker_AssistedFactory() {
            @Override
            public UnarchiveWorker create(Context appContext, WorkerParameters workerParams) {
              return new UnarchiveWorker(appContext, workerParams, singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.provideDbUpdateCheckerProvider.get(), singletonCImpl.appInstallManagerProvider.get());
            }
          };

          case 31: // org.evvero.database.DbUpdateChecker 
          // DbUpdateChecker takes the same four inputs as DbAppChecker (id 4) but is a separate
          // cached binding, so the two are distinct objects that share their inputs.
          return (T) UpdatesModule_ProvideDbUpdateCheckerFactory.provideDbUpdateChecker(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideUpdateCheckerProvider.get(), singletonCImpl.provideCompatibilityCheckerProvider.get());

          case 32: // org.evvero.download.NetworkMonitor 
          return (T) new NetworkMonitor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 33: // org.evvero.settings.OnboardingManager 
          return (T) new OnboardingManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 34: // org.evvero.search.SearchManager 
          // SearchManager receives SearchHistoryManager (35) and the dispatcher (36). Because both
          // are cached, SearchViewModel instances all talk to one search manager and one history
          // store.
          return (T) new SearchManager(singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.installedAppsCacheProvider.get(), singletonCImpl.searchHistoryManagerProvider.get(), singletonCImpl.providesCoroutineIoDispatcherProvider.get());

          case 35: // org.evvero.search.SearchHistoryManager 
          return (T) new SearchHistoryManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 36: // kotlinx.coroutines.CoroutineDispatcher 
          // The dispatcher, like the scope at id 20, comes from a module method with no arguments
          // and is cached by DoubleCheck.
          return (T) CoroutinesScopesModule_ProvidesCoroutineIoDispatcherFactory.providesCoroutineIoDispatcher();

          // Reached only if a provider was created with an id outside 0 to 36.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the one required input for a retained-activity component. The root is fixed when the
   * builder is made.
   */
  private static final class ActivityRetainedCBuilder implements App_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // checkNotNull rejects null at once with NullPointerException.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException if savedStateHandleHolder was never set. Each successful
      // build() returns a new component.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Component that spans one activity's retained lifetime. Its only binding of its own is the
   * ActivityRetainedLifecycle, and it passes itself and the root to each activity component and
   * view model builder.
   */
  private static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck makes the lifecycle one per retained component: repeated
      // getActivityRetainedLifecycle() calls return the same object, while a different
      // ActivityRetainedCImpl gets its own.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Returns a new builder on each call. Every activity component built from it shares this
      // retained component and its lifecycle.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same switch scheme as the root's provider, with a single id 0; any other id throws
     * AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the service a ServiceCImpl is built for. The root is fixed when the builder is made.
   */
  private static final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      // Throws IllegalStateException if service() was never called with a non-null service.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Injects services with root-level objects only. It declares no bindings of its own, so each
   * injection reads through to the root's cached providers.
   */
  private static final class ServiceCImpl extends App_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectSwapService(SwapService swapService) {
      injectSwapService2(swapService);
    }

    @Override
    public void injectAppInstallService(AppInstallService appInstallService) {
      injectAppInstallService2(appInstallService);
    }

    private SwapService injectSwapService2(SwapService instance) {
      // SwapService gets the shared DownloaderFactory (id 11). A first such get() can build the
      // whole download stack: ids 12 to 18 and settings.
      SwapService_MembersInjector.injectDownloaderFactory(instance, singletonCImpl.provideDownloaderFactoryProvider.get());
      return instance;
    }

    private AppInstallService injectAppInstallService2(AppInstallService instance) {
      // AppInstallService gets the cached NotificationManager (id 2), the same one the install and
      // update code uses.
      AppInstallService_MembersInjector.injectNotificationManager(instance, singletonCImpl.notificationManagerProvider.get());
      return instance;
    }
  }

  /**
   * Collects the activity for a new ActivityCImpl. The root and retained component are fixed when
   * the builder is made.
   */
  private static final class ActivityCBuilder implements App_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityC build() {
      // Throws IllegalStateException if activity() was never called. Each build() makes a new
      // component.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Per-activity component. It adds no cached bindings, injects activity fields from the root, and
   * is where view model factories and fragment and view child builders are created.
   */
  private static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Combines the view model key set with a new ViewModelCBuilder tied to the retained
      // component. Each call makes new objects, and each build() of that builder makes a separate
      // ViewModelCImpl.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Lists all 13 view model classes in this graph, keyed by class name: 10 built directly and
      // 3 made through assisted factories. LazyClassKeyMap lets callers look up by Class while the
      // map itself holds only names. The expected size 13 matches the number of put calls;
      // builderWithExpectedSize only presizes and sets no limit. build() throws
      // IllegalArgumentException if a key repeats.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(13).put(AddRepoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddRepoViewModel_HiltModules.KeyModule.provide()).put(AppDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppDetailsViewModel_HiltModules.KeyModule.provide()).put(AppListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppListViewModel_HiltModules.KeyModule.provide()).put(DiscoverViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DiscoverViewModel_HiltModules.KeyModule.provide()).put(HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HistoryViewModel_HiltModules.KeyModule.provide()).put(MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainViewModel_HiltModules.KeyModule.provide()).put(MyAppsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MyAppsViewModel_HiltModules.KeyModule.provide()).put(PanicSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PanicSettingsViewModel_HiltModules.KeyModule.provide()).put(RepoDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RepoDetailsViewModel_HiltModules.KeyModule.provide()).put(RepositoriesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RepositoriesViewModel_HiltModules.KeyModule.provide()).put(SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SearchViewModel_HiltModules.KeyModule.provide()).put(SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SettingsViewModel_HiltModules.KeyModule.provide()).put(SwapSuccessViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SwapSuccessViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns the same builder type that getHiltInternalFactoryFactory uses. The caller must set
      // both a SavedStateHandle and a ViewModelLifecycle before build().
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Returns a new fragment builder that carries this activity component, so fragments share
      // its view model factory.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Returns a new builder for views attached directly to the activity rather than to a
      // fragment.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectSwapWorkflowActivity(SwapWorkflowActivity swapWorkflowActivity) {
      injectSwapWorkflowActivity2(swapWorkflowActivity);
    }

    @Override
    public void injectIpfsGatewaySettingsActivity(
        IpfsGatewaySettingsActivity ipfsGatewaySettingsActivity) {
      injectIpfsGatewaySettingsActivity2(ipfsGatewaySettingsActivity);
    }

    @Override
    public void injectPanicActivity(PanicActivity panicActivity) {
      injectPanicActivity2(panicActivity);
    }

    @Override
    public void injectPanicResponderActivity(PanicResponderActivity panicResponderActivity) {
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      // MainActivity receives the shared settings and notification managers. Both come from cached
      // root providers, so they are the objects the app and services hold.
      MainActivity_MembersInjector.injectSettingsManager(instance, singletonCImpl.settingsManagerProvider.get());
      MainActivity_MembersInjector.injectNotificationManager(instance, singletonCImpl.notificationManagerProvider.get());
      return instance;
    }

    private SwapWorkflowActivity injectSwapWorkflowActivity2(SwapWorkflowActivity instance) {
      // Only settings is injected here; the activity gets the same SettingsManager as every other
      // consumer.
      SwapWorkflowActivity_MembersInjector.injectSettingsManager(instance, singletonCImpl.settingsManagerProvider.get());
      return instance;
    }

    private IpfsGatewaySettingsActivity injectIpfsGatewaySettingsActivity2(
        IpfsGatewaySettingsActivity instance) {
      // The IPFS settings screen gets the same IpfsManager (id 18) instance that
      // DownloadRequestInterceptor (id 17) holds.
      IpfsGatewaySettingsActivity_MembersInjector.injectManager(instance, singletonCImpl.ipfsManagerProvider.get());
      return instance;
    }

    private PanicActivity injectPanicActivity2(PanicActivity instance) {
      // PanicActivity receives only the cached SettingsManager.
      PanicActivity_MembersInjector.injectSettingsManager(instance, singletonCImpl.settingsManagerProvider.get());
      return instance;
    }
  }

  /**
   * Collects the fragment for a new FragmentCImpl. The three parent components are fixed when the
   * builder is made.
   */
  private static final class FragmentCBuilder implements App_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public App_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // Throws IllegalStateException if fragment() was never called. Each build() makes a new
      // fragment component.
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Per-fragment component with no bindings or injections of its own. It keeps its parents so it
   * can hand them on to views and to the activity's view model factory.
   */
  private static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity component, so fragment view models share the activity's key set
      // and get a ViewModelCBuilder on the same retained component.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes this fragment component together with all its parents to the view builder.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Collects the view for a view component nested in a fragment.
   */
  private static final class ViewWithFragmentCBuilder implements App_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // Throws IllegalStateException if view() was never called.
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * View component under a fragment. It keeps references to all parent components but declares no
   * bindings or injections.
   */
  private static final class ViewWithFragmentCImpl extends App_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Collects the view for a view component attached directly to an activity.
   */
  private static final class ViewCBuilder implements App_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // Throws IllegalStateException if view() was never called.
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * View component under an activity. Like the fragment-nested one, it stores its parents and
   * declares no bindings.
   */
  private static final class ViewCImpl extends App_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Needs two inputs. Its parents are the root and the retained component, not the activity, so
   * view models reach only root-level objects and their own handle.
   */
  private static final class ViewModelCBuilder implements App_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public App_HiltComponents.ViewModelC build() {
      // Both checks must pass. savedStateHandle is checked first, so when both are missing the
      // IllegalStateException names SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * One component per view model creation request. It keeps the SavedStateHandle so the view
   * models that take it (Discover, MyApps, AppList) receive the handle given to this component.
   */
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private final SavedStateHandle savedStateHandle;

    /**
     * The ten plain view model providers below are not memoized; the three factory providers at
     * the end are.
     */
    Provider<AddRepoViewModel> addRepoViewModelProvider;

    Provider<DiscoverViewModel> discoverViewModelProvider;

    Provider<HistoryViewModel> historyViewModelProvider;

    Provider<MainViewModel> mainViewModelProvider;

    Provider<MyAppsViewModel> myAppsViewModelProvider;

    Provider<PanicSettingsViewModel> panicSettingsViewModelProvider;

    Provider<RepositoriesViewModel> repositoriesViewModelProvider;

    Provider<SearchViewModel> searchViewModelProvider;

    Provider<SettingsViewModel> settingsViewModelProvider;

    Provider<SwapSuccessViewModel> swapSuccessViewModelProvider;

    Provider<AppDetailsViewModel.Factory> appDetailsViewModelProvider;

    Provider<AppListViewModel.Factory> appListViewModelProvider;

    Provider<RepoDetailsViewModel.Factory> repoDetailsViewModelProvider;

    ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // These providers have no DoubleCheck wrapper, so each get() builds a new view model
      // instance.
      this.addRepoViewModelProvider = new SwitchingProvider<AddRepoViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.discoverViewModelProvider = new SwitchingProvider<DiscoverViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.historyViewModelProvider = new SwitchingProvider<HistoryViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.mainViewModelProvider = new SwitchingProvider<MainViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.myAppsViewModelProvider = new SwitchingProvider<MyAppsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.panicSettingsViewModelProvider = new SwitchingProvider<PanicSettingsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.repositoriesViewModelProvider = new SwitchingProvider<RepositoriesViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.searchViewModelProvider = new SwitchingProvider<SearchViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.settingsViewModelProvider = new SwitchingProvider<SettingsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.swapSuccessViewModelProvider = new SwitchingProvider<SwapSuccessViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      // The three assisted factories are cached with SingleCheck within this component. They
      // capture the component, so create() reads the stored SavedStateHandle and the root
      // providers when it runs.
      this.appDetailsViewModelProvider = SingleCheck.provider(new SwitchingProvider<AppDetailsViewModel.Factory>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10));
      this.appListViewModelProvider = SingleCheck.provider(new SwitchingProvider<AppListViewModel.Factory>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11));
      this.repoDetailsViewModelProvider = SingleCheck.provider(new SwitchingProvider<RepoDetailsViewModel.Factory>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12));
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Maps the 10 directly built view model classes, by name, to their providers. The values are
      // the providers themselves, so no view model is built until the caller calls get() on the
      // one it needs. Assisted view models have no entry here; they appear in
      // getHiltViewModelAssistedMap instead.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(10).put(AddRepoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) addRepoViewModelProvider)).put(DiscoverViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) discoverViewModelProvider)).put(HistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) historyViewModelProvider)).put(MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mainViewModelProvider)).put(MyAppsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) myAppsViewModelProvider)).put(PanicSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) panicSettingsViewModelProvider)).put(RepositoriesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) repositoriesViewModelProvider)).put(SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) searchViewModelProvider)).put(SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) settingsViewModelProvider)).put(SwapSuccessViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) swapSuccessViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Unlike getHiltViewModelMap, this calls get() on each of the three factory providers while
      // building the map, so all three factories exist after the first call. No view model is made
      // until a factory's create() is invoked. ImmutableMap.of throws IllegalArgumentException on
      // a duplicate key.
      return LazyClassKeyMap.<Object>of(ImmutableMap.<String, Object>of(AppDetailsViewModel_HiltModules_BindsModule_Bind_LazyMapKey.lazyClassKeyName, appDetailsViewModelProvider.get(), AppListViewModel_HiltModules_BindsModule_Bind_LazyMapKey.lazyClassKeyName, appListViewModelProvider.get(), RepoDetailsViewModel_HiltModules_BindsModule_Bind_LazyMapKey.lazyClassKeyName, repoDetailsViewModelProvider.get()));
    }

    /**
     * Same switch scheme as the root's provider, but each case can also read this view model
     * component, which is how the SavedStateHandle reaches its constructors.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // org.evvero.ui.repositories.add.AddRepoViewModel 
          // View models take the Application, not a plain Context, from the same module.
          // AddRepoViewModel also gets the network monitor, settings, RepoManager, UpdatesManager
          // and the IO scope.
          return (T) new AddRepoViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.networkMonitorProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.updatesManagerProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 1: // org.evvero.ui.discover.DiscoverViewModel 
          // Takes this component's SavedStateHandle. A first get() may build RepoUpdateManager
          // (28) and, through it, UpdatesManager, the database and RepoManager.
          return (T) new DiscoverViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), viewModelCImpl.savedStateHandle, singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.networkMonitorProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.repoUpdateManagerProvider.get(), singletonCImpl.installedAppsCacheProvider.get());

          case 2: // org.evvero.ui.history.HistoryViewModel 
          return (T) new HistoryViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.historyManagerProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 3: // org.evvero.ui.MainViewModel 
          // The only view model here built without the Application argument.
          return (T) new MainViewModel(singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.updatesManagerProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 4: // org.evvero.ui.apps.MyAppsViewModel 
          // Takes eleven arguments, with the SavedStateHandle third. It is the only plain view
          // model given both AppInstallManager and the onboarding manager.
          return (T) new MyAppsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.providesCoroutineIoScopeProvider.get(), viewModelCImpl.savedStateHandle, singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.installedAppsCacheProvider.get(), singletonCImpl.onboardingManagerProvider.get(), singletonCImpl.appInstallManagerProvider.get(), singletonCImpl.networkMonitorProvider.get(), singletonCImpl.updatesManagerProvider.get(), singletonCImpl.provideRepoManagerProvider.get());

          case 5: // org.evvero.ui.panic.PanicSettingsViewModel 
          // Uses RepoPreLoader (id 7) directly; this is the same cached instance that InitialData
          // (id 6) was given.
          return (T) new PanicSettingsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.repoPreLoaderProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 6: // org.evvero.ui.repositories.RepositoriesViewModel 
          return (T) new RepositoriesViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.networkMonitorProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.updatesManagerProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.onboardingManagerProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());

          case 7: // org.evvero.ui.search.SearchViewModel 
          // Reaches the database only through SearchManager (34), which carries the search history
          // and IO dispatcher.
          return (T) new SearchViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.searchManagerProvider.get(), singletonCImpl.settingsManagerProvider.get());

          case 8: // org.evvero.ui.settings.SettingsViewModel 
          return (T) new SettingsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.updatesManagerProvider.get(), singletonCImpl.settingsManagerProvider.get());

          case 9: // org.evvero.ui.nearby.SwapSuccessViewModel 
          // Gets the shared AppInstallManager and installed-apps cache, so it works from the same
          // install state as the rest of the app.
          return (T) new SwapSuccessViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.appInstallManagerProvider.get(), singletonCImpl.installedAppsCacheProvider.get(), singletonCImpl.settingsManagerProvider.get());

          case 10: // org.evvero.ui.details.AppDetailsViewModel.Factory 
          // Each create(packageName) builds a new view model. packageName is the only per-instance
          // input; every other argument is a cached root object. It is the only view model given
          // both the IO scope and the IO dispatcher.
          return (T) new AppDetailsViewModel.Factory() {
            @Override
            public AppDetailsViewModel create(String packageName) {
              return new AppDetailsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), packageName, singletonCImpl.providesCoroutineIoScopeProvider.get(), singletonCImpl.providesCoroutineIoDispatcherProvider.get(), singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.repoPreLoaderProvider.get(), singletonCImpl.provideUpdateCheckerProvider.get(), singletonCImpl.updatesManagerProvider.get(), singletonCImpl.networkMonitorProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.onboardingManagerProvider.get(), singletonCImpl.appInstallManagerProvider.get(), singletonCImpl.installedAppsCacheProvider.get());
            }
          };

          case 11: // org.evvero.ui.lists.AppListViewModel.Factory 
          // type selects the list. The SavedStateHandle comes from the enclosing ViewModelCImpl,
          // so every view model this factory creates shares the handle of the component that made
          // the factory.
          return (T) new AppListViewModel.Factory() {
            @Override
            public AppListViewModel create(AppListType type) {
              return new AppListViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), type, viewModelCImpl.savedStateHandle, singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.onboardingManagerProvider.get(), singletonCImpl.installedAppsCacheProvider.get());
            }
          };

          case 12: // org.evvero.ui.repositories.details.RepoDetailsViewModel.Factory 
          // repoId is passed straight through. This is the only view model given DnsCache (15)
          // directly, alongside RepoUpdateManager and the other cached services.
          return (T) new RepoDetailsViewModel.Factory() {
            @Override
            public RepoDetailsViewModel create(long repoId) {
              return new RepoDetailsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), repoId, singletonCImpl.networkMonitorProvider.get(), singletonCImpl.provideFDroidDatabaseProvider.get(), singletonCImpl.provideRepoManagerProvider.get(), singletonCImpl.updatesManagerProvider.get(), singletonCImpl.repoUpdateManagerProvider.get(), singletonCImpl.settingsManagerProvider.get(), singletonCImpl.dnsCacheProvider.get(), singletonCImpl.onboardingManagerProvider.get(), singletonCImpl.providesCoroutineIoScopeProvider.get());
            }
          };

          // Reached only if a provider was created with an id outside 0 to 12.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}

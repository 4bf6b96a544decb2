/*
 * Defines the Dagger component tree for the App application: SingletonC is the root component and
 * the other nested classes are subcomponents chained beneath it. Each parent reaches a child by
 * installing one of the builder modules at the bottom, which lists the child under subcomponents
 * and binds its Builder to the matching Hilt builder interface. The tree is SingletonC over
 * ActivityRetainedC and ServiceC, ActivityRetainedC over ActivityC and ViewModelC, ActivityC over
 * FragmentC and ViewC, and FragmentC over ViewWithFragmentC. Each component inherits its
 * ancestors' bindings, and the injector interfaces it implements decide which classes it can
 * inject.
 */
package org.evvero;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

import org.evvero.db.DatabaseModule;
import org.evvero.download.DownloadModule;
import org.evvero.fdroid.nearby.SwapService_GeneratedInjector;
import org.evvero.fdroid.nearby.SwapWorkflowActivity_GeneratedInjector;
import org.evvero.install.AppInstallService_GeneratedInjector;
import org.evvero.install.UnarchiveWorker_HiltModule;
import org.evvero.repo.RepoUpdateWorker_HiltModule;
import org.evvero.repo.RepositoryModule;
import org.evvero.ui.MainViewModel_HiltModules;
import org.evvero.ui.apps.MyAppsViewModel_HiltModules;
import org.evvero.ui.details.AppDetailsViewModel_HiltModules;
import org.evvero.ui.discover.DiscoverViewModel_HiltModules;
import org.evvero.ui.history.HistoryViewModel_HiltModules;
import org.evvero.ui.ipfs.IpfsGatewaySettingsActivity_GeneratedInjector;
import org.evvero.ui.lists.AppListViewModel_HiltModules;
import org.evvero.ui.nearby.SwapSuccessViewModel_HiltModules;
import org.evvero.ui.panic.PanicActivity_GeneratedInjector;
import org.evvero.ui.panic.PanicResponderActivity_GeneratedInjector;
import org.evvero.ui.panic.PanicSettingsViewModel_HiltModules;
import org.evvero.ui.repositories.RepositoriesViewModel_HiltModules;
import org.evvero.ui.repositories.add.AddRepoViewModel_HiltModules;
import org.evvero.ui.repositories.details.RepoDetailsViewModel_HiltModules;
import org.evvero.ui.search.SearchViewModel_HiltModules;
import org.evvero.ui.settings.SettingsViewModel_HiltModules;
import org.evvero.updates.AppUpdateWorker_HiltModule;
import org.evvero.updates.SelfUpdateReceiver_GeneratedInjector;
import org.evvero.updates.UpdatesModule;
import org.evvero.utils.CoroutinesScopesModule;

/**
 * A collection of Dagger components used by the {@link App} application class.
 */
public final class App_HiltComponents {
  /**
   * Private and empty, so the class serves only as a namespace for the nested component types.
   */
  private App_HiltComponents() {
  }

  /**
   * Leaf of the tree with no modules of its own; FragmentC installs ViewWithFragmentCBuilderModule
   * to create it, so it sees the bindings of FragmentC and of each ancestor above it.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * A Dagger Subcomponent for View instances created within a Fragment.
     *
     * <p>This component inherits bindings from the component it is installed in (eg,
     * {@link dagger.hilt.android.components.FragmentComponent}).
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Installs ViewWithFragmentCBuilderModule, which makes ViewWithFragmentC its child, and
   * implements the entry point nested in ViewComponentManager for obtaining that child's builder;
   * FragmentEntryPoint adds access to the default ViewModel factories for fragments.
   */
  @Subcomponent(modules = ViewWithFragmentCBuilderModule.class)
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * A Dagger Subcomponent for Fragment instances.
     *
     * <p>This component inherits bindings from the component it is installed in (eg,
     * {@link dagger.hilt.android.components.ActivityComponent}).
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC through ViewCBuilderModule and a sibling of FragmentC, so unlike
   * ViewWithFragmentC it sees no fragment-level bindings; it declares no modules.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * A Dagger Subcomponent for View instances.
     *
     * <p>This component inherits bindings from the component it is installed in (eg,
     * {@link dagger.hilt.android.components.ActivityComponent}).
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Installs one BindsModule per view model plus the Hilt ViewModel factory module, and implements
   * ViewModelFactoriesEntryPoint so the factories can be read from it. The thirteen view models
   * named here are the same thirteen whose KeyModule sits in ActivityRetainedC, so each view model
   * appears in both lists, one module in each component.
   */
  @Subcomponent(modules = {
      AddRepoViewModel_HiltModules.BindsModule.class,
      AppDetailsViewModel_HiltModules.BindsModule.class,
      AppListViewModel_HiltModules.BindsModule.class,
      DiscoverViewModel_HiltModules.BindsModule.class,
      HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
      HistoryViewModel_HiltModules.BindsModule.class,
      MainViewModel_HiltModules.BindsModule.class,
      MyAppsViewModel_HiltModules.BindsModule.class,
      PanicSettingsViewModel_HiltModules.BindsModule.class,
      RepoDetailsViewModel_HiltModules.BindsModule.class,
      RepositoriesViewModel_HiltModules.BindsModule.class,
      SearchViewModel_HiltModules.BindsModule.class,
      SettingsViewModel_HiltModules.BindsModule.class,
      SwapSuccessViewModel_HiltModules.BindsModule.class
  })
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    /**
     * A Dagger Subcomponent for ViewModel instances.
     *
     * <p>This component inherits bindings from the component it is installed in (eg,
     * {@link ActivityRetainedComponent}).
     */
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC. It installs the builder modules that make FragmentC and ViewC its
   * children, plus the activity and default ViewModel factory modules, and implements the injector
   * interfaces for MainActivity, SwapWorkflowActivity, IpfsGatewaySettingsActivity, PanicActivity
   * and PanicResponderActivity, so those five activities are injected from here with access to
   * activity, retained and singleton bindings.
   */
  @Subcomponent(modules = {
      App_HiltComponents.FragmentCBuilderModule.class,
      App_HiltComponents.ViewCBuilderModule.class,
      HiltWrapper_ActivityModule.class,
      HiltWrapper_DefaultViewModelFactories_ActivityModule.class
  })
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent,
      MainActivity_GeneratedInjector, SwapWorkflowActivity_GeneratedInjector,
      IpfsGatewaySettingsActivity_GeneratedInjector, PanicActivity_GeneratedInjector,
      PanicResponderActivity_GeneratedInjector {
    /**
     * A Dagger Subcomponent for Activity instances.
     *
     * <p>This component inherits bindings from the component it is installed in (eg,
     * {@link ActivityRetainedComponent}).
     */
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Child of SingletonC and parent of ActivityC and ViewModelC, installing the builder modules for
   * both together with the lifecycle and SavedStateHandle modules and the thirteen view model
   * KeyModules. Because ViewModelC hangs here rather than under ActivityC, view models see
   * retained-level and singleton bindings but none from ActivityC.
   */
  @Subcomponent(modules = {
      AddRepoViewModel_HiltModules.KeyModule.class,
      AppDetailsViewModel_HiltModules.KeyModule.class,
      AppListViewModel_HiltModules.KeyModule.class,
      App_HiltComponents.ActivityCBuilderModule.class,
      App_HiltComponents.ViewModelCBuilderModule.class,
      DiscoverViewModel_HiltModules.KeyModule.class,
      HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
      HiltWrapper_ActivitySavedStateHandleModule.class,
      HistoryViewModel_HiltModules.KeyModule.class,
      MainViewModel_HiltModules.KeyModule.class,
      MyAppsViewModel_HiltModules.KeyModule.class,
      PanicSettingsViewModel_HiltModules.KeyModule.class,
      RepoDetailsViewModel_HiltModules.KeyModule.class,
      RepositoriesViewModel_HiltModules.KeyModule.class,
      SearchViewModel_HiltModules.KeyModule.class,
      SettingsViewModel_HiltModules.KeyModule.class,
      SwapSuccessViewModel_HiltModules.KeyModule.class
  })
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    /**
     * A Dagger Subcomponent for retained Activity instances.
     */
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Direct child of SingletonC through ServiceCBuilderModule, so SwapService and
   * AppInstallService, whose injector interfaces it implements, see singleton bindings but nothing
   * from the activity or ViewModel levels.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent,
      SwapService_GeneratedInjector, AppInstallService_GeneratedInjector {
    /**
     * A Dagger Subcomponent for Service instances.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root component holding the application-wide modules: database, download, repository, updates,
   * coroutine scopes, the application context, and the modules for AppUpdateWorker,
   * RepoUpdateWorker and UnarchiveWorker beside the Hilt worker factory module. Carrying both the
   * jakarta and javax Singleton scopes lets bindings scoped with either annotation live here. It
   * injects App and SelfUpdateReceiver through their injector interfaces.
   */
  @Component(modules = {
      AppUpdateWorker_HiltModule.class,
      App_HiltComponents.ActivityRetainedCBuilderModule.class,
      App_HiltComponents.ServiceCBuilderModule.class,
      ApplicationContextModule.class,
      CoroutinesScopesModule.class,
      DatabaseModule.class,
      DownloadModule.class,
      HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
      HiltWrapper_WorkerFactoryModule.class,
      RepoUpdateWorker_HiltModule.class,
      RepositoryModule.class,
      UnarchiveWorker_HiltModule.class,
      UpdatesModule.class
  })
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent, App_GeneratedInjector, SelfUpdateReceiver_GeneratedInjector {
  }

  /**
   * Pattern for all seven builder modules: listing a subcomponent under subcomponents lets the
   * installing component create its Builder, and the Binds method exposes that Builder under the
   * Hilt builder interface, so a request for ViewWithFragmentComponentBuilder yields
   * ViewWithFragmentC.Builder. This one is installed in FragmentC.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, which makes FragmentC a child of the activity level.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Also installed in ActivityC, so ViewC and FragmentC share that parent.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than ActivityC, placing ViewModelC beside the activity
   * level.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, linking the retained level to the activity component beneath
   * it.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, the only link from the root down to the activity levels.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, giving services a branch of their own next to the retained-activity
   * branch.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}

/*
 * Builds AppUpdateWorker objects from two run-time arguments, the context and the
 * WorkerParameters, plus three injected dependencies. It does not implement Factory, because get
 * needs those arguments; AppUpdateWorker_AssistedFactory_Impl is the caller of get.
 */
package org.evvero.updates;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Provider;

import org.evvero.NotificationManager;
import org.evvero.install.AppInstallManager;

public final class AppUpdateWorker_Factory {
  private final Provider<NotificationManager> nmProvider;

  private final Provider<UpdatesManager> updatesManagerProvider;

  private final Provider<AppInstallManager> appInstallManagerProvider;

  private AppUpdateWorker_Factory(Provider<NotificationManager> nmProvider,
      Provider<UpdatesManager> updatesManagerProvider,
      Provider<AppInstallManager> appInstallManagerProvider) {
    this.nmProvider = nmProvider;
    this.updatesManagerProvider = updatesManagerProvider;
    this.appInstallManagerProvider = appInstallManagerProvider;
  }

  /**
   * The caller's two arguments go first and the three provider values follow, in the order the
   * AppUpdateWorker constructor takes them; every call asks all three providers again.
   */
  public AppUpdateWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, nmProvider.get(), updatesManagerProvider.get(), appInstallManagerProvider.get());
  }

  public static AppUpdateWorker_Factory create(Provider<NotificationManager> nmProvider,
      Provider<UpdatesManager> updatesManagerProvider,
      Provider<AppInstallManager> appInstallManagerProvider) {
    return new AppUpdateWorker_Factory(nmProvider, updatesManagerProvider, appInstallManagerProvider);
  }

  /**
   * Static, so code that already holds all five values can build a worker without any providers;
   * get also builds through this method.
   */
  public static AppUpdateWorker newInstance(Context appContext, WorkerParameters params,
      NotificationManager nm, UpdatesManager updatesManager, AppInstallManager appInstallManager) {
    return new AppUpdateWorker(appContext, params, nm, updatesManager, appInstallManager);
  }
}

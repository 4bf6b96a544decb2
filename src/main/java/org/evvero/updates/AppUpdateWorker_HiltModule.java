/*
 * Puts the assisted factory into a map of worker factories, keyed by the worker's fully qualified
 * class name and typed as a factory for any ListenableWorker subclass.
 */
package org.evvero.updates;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface AppUpdateWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("org.evvero.updates.AppUpdateWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(AppUpdateWorker_AssistedFactory factory);
}

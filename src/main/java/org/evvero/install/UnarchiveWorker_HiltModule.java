/*
 * Puts the UnarchiveWorker assisted factory into a map of worker factories, keyed by the worker's
 * fully qualified class name. The string key must match that class name exactly, or lookups by
 * worker class will not find this factory.
 */
package org.evvero.install;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface UnarchiveWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("org.evvero.install.UnarchiveWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(UnarchiveWorker_AssistedFactory factory);
}

/*
 * Puts RepoUpdateWorker_AssistedFactory into a multibound map of worker factories under
 * RepoUpdateWorker's full class name, which must be kept in step with that class.
 */
package org.evvero.repo;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface RepoUpdateWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey(value = "org.evvero.repo.RepoUpdateWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(RepoUpdateWorker_AssistedFactory factory);
}

package org.evvero.repo;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Assisted Inject factory for {@link RepoUpdateWorker}.
 */
@AssistedFactory
public interface RepoUpdateWorker_AssistedFactory extends WorkerAssistedFactory<RepoUpdateWorker> {
}

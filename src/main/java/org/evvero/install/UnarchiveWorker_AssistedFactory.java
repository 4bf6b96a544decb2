/*
 * Marks the assisted factory through which Hilt's WorkManager support builds UnarchiveWorker
 * instances.
 */
package org.evvero.install;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface UnarchiveWorker_AssistedFactory extends WorkerAssistedFactory<UnarchiveWorker> {
}

/*
 * Declares the assisted factory type through which AppUpdateWorker objects are built at run time.
 */
package org.evvero.updates;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface AppUpdateWorker_AssistedFactory extends WorkerAssistedFactory<AppUpdateWorker> {
}

/*
 * Progress or final result of one repository's index update, keyed by repoId.
 */
package org.evvero.repo

import org.evvero.index.IndexUpdateResult

sealed interface RepoUpdateState {
    val repoId: Long
}

data class RepoUpdateProgress(override val repoId: Long, val progress: Float) : RepoUpdateState

data class RepoUpdateFinished(override val repoId: Long, val result: IndexUpdateResult) : RepoUpdateState

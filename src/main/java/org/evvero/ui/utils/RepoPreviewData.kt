/*
 * Sample repository values for previews: one Repository, a two-row repository list, and info
 * objects for the list and details screens whose callbacks all do nothing.
 */
package org.evvero.ui.utils

import org.evvero.database.Repository
import org.evvero.download.NetworkState
import org.evvero.ui.repositories.RepositoryInfo
import org.evvero.ui.repositories.RepositoryItem
import org.evvero.ui.repositories.RepositoryModel
import org.evvero.ui.repositories.details.RepoDetailsInfo
import org.evvero.ui.repositories.details.RepoDetailsModel

/**
 * The times are computed per call, so each call returns different values: timestamp is 86,400,000
 * ms (24 hours) ago and lastUpdated is 2,520,000 ms (42 minutes) ago.
 */
fun getRepository() = Repository(
    repoId = 1,
    address = "https://example.org/repo",
    name = "Example Repo",
    description = "A repository of example apps, used for previews.",
    icon = null,
    fingerprint = "28e14fb3b280bce8ff1e0f8e82726ff46923662cecff2a0689108ce19e8b347c",
    enabled = true,
    timestamp = System.currentTimeMillis() - 86_400_000,
    lastUpdated = System.currentTimeMillis() - 2_520_000,
    mirrors = listOf("https://mirror.example.org/repo"),
    webBaseUrl = null,
    weight = 1,
)

/**
 * The two rows differ in id, address, name, the seventh value and the final flag, so a preview
 * shows two distinguishable entries.
 */
fun getRepoItems(): List<RepositoryItem> = listOf(
    RepositoryItem(1, "https://example.org/repo", "Example Repo", null, 0, null, 2, true),
    RepositoryItem(2, "https://example.com/fdroid/repo", "Another Repo", null, 0, null, 1, false),
)

/**
 * this@getRepositoriesInfo is the receiver model, passed through unchanged. selectedRepoId
 * defaults to null, so no row is marked current.
 */
fun RepositoryModel.getRepositoriesInfo(selectedRepoId: Long? = null): RepositoryInfo = object : RepositoryInfo {
    override val model = this@getRepositoriesInfo
    override val currentRepositoryId = selectedRepoId
    override fun onRepositorySelected(repositoryItem: RepositoryItem) {}
    override fun onRepositoryEnabled(repoId: Long, enabled: Boolean) {}
    override fun onAddRepo() {}
    override fun onListInfoSeen() {}
}

/**
 * The model pairs getRepository() with an online network state that has no warning dialog.
 */
fun getRepoDetailsInfo(): RepoDetailsInfo = object : RepoDetailsInfo {
    override val model = RepoDetailsModel(getRepository(), 45, NetworkState(isOnline = true, showWarningDialog = false), false, null)
    override fun onEnabled(enabled: Boolean) {}
    override fun onDelete() {}
    override fun onUpdateNow() {}
}

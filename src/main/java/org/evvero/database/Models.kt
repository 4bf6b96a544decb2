/*
 * Holds the rows of FDroidDatabase as immutable values. Repository, App and AppVersion are built
 * by its Cursor mappers, App and AppVersion are written back by its toValues helpers, and
 * RepoIndexInfo carries the repository-level fields that replaceIndex writes.
 */
package org.evvero.database

/**
 * weight orders repositories, highest first, and decides whose app or category wins when several
 * carry it. errorCount counts failed updates since the last success, and lastUpdated stays null
 * until a first successful update or check.
 */
data class Repository(
    val repoId: Long,
    val address: String,
    val name: String,
    val description: String,
    val icon: String?,
    val fingerprint: String?,
    val enabled: Boolean,
    val timestamp: Long,
    val lastUpdated: Long?,
    val mirrors: List<String>,
    val webBaseUrl: String?,
    val weight: Int,
    val errorCount: Int = 0,
    val lastError: String? = null,
)

/**
 * There is one per (repoId, packageName), so the same package in two repositories gives two App
 * values.
 */
data class App(
    val repoId: Long,
    val packageName: String,
    val name: String,
    val summary: String,
    val description: String,
    val added: Long,
    val lastUpdated: Long,
    val categories: List<String>,
    val license: String?,
    val authorName: String?,
    val webSite: String?,
    val sourceCode: String?,
    val issueTracker: String?,
    val changelog: String?,
    val donate: List<String>,
    val icon: String?,
    val screenshots: List<String>,
    val antiFeatures: List<String>,
)

/** [compatible] is computed by CompatibilityChecker when the index is stored. */
data class AppVersion(
    val repoId: Long,
    val packageName: String,
    val versionCode: Long,
    val versionName: String,
    val fileName: String,
    val sha256: String,
    val size: Long,
    val ipfsCidV1: String?,
    val added: Long,
    val minSdk: Int,
    val targetSdk: Int,
    val maxSdk: Int?,
    val signers: List<String>,
    val permissions: List<String>,
    val nativecode: List<String>,
    val features: List<String>,
    val antiFeatures: Map<String, String>,
    val whatsNew: String?,
    val compatible: Boolean = true,
)

enum class AppListSortOrder { NAME, LAST_UPDATED }

/** The repository-level part of an index, stored by [FDroidDatabase.replaceIndex]. */
data class RepoIndexInfo(
    val name: String,
    val description: String,
    val icon: String?,
    val webBaseUrl: String?,
    val mirrors: List<String>,
    val timestamp: Long,
    val fingerprint: String,
)

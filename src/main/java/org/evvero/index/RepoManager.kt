/*
 * Repositories are fetched through fetchIndex, which downloads the signed entry jar, checks the
 * signer fingerprint and the entry timestamp, and then downloads and parses the index file it
 * names. fetchRepositoryPreview wraps that result in a RepoPreview without writing anything, and
 * addRepository later stores the preview. updateRepository refetches with the stored fingerprint
 * and timestamp, and storeIndex replaces the stored index. repositoriesState re-reads the
 * repository list each time the database reports a change. normalize turns user input into the
 * address and fingerprint form used for lookups.
 */
package org.evvero.index

import android.content.Context
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import mu.KotlinLogging
import org.evvero.CompatibilityChecker
import org.evvero.database.FDroidDatabase
import org.evvero.database.Repository
import org.evvero.download.DownloadRequest
import org.evvero.download.DownloaderFactory
import org.evvero.download.HttpManager

/** What a repository would bring, fetched and verified but not stored. */
data class RepoPreview(
    val address: String,
    val name: String,
    val description: String,
    val icon: String?,
    val numApps: Int,
    val fingerprint: String,
    val mirrors: List<String>,
    /** Set when this address is already stored. */
    val existingRepoId: Long?,
    internal val timestamp: Long,
    internal val index: IndexV2,
) {
    /** The preview as a (not stored) repository row. */
    val repo: Repository
        get() = Repository(
            repoId = existingRepoId ?: 0, address = address, name = name, description = description, icon = icon,
            fingerprint = fingerprint, enabled = true, timestamp = timestamp, lastUpdated = null, mirrors = mirrors,
            webBaseUrl = index.repo.webBaseUrl, weight = 0,
        )
}

/** The file at [path] of this repository, from its address or its mirrors. */
fun Repository.downloadRequest(path: String) = DownloadRequest(path, listOf(address) + mirrors)

/** Adds, lists, enables, deletes and updates repositories; verifies and stores their indexes. */
class RepoManager(
    private val context: Context,
    private val db: FDroidDatabase,
    private val downloaderFactory: DownloaderFactory,
    private val httpManager: HttpManager,
    private val compatibilityChecker: CompatibilityChecker,
) {
    private val log = KotlinLogging.logger {}
    // SupervisorJob keeps one failing child from cancelling the scope that backs the state flow
    // below.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Each change event re-reads the full list on IO, and lists equal to the previous one are
    // dropped. Eagerly starts collection at construction, and the initial list is read
    // synchronously on the constructing thread.
    val repositoriesState: StateFlow<List<Repository>> = db.changes
        .map { db.getRepositories() }
        .distinctUntilChanged()
        .flowOn(Dispatchers.IO)
        .stateIn(scope, SharingStarted.Eagerly, db.getRepositories())

    fun getRepository(id: Long): Repository? = db.getRepository(id)

    fun setRepositoryEnabled(id: Long, enabled: Boolean) = db.setRepositoryEnabled(id, enabled)

    fun deleteRepository(id: Long) = db.deleteRepository(id)

    /** Downloads and verifies the repository at [url]; throws on any failure. Stores nothing. */
    suspend fun fetchRepositoryPreview(url: String, fingerprint: String? = null): RepoPreview =
        withContext(Dispatchers.IO) {
            // Throws IllegalArgumentException for a malformed fingerprint.
            val (address, fp) = normalize(url, fingerprint)
            // The lookup uses the normalized address, so input with a trailing slash or an index
            // file name still matches the stored row.
            val existing = db.getRepository(address)
            // An explicit or URL fingerprint wins over the stored one. With neither, the jar's own
            // signer fingerprint is taken. A null known timestamp means fetchIndex never returns
            // null, which makes the elvis branch unreachable.
            val fetched = fetchIndex(address, existing?.mirrors.orEmpty(), fp ?: existing?.fingerprint, null) {}
                ?: error("unreachable")
            val repo = fetched.index.repo
            // The name falls back to the address, and the description falls back to empty.
            RepoPreview(
                address = address,
                name = repo.name.localized() ?: address,
                description = repo.description.localized() ?: "",
                icon = repo.icon?.pickLocale()?.name,
                numApps = fetched.index.packages.size,
                fingerprint = fetched.fingerprint,
                mirrors = mirrorsOf(address, fetched.index),
                existingRepoId = existing?.repoId,
                timestamp = fetched.timestamp,
                index = fetched.index,
            )
        }

    /** Stores a previewed repository with its index; an already stored address is enabled instead. */
    suspend fun addRepository(preview: RepoPreview): Long = withContext(Dispatchers.IO) {
        // For an address that is already stored, the row is only re-enabled and the previewed
        // index is not written.
        preview.existingRepoId?.let { id ->
            db.setRepositoryEnabled(id, true)
            return@withContext id
        }
        // The row must exist first, because storeIndex reads its address back by id.
        val id = db.insertRepository(preview.address, preview.name, preview.description, preview.fingerprint, preview.mirrors)
        storeIndex(id, preview.fingerprint, preview.timestamp, preview.index)
        id
    }

    suspend fun addRepository(url: String, fingerprint: String? = null): Long =
        addRepository(fetchRepositoryPreview(url, fingerprint))

    /**
     * Fetches, verifies and stores the repository's index in place of the previous one. Any error
     * leaves the stored data as it was and is returned as [IndexUpdateResult.Error].
     */
    suspend fun updateRepository(
        repoId: Long,
        onProgress: (Float) -> Unit = {},
        onSaving: (numApps: Int) -> Unit = {},
    ): IndexUpdateResult =
        withContext(Dispatchers.IO) {
            val repo = db.getRepository(repoId)
                ?: return@withContext IndexUpdateResult.Error(IllegalArgumentException("No repository $repoId"))
            try {
                // The stored timestamp is compared only after a successful earlier update with a
                // known fingerprint. Otherwise the full index is downloaded every time.
                val known = repo.timestamp.takeIf { repo.lastUpdated != null && repo.fingerprint != null }
                val fetched = fetchIndex(repo.address, repo.mirrors, repo.fingerprint, known, onProgress)
                if (fetched == null) {
                    // An unchanged index only records that the check happened.
                    db.setRepositoryChecked(repoId)
                    IndexUpdateResult.Unchanged
                } else {
                    onSaving(fetched.index.packages.size)
                    storeIndex(repoId, fetched.fingerprint, fetched.timestamp, fetched.index)
                    IndexUpdateResult.Processed
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it cancels the coroutine instead of being recorded
                // as a repository error.
                throw e
            } catch (e: Exception) {
                log.warn(e) { "Updating ${repo.address} failed" }
                // The message, or the exception text when there is no message, is saved on the
                // repository row.
                db.setRepositoryError(repoId, e.message ?: e.toString())
                IndexUpdateResult.Error(e)
            }
        }

    fun downloadRequest(repo: Repository, path: String) = repo.downloadRequest(path)

    private class Fetched(val fingerprint: String, val timestamp: Long, val index: IndexV2)

    /** Returns null when [knownTimestamp] equals the entry's timestamp (unchanged). */
    private suspend fun fetchIndex(
        address: String,
        mirrors: List<String>,
        expectedFingerprint: String?,
        knownTimestamp: Long?,
        onProgress: (Float) -> Unit,
    ): Fetched? {
        // The main address leads the list, followed by the mirrors.
        val addresses = listOf(address) + mirrors
        val jar = httpManager.getBytes(DownloadRequest(IndexParser.ENTRY_JAR, addresses))
        // verifyEntryJar returns the entry bytes and the signer fingerprint. The comparison
        // ignores case because normalize lower-cases only the expected side.
        val (entryBytes, fingerprint) = IndexParser.verifyEntryJar(jar)
        if (expectedFingerprint != null && !expectedFingerprint.equals(fingerprint, ignoreCase = true)) {
            throw SigningException("Fingerprint mismatch: expected $expectedFingerprint, got $fingerprint")
        }
        val entry = IndexParser.parseEntry(entryBytes)
        if (knownTimestamp != null) {
            // With a known timestamp of 1000, an entry of 1000 returns null and an entry of 900
            // throws. An entry of 1100 goes on to download the index.
            if (entry.timestamp == knownTimestamp) return null
            if (entry.timestamp < knownTimestamp) throw IndexFormatException("Index is older than the stored one")
        }
        // Without a hash, the downloaded index could not be checked, so the entry is rejected.
        val sha256 = entry.index.sha256 ?: throw IndexFormatException("entry.json has no index sha256")
        // A random name keeps concurrent fetches from sharing one temp file.
        val tmp = File(context.cacheDir, "index-${UUID.randomUUID()}.json")
        try {
            val downloader = downloaderFactory.create(DownloadRequest(entry.index.name, addresses, sha256, entry.index.size), tmp)
            // Progress is reported only when the total size is known, as read/total; for example,
            // 512 of 2048 bytes gives 0.25.
            downloader.progressListener = { read, total -> if (total > 0) onProgress(read.toFloat() / total) }
            downloader.download()
            // The index is read fully into memory as UTF-8 and parsed before the finally block
            // deletes the file.
            return Fetched(fingerprint, entry.timestamp, IndexParser.parseIndex(tmp.readText()))
        } finally {
            // The temp file is removed on success and on any failure.
            tmp.delete()
        }
    }

    private fun storeIndex(repoId: Long, fingerprint: String, timestamp: Long, index: IndexV2) {
        // If the row vanished, for example because it was deleted meanwhile, nothing is stored.
        val address = db.getRepository(repoId)?.address ?: return
        val parsed = IndexParser.toParsedIndex(repoId, index, fingerprint, compatibilityChecker)
        // The entry timestamp and the recomputed mirror list override what the parser derived.
        db.replaceIndex(
            repoId,
            parsed.info.copy(timestamp = timestamp, mirrors = mirrorsOf(address, index)),
            parsed.categories,
            parsed.antiFeatures,
            parsed.apps,
            parsed.versions,
        )
    }

    private fun mirrorsOf(address: String, index: IndexV2) =
        index.repo.mirrors.map { it.location.trimEnd('/') }.filter { it != address }.distinct()

    companion object {
        /**
         * Accepts "https://host/repo", "https://host/repo?fingerprint=…" or "host/repo";
         * returns the address and the fingerprint (lower-case hex, from [fingerprint] or the URL).
         */
        fun normalize(url: String, fingerprint: String? = null): Pair<String, String?> {
            var s = url.trim()
            if ("://" !in s) s = "https://$s"
            // The query is captured before it is cut off the address.
            val query = s.substringAfter('?', "")
            s = s.substringBefore('?').substringBefore('#').trimEnd('/')
            s = s.removeSuffix("/" + IndexParser.ENTRY_JAR).removeSuffix("/index-v2.json").removeSuffix("/index-v1.jar")
            val fromQuery = query.split('&').map { it.split('=', limit = 2) }
                .firstOrNull { it.size == 2 && it[0].equals("fingerprint", true) }?.get(1)
            // A non-blank explicit fingerprint beats the query's. Spaces and colons are stripped
            // and the result is lower-cased, so "AB:CD…" becomes "abcd…".
            val fp = (fingerprint?.takeIf { it.isNotBlank() } ?: fromQuery)
                ?.replace(Regex("[\\s:]"), "")?.lowercase()
            // Anything but exactly 64 hex digits throws IllegalArgumentException.
            require(fp == null || fp.matches(Regex("[0-9a-f]{64}"))) { "Invalid fingerprint" }
            return s to fp
        }
    }
}

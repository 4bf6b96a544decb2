/*
 * Turns an address that was typed, scanned or linked into a repository in two steps, tracked by
 * one AddRepoState flow. fetch checks and normalizes the address, rejects one already present, and
 * downloads a preview. add stores the previewed repository and triggers an update. Both steps go
 * through a private launch helper that sets a busy state, runs the work on the IO dispatcher, and
 * maps failures to Error states. The helper publishes a result only while the state still equals
 * that busy value, so a reset from the screen discards work still in flight.
 */
package org.evvero.ui.repositories.add

import android.app.Application
import android.net.Uri
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.security.GeneralSecurityException
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import org.evvero.R
import org.evvero.download.NetworkMonitor
import org.evvero.download.NetworkState
import org.evvero.index.RepoManager
import org.evvero.index.RepoPreview
import org.evvero.index.SigningException
import org.evvero.repo.RepoUpdateWorker
import org.evvero.settings.SettingsManager
import org.evvero.updates.UpdatesManager

sealed interface AddRepoState {
    data object Idle : AddRepoState
    data object Fetching : AddRepoState
    data class Preview(val preview: RepoPreview) : AddRepoState
    data object Adding : AddRepoState
    data class Added(val repoId: Long) : AddRepoState
    data class Error(@StringRes val message: Int, val detail: String? = null) : AddRepoState
}

/** A repository address without query and trailing slash, and the fingerprint it came with (lower-case hex). */
data class RepoAddress(val address: String, val fingerprint: String?)

/**
 * Thrown by parseRepoAddress for a fingerprint of wrong length or with non-hex characters, so
 * callers can tell it apart from a malformed address, which gives null.
 */
class BadFingerprintException : Exception()

/**
 * Parses what the user typed or scanned: `https://host/repo?fingerprint=…`, `http://…`, or a bare
 * `host/repo`. [fingerprintField] is used when the address carries none. Null when the address is malformed.
 */
fun parseRepoAddress(input: String, fingerprintField: String? = null): RepoAddress? {
    var text = input.trim()
    if (text.isEmpty()) return null
    if (!text.contains("://")) text = "https://$text"
    val uri = Uri.parse(text)
    /**
     * The scheme is lower-cased, so "HTTPS" passes. Any other scheme, such as ftp, gives null.
     */
    val scheme = uri.scheme?.lowercase()?.takeIf { it == "http" || it == "https" } ?: return null
    val host = uri.host?.takeIf { it.isNotBlank() && !it.contains(' ') } ?: return null
    val port = if (uri.port > 0) ":${uri.port}" else ""
    /**
     * Trailing slashes are dropped, so "…/repo/" and "…/repo" normalize alike. Query and fragment
     * are not copied into the result.
     */
    val path = (uri.path ?: "").trimEnd('/')
    /**
     * A query fingerprint wins over the field. Separators are stripped and letters lower-cased, so
     * "AB:CD…" becomes "abcd…", and a value made only of separators turns into null rather than an
     * error.
     */
    val fp = (uri.getQueryParameter("fingerprint") ?: uri.getQueryParameter("FINGERPRINT") ?: fingerprintField)
        ?.filter { it.isLetterOrDigit() }?.lowercase()?.takeIf { it.isNotEmpty() }
    /**
     * After cleaning, a fingerprint must be exactly 64 hex digits (32 bytes). A 40-digit one, or
     * one containing "g", throws.
     */
    if (fp != null && (fp.length != 64 || fp.any { it !in "0123456789abcdef" })) throw BadFingerprintException()
    return RepoAddress("$scheme://$host$port$path", fp)
}

@HiltViewModel
class AddRepoViewModel @Inject constructor(
    private val app: Application,
    networkMonitor: NetworkMonitor,
    @Suppress("unused") settingsManager: SettingsManager,
    private val repoManager: RepoManager,
    private val updateManager: UpdatesManager,
    @Suppress("unused") ioScope: CoroutineScope,
) : AndroidViewModel(app) {

    val networkState: StateFlow<NetworkState> = networkMonitor.networkState

    private val _state = MutableStateFlow<AddRepoState>(AddRepoState.Idle)
    val state: StateFlow<AddRepoState> = _state.asStateFlow()

    fun fetch(input: String, fingerprintField: String?) {
        // Parse failures and duplicates set Error at once, without a coroutine, replacing whatever
        // state was current.
        val parsed = try {
            parseRepoAddress(input, fingerprintField) ?: return error(R.string.malformed_repo_uri)
        } catch (_: BadFingerprintException) {
            return error(R.string.bad_fingerprint)
        }
        // Compares against the loaded list, ignoring case and trailing slashes on stored
        // addresses. The preview's existingRepoId check below catches any duplicate this one
        // misses.
        if (repoManager.repositoriesState.value.any { it.address.trimEnd('/').equals(parsed.address, true) }) {
            return error(R.string.repo_exists)
        }
        launch(AddRepoState.Fetching) {
            val preview = repoManager.fetchRepositoryPreview(parsed.address, parsed.fingerprint)
            if (preview.existingRepoId != null) AddRepoState.Error(R.string.repo_exists) else AddRepoState.Preview(preview)
        }
    }

    /** Adds the previewed repository (which stores its index) and starts the update of all repositories. */
    fun add() {
        // Acts only from Preview. A second tap after the state has moved to Adding returns here,
        // so one tap adds the repository once.
        val preview = (_state.value as? AddRepoState.Preview)?.preview ?: return
        launch(AddRepoState.Adding) {
            val repoId = repoManager.addRepository(preview)
            // The repository is stored before the worker is asked to update, and updates are
            // reloaded after that.
            RepoUpdateWorker.updateNow(app)
            updateManager.loadUpdates()
            AddRepoState.Added(repoId)
        }
    }

    /** Runs [block] in the [busy] state; its result or error is kept only if the screen did not reset meanwhile. */
    private fun launch(busy: AddRepoState, block: suspend () -> AddRepoState) {
        // The busy state is set synchronously before the coroutine starts, so the UI locks at once
        // and the later compareAndSet has a value to match.
        _state.value = busy
        viewModelScope.launch {
            val result = try {
                withContext(Dispatchers.IO) { block() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                when (e) {
                    is SigningException, is GeneralSecurityException, is SecurityException -> AddRepoState.Error(R.string.bad_fingerprint)
                    is SerializationException -> AddRepoState.Error(R.string.repo_io_error, e.message) // a malformed index
                    is IllegalArgumentException -> AddRepoState.Error(R.string.malformed_repo_uri, e.message)
                    else -> AddRepoState.Error(R.string.repo_io_error, e.message ?: e.javaClass.simpleName)
                }
            }
            // Matches by equality with busy. For example, Fetching becomes Preview, but after a
            // reset to Idle the state stays Idle.
            _state.compareAndSet(busy, result)
        }
    }

    private fun error(@StringRes message: Int) {
        _state.value = AddRepoState.Error(message)
    }

    fun reset() {
        // Called by the screen on dispose, on an edit after an error, and on Cancel from the
        // preview.
        _state.value = AddRepoState.Idle
    }
}

package org.evvero.ui.repositories.add

import android.app.Application
import android.net.Uri
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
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

class BadFingerprintException : Exception()

/**
 * Parses what the user typed or scanned: `https://host/repo?fingerprint=…`, `fdroidrepos://…`, or a bare
 * `host/repo`. [fingerprintField] is used when the address carries none. Null when the address is malformed.
 */
fun parseRepoAddress(input: String, fingerprintField: String? = null): RepoAddress? {
    var text = input.trim()
    if (text.isEmpty()) return null
    if (!text.contains("://")) text = "https://$text"
    val uri = Uri.parse(text)
    val scheme = when (uri.scheme?.lowercase()) {
        "http", "fdroidrepo" -> "http"
        "https", "fdroidrepos" -> "https"
        else -> return null
    }
    val host = uri.host?.takeIf { it.isNotBlank() && !it.contains(' ') } ?: return null
    val port = if (uri.port > 0) ":${uri.port}" else ""
    val path = (uri.path ?: "").trimEnd('/')
    val fp = (uri.getQueryParameter("fingerprint") ?: uri.getQueryParameter("FINGERPRINT") ?: fingerprintField)
        ?.filter { it.isLetterOrDigit() }?.lowercase()?.takeIf { it.isNotEmpty() }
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
        val parsed = try {
            parseRepoAddress(input, fingerprintField)
        } catch (_: BadFingerprintException) {
            _state.value = AddRepoState.Error(R.string.bad_fingerprint)
            return
        }
        if (parsed == null) {
            _state.value = AddRepoState.Error(R.string.malformed_repo_uri)
            return
        }
        if (repoManager.repositoriesState.value.any { it.address.trimEnd('/').equals(parsed.address, true) }) {
            _state.value = AddRepoState.Error(R.string.repo_exists)
            return
        }
        _state.value = AddRepoState.Fetching
        viewModelScope.launch {
            _state.value = try {
                val preview = withContext(Dispatchers.IO) {
                    repoManager.fetchRepositoryPreview(parsed.address, parsed.fingerprint)
                }
                when {
                    parsed.fingerprint != null && !parsed.fingerprint.equals(preview.fingerprint, true) ->
                        AddRepoState.Error(R.string.bad_fingerprint)
                    preview.existingRepoId != null -> AddRepoState.Error(R.string.repo_exists)
                    else -> AddRepoState.Preview(preview)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                when (e) {
                    is SigningException, is GeneralSecurityException, is SecurityException ->
                        AddRepoState.Error(R.string.bad_fingerprint)
                    is IllegalArgumentException -> AddRepoState.Error(R.string.malformed_repo_uri, e.message)
                    is IOException -> AddRepoState.Error(R.string.repo_io_error, e.message)
                    else -> AddRepoState.Error(R.string.repo_io_error, e.message ?: e.javaClass.simpleName)
                }
            }
        }
    }

    /** Adds the previewed repository and starts its first index update. */
    fun add() {
        val preview = (_state.value as? AddRepoState.Preview)?.preview ?: return
        _state.value = AddRepoState.Adding
        viewModelScope.launch {
            _state.value = try {
                val repoId = withContext(Dispatchers.IO) { repoManager.addRepository(preview) }
                RepoUpdateWorker.updateNow(app)
                updateManager.loadUpdates()
                AddRepoState.Added(repoId)
            } catch (e: Exception) {
                AddRepoState.Error(R.string.repo_io_error, e.message)
            }
        }
    }

    fun reset() {
        _state.value = AddRepoState.Idle
    }
}

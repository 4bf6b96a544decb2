/*
 * Parses the list of default repositories from a JSON asset once, on the first access to
 * defaultRepos, and keeps it for the life of the process.
 */
package org.evvero.repo

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Only address and name are required. A field missing from the JSON takes the default shown here.
 */
@Serializable
data class DefaultRepo(
    val address: String,
    val name: String,
    val description: String = "",
    val fingerprint: String? = null,
    val mirrors: List<String> = emptyList(),
    val enabled: Boolean = true,
)

/** Reads the default repositories from the data file shipped in the app's assets. */
@Singleton
class RepoPreLoader @Inject constructor(private val context: Context) {
    /**
     * A missing or malformed asset throws to the caller. The next access tries again, because lazy
     * keeps no failed value.
     */
    val defaultRepos: List<DefaultRepo> by lazy {
        context.assets.open(FILE).bufferedReader().use { reader ->
            Json { ignoreUnknownKeys = true }.decodeFromString(ListSerializer(DefaultRepo.serializer()), reader.readText())
        }
    }

    companion object {
        const val FILE = "default_repos.json"
    }
}

package org.evvero.history

import kotlinx.serialization.Serializable

/** One line of the install history: what happened to which app, and when. */
@Serializable
data class HistoryEvent(
    val type: Type,
    val time: Long,
    val packageName: String,
    val name: String,
    val versionName: String? = null,
) {
    /**
     * Stored by constant name. Renaming a value makes old lines fail to decode, and they get
     * skipped.
     */
    @Serializable
    enum class Type { Install, Update, Uninstall }
}

/*
 * Renders RepoDetailsHeader from getRepository with the fixed arguments 45 and null and a
 * remembered no-op callback taking a String and a Long.
 */
package org.evvero.ui.repositories.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.evvero.ui.utils.getRepository

@Suppress("ktlint:standard:class-naming")
internal object ComposableSingletonsRepoDetailsHeader {

    val repoDetailsHeader: @Composable () -> Unit = {
        RepoDetailsHeader(
            getRepository(),
            45,
            null,
            remember { { _: String, _: Long -> } }
        )
    }
}

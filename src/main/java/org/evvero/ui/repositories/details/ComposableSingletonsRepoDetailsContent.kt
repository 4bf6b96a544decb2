/*
 * Builds RepoDetails from the result of getRepoDetailsInfo with remembered no-op callbacks. A
 * second lambda wraps that one in FDroidContent.
 */
package org.evvero.ui.repositories.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.evvero.ui.FDroidContent
import org.evvero.ui.utils.getRepoDetailsInfo

@Suppress("ktlint:standard:class-naming")
internal object ComposableSingletonsRepoDetailsContent {

    val repoDetailsContent: @Composable () -> Unit = {
        RepoDetails(getRepoDetailsInfo(), remember {
            { _: String, _: Long -> }
        }, remember { {} })
    }

    /**
     * This refers to repoDetailsContent, so any change there carries into the themed version.
     */
    val themedRepoDetailsContent: @Composable () -> Unit = {
        FDroidContent(content = repoDetailsContent)
    }
}

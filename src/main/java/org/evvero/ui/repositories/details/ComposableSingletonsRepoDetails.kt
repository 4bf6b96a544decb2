/*
 * Holds reusable composable lambdas as object-level values: empty content, a delete label, a
 * delete icon, and a RepoDetails screen with its themed version. The themed lambda passes
 * repoDetails into FDroidContent, so RepoDetails is drawn inside that wrapper.
 */
package org.evvero.ui.repositories.details

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import org.evvero.R
import org.evvero.ui.FDroidContent
import org.evvero.ui.utils.getRepoDetailsInfo

@Suppress("ktlint:standard:class-naming")
internal object ComposableSingletonsRepoDetails {

    // Empty composable content
    val emptyContent: @Composable () -> Unit = {
    }

    val deleteText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.delete),
        )
    }

    /**
     * The icon has no content description and its semantics are hidden from accessibility
     * services. The semantics lambda is remembered, so recomposition reuses the same instance.
     */
    val deleteIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = null,
            modifier = Modifier.semantics(
                properties = remember<SemanticsPropertyReceiver.() -> Unit> { { hideFromAccessibility() } },
            ),
        )
    }

    /**
     * Both callbacks do nothing. They are wrapped in remember, so their identity stays stable
     * between recompositions.
     */
    val repoDetails: @Composable () -> Unit = {
        RepoDetails(getRepoDetailsInfo(), remember {
            { _: String, _: Long -> }
        }, remember { {} })
    }

    val themedRepoDetails: @Composable () -> Unit = {
        FDroidContent(content = repoDetails)
    }
}

/*
 * Keeps fixed composable lambdas for the repositories screen: back and add icons with localized
 * content descriptions, a title, and preview content. Each preview lambda builds a
 * RepositoryModel, turns it into screen state with getRepositoriesInfo, and passes that to
 * Repositories with an empty callback. The themed variants reuse those same lambdas inside
 * FDroidContent.
 */
package org.evvero.ui.repositories

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import org.evvero.R
import org.evvero.download.NetworkState
import org.evvero.ui.FDroidContent
import org.evvero.ui.utils.getRepoItems
import org.evvero.ui.utils.getRepositoriesInfo

/**
 * The content description comes from R.string.back, and the AutoMirrored icon flips the arrow in
 * right-to-left layouts.
 */
@Suppress("unused")
internal val backIcon: @Composable () -> Unit = {
    Icon(
        Icons.AutoMirrored.Default.ArrowBack,
        stringResource(R.string.back),
    )
}

@Suppress("unused")
internal val repositoriesTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.app_details_repositories))
}

/**
 * The menu_add_repo string serves as the icon's content description.
 */
@Suppress("unused")
internal val addRepoIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.Add,
        stringResource(R.string.menu_add_repo),
    )
}

// Preview content without any repositories
@Suppress("unused")
internal val emptyRepositories: @Composable () -> Unit = {
    val repoState = RepositoryModel(
        null,
        false,
        "never",
        NetworkState(true, false),
    ).getRepositoriesInfo()
    Repositories(repoState, true) {}
}

/**
 * Runs emptyRepositories inside FDroidContent and adds no state of its own.
 */
@Suppress("unused")
internal val themedEmptyRepositories: @Composable () -> Unit = {
    FDroidContent { emptyRepositories() }
}

// Preview content with sample repositories, the first one selected
@Suppress("unused")
internal val sampleRepositories: @Composable () -> Unit = {
    val repoState = RepositoryModel(
        getRepoItems(),
        false,
        "42min. ago",
        NetworkState(true, false),
    ).getRepositoriesInfo(getRepoItems()[0].repoId)
    Repositories(repoState, true) {}
}

/**
 * Works like themedEmptyRepositories, but for the populated sample.
 */
@Suppress("unused")
internal val themedSampleRepositories: @Composable () -> Unit = {
    FDroidContent { sampleRepositories() }
}

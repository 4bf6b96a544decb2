/*
 * Draws the app-details screen from one AppDetailsItem snapshot and sends user actions back
 * through the item's actions object and the onNav callback. The screen picks a loading spinner, a
 * not-found message or a scrolling column. The column stacks sections for the header, buttons,
 * screenshots, description, what's new, anti-features, links, repositories, technical info and
 * versions. Apart from small expand states, these sections only read the item, so every change
 * arrives as a new item from the caller. A separate placeholder fills the detail pane when nothing
 * is selected.
 */
package org.evvero.ui.details

import android.content.ActivityNotFoundException
import android.text.Html
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.evvero.R
import org.evvero.install.InstallState
import org.evvero.ui.lists.AppIcon
import org.evvero.ui.lists.AppListType
import org.evvero.ui.navigation.NavigationKey
import org.evvero.ui.utils.BigLoadingIndicator

/** The details of one app; [item] null means loading. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppDetails(
    item: AppDetailsItem?,
    onNav: (NavigationKey) -> Unit,
    onBackClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(item?.app?.name ?: "", maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = {
                    IconButton(onClick = onBackClicked) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
                    }
                },
            )
        },
    ) { padding ->
        val app = item?.app
        // The order of these checks matters. A null item means the data is still loading, while a
        // non-null item with a null app is the not-found state built from NotFoundAppDetailsItem.
        when {
            item == null -> BigLoadingIndicator(Modifier.padding(padding))
            app == null -> Text(
                text = stringResource(R.string.no_such_app),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(padding).fillMaxWidth().padding(32.dp),
            )
            else -> Column(
                Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Header(item, onNav)
                ActionButtons(item)
                if (item.phoneScreenshots.isNotEmpty()) {
                    // Screenshots receives the metered flag from the network state along with the
                    // list. The section is skipped when there are no screenshots.
                    Screenshots(isMetered = item.isMetered, phoneScreenshots = item.phoneScreenshots)
                }
                Description(app.description)
                // What's new comes only from the suggested version. It is skipped when null or
                // blank and trimmed before display.
                item.suggestedVersion?.whatsNew?.takeIf { it.isNotBlank() }?.let { whatsNew ->
                    Section(stringResource(R.string.whats_new_title)) { Text(whatsNew.trim()) }
                }
                if (item.antiFeatures.isNotEmpty()) AntiFeatures(item.antiFeatures)
                Links(item)
                // The repository picker appears only when at least two enabled repositories carry
                // the app.
                if (item.repositories.size > 1) Repositories(item)
                HorizontalDivider()
                TechnicalInfo(app = item)
                HorizontalDivider()
                // Choosing a version installs that exact version. The main install button instead
                // passes none, so it gets the suggested version.
                Versions(app = item, onVersionSelected = { item.actions.install(it) })
            }
        }
    }
}

@Composable
private fun Header(item: AppDetailsItem, onNav: (NavigationKey) -> Unit) {
    // Returns without drawing if app is null; when called from AppDetails it is always non-null.
    val app = item.app ?: return
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        modifier = Modifier.padding(horizontal = 16.dp),
    ) {
        AppIcon(item.icon, Modifier.size(64.dp))
        Column {
            Text(app.name, style = MaterialTheme.typography.headlineSmall)
            // The author line appears only for a non-blank author. Tapping it opens the list of
            // that author's apps.
            app.authorName?.takeIf { it.isNotBlank() }?.let { author ->
                Text(
                    text = stringResource(R.string.by_author_format, author),
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.clickable { onNav(NavigationKey.AppList(AppListType.Author(author))) },
                )
            }
            Text(app.summary, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
private fun ActionButtons(item: AppDetailsItem) {
    val context = LocalContext.current
    val state = item.installState
    // These four states count as an install in progress. Error, null or any other state leaves the
    // normal buttons in place.
    val busy = state is InstallState.Waiting || state is InstallState.Downloading ||
        state is InstallState.Installing || state is InstallState.UserConfirmationNeeded
    Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (busy) {
            // Only the download state carries a progress fraction, so it gets a determinate bar;
            // the other busy states show an indeterminate one.
            if (state is InstallState.Downloading) {
                LinearProgressIndicator(progress = { state.progress }, modifier = Modifier.fillMaxWidth())
            } else {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }
        }
        // The error message appears above the buttons, which stay in their non-busy form.
        if (state is InstallState.Error) {
            Text(
                stringResource(R.string.app_details_install_error_text, state.msg),
                color = MaterialTheme.colorScheme.error,
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Exactly one branch is chosen: cancel while busy; uninstall, open and upgrade when
            // installed; install when a suggested version exists; otherwise a note that no
            // compatible version exists.
            if (busy) {
                OutlinedButton(onClick = item.actions::cancel) { Text(stringResource(R.string.cancel)) }
            } else if (item.isInstalled) {
                OutlinedButton(onClick = item.actions::uninstall) { Text(stringResource(R.string.menu_uninstall)) }
                // Open appears only when the package manager reported a launch intent for the
                // package.
                val launchIntent = item.installed?.launchIntent
                if (launchIntent != null) {
                    Button(onClick = {
                        try {
                            // If no activity can handle the intent, the exception is caught and
                            // the tap does nothing.
                            context.startActivity(launchIntent)
                        } catch (_: ActivityNotFoundException) {
                        }
                    }) { Text(stringResource(R.string.menu_open)) }
                }
                // canUpdate is true only when the suggested version code exceeds the installed
                // one, for example suggested 42 over installed 41.
                if (item.canUpdate) {
                    Button(onClick = { item.actions.install() }) { Text(stringResource(R.string.menu_upgrade)) }
                }
            } else if (item.suggestedVersion != null) {
                // Calling install with no argument makes the view model fall back to the suggested
                // version.
                Button(onClick = { item.actions.install() }) { Text(stringResource(R.string.menu_install)) }
            } else {
                Text(stringResource(R.string.app_no_compatible_versions), color = MaterialTheme.colorScheme.error)
            }
        }
    }
}

@Composable
internal fun Section(title: String, content: @Composable () -> Unit) {
    // This is the shared section layout: a full-width column inset by 16dp, with a title above the
    // content and 4dp gaps between them.
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        content()
    }
}

@Suppress("DEPRECATION")
@Composable
private fun Description(description: String) {
    if (description.isBlank()) return
    // Newlines become <br> because HTML parsing collapses plain line breaks. The parsed result is
    // flattened to a plain string, dropping markup, and cached until the description changes.
    val text = remember(description) {
        Html.fromHtml(description.replace("\n", "<br>"), Html.FROM_HTML_MODE_COMPACT).toString().trim()
    }
    var expanded by rememberSaveable { mutableStateOf(false) }
    Column(Modifier.padding(horizontal = 16.dp)) {
        // When collapsed, the text is cut at 8 lines with an ellipsis; Int.MAX_VALUE removes the
        // limit when expanded. The toggle is shown whatever the text's length.
        Text(text, maxLines = if (expanded) Int.MAX_VALUE else 8, overflow = TextOverflow.Ellipsis)
        TextButton(onClick = { expanded = !expanded }) {
            Text(stringResource(if (expanded) R.string.less else R.string.more))
        }
    }
}

@Composable
private fun Links(item: AppDetailsItem) {
    val app = item.app ?: return
    // Links are built in a fixed order: website, source, issues, changelog, then one entry per
    // donation address. Null or blank URLs are dropped, and the section is skipped when nothing
    // remains.
    val links = listOfNotNull(
        app.webSite?.let { Triple(Icons.Filled.Language, R.string.menu_website, it) },
        app.sourceCode?.let { Triple(Icons.Filled.Code, R.string.menu_source, it) },
        app.issueTracker?.let { Triple(Icons.Filled.BugReport, R.string.menu_issues, it) },
        app.changelog?.let { Triple(Icons.Filled.History, R.string.menu_changelog, it) },
    ).filter { it.third.isNotBlank() } +
        app.donate.filter { it.isNotBlank() }.map { Triple(Icons.Filled.VolunteerActivism, R.string.donate_title, it) }
    if (links.isEmpty()) return
    Section(stringResource(R.string.links)) {
        links.forEach { (icon, title, url) -> AppDetailsLink(icon = icon, title = stringResource(title), url = url) }
    }
}

/** The repositories that carry the app: choose whose versions to see, and which one to prefer. */
@Composable
private fun Repositories(item: AppDetailsItem) {
    // Tapping a row or its radio button selects that repository, which makes the view model reload
    // with its versions. Every row other than the preferred one offers a button to make it the
    // saved preference.
    Section(stringResource(R.string.app_details_repositories)) {
        item.repositories.forEach { repo ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth().clickable { item.actions.selectRepository(repo.repoId) },
            ) {
                RadioButton(
                    selected = repo.repoId == item.selectedRepoId,
                    onClick = { item.actions.selectRepository(repo.repoId) },
                )
                Text(repo.name, modifier = Modifier.weight(1f))
                if (repo.repoId == item.preferredRepoId) {
                    Text(
                        stringResource(R.string.app_details_repository_preferred),
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.primary,
                    )
                } else {
                    TextButton(onClick = { item.actions.preferRepository(repo.repoId) }) {
                        Text(stringResource(R.string.app_details_repository_button_prefer))
                    }
                }
            }
        }
    }
}

/** Shown in the detail pane while no app is selected. */
@Composable
fun NoAppSelected(modifier: Modifier = Modifier) {
    // Fills the pane and centres a large grey icon tinted with the surface-variant colour.
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Icon(
            painter = painterResource(R.drawable.ic_fdroid_grey),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.surfaceVariant,
            modifier = Modifier.size(128.dp),
        )
    }
}

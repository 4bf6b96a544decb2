/*
 * Shows the about screen: a scaffold whose top bar holds a title and a back button that calls
 * onBackClicked, over a scrollable column. The column holds a version line built here, then the
 * about text and the licence text. The title, back icon and both texts all come from lambdas on
 * AboutPreviews.
 */
package org.evvero.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.evvero.BuildConfig
import org.evvero.R

/** Full title, version name, about text and licence text, drawn by the lambdas of [AboutPreviews]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun About(onBackClicked: () -> Unit) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = AboutPreviews.aboutTitle,
                navigationIcon = { IconButton(onClick = onBackClicked, content = AboutPreviews.backIcon) },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding).verticalScroll(rememberScrollState()).padding(16.dp)) {
            // The localized label and BuildConfig.VERSION_NAME are joined with a single space. The
            // name comes from the build, so it changes without any edit here.
            Text(stringResource(R.string.about_version) + " " + BuildConfig.VERSION_NAME, style = MaterialTheme.typography.titleMedium)
            AboutPreviews.aboutText()
            AboutPreviews.licenseText()
        }
    }
}

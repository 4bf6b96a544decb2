/*
 * Shows the first-run screen: it either warns that the device is offline or on a metered
 * connection, or starts a repository update and shows its progress. FirstStart chooses between the
 * two branches using the network state and a saveable override flag, which the button sets. A
 * finished update whose result is an error clears that flag, so the warning comes back. When the
 * update branch enters composition, it asks the worker to update and maps the update state to an
 * indeterminate or determinate wavy spinner.
 */
package org.evvero.ui.discover

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularWavyProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import org.evvero.R
import org.evvero.download.NetworkState
import org.evvero.index.IndexUpdateResult
import org.evvero.repo.RepoUpdateFinished
import org.evvero.repo.RepoUpdateProgress
import org.evvero.repo.RepoUpdateState
import org.evvero.repo.RepoUpdateWorker
import org.evvero.ui.FDroidContent

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Suppress("AssignedValueIsNeverRead")
@Composable
fun FirstStart(networkState: NetworkState, repoUpdateState: RepoUpdateState?, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // rememberSaveable keeps the user's choice across configuration changes, so a rotation does
    // not send them back to the warning.
    var overrideWarning by rememberSaveable { mutableStateOf(false) }
    // Keyed on repoUpdateState, so this reruns for every new state, but only a finished error
    // result resets the override.
    LaunchedEffect(repoUpdateState) {
        // when we get an error, then return to warning again
        if (repoUpdateState is RepoUpdateFinished && repoUpdateState.result is IndexUpdateResult.Error) {
            overrideWarning = false
        }
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // && binds tighter than ||, so the update branch shows when the device is online with no
        // metered warning, or when the user has overridden. For example, online and metered with
        // no override shows the warning.
        if (networkState.isOnline && !networkState.showWarningDialog || overrideWarning) {
            // Keyed on Unit, this runs only when the branch enters composition, not on each
            // progress recomposition. If an error returns the user to the warning and they press
            // the button again, the update is requested again.
            LaunchedEffect(Unit) {
                RepoUpdateWorker.updateNow(context)
            }
            Text(
                text = stringResource(R.string.first_start_loading),
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
            val density = LocalDensity.current
            val strokeWidth = with(density) { 6.dp.toPx() }
            val stroke = Stroke(width = strokeWidth, cap = StrokeCap.Round)
            // Shadows the modifier parameter, which is applied only to the Column.
            val modifier = Modifier
                .padding(16.dp)
                .size(128.dp)
                .align(Alignment.CenterHorizontally)
            // Any state that is not RepoUpdateProgress, including null or a finished state, counts
            // as 0.
            val p = (repoUpdateState as? RepoUpdateProgress)?.progress ?: 0f
            // Zero progress shows an indeterminate spinner, because there is no fraction yet to
            // draw.
            if (p == 0f) {
                CircularWavyProgressIndicator(
                    modifier = modifier,
                    stroke = stroke,
                    trackStroke = stroke,
                    wavelength = 24.dp,
                )
            } else {
                // Animates between successive progress values. The lambda lets the indicator read
                // the current animated value itself.
                val progress = animateFloatAsState(targetValue = p)
                CircularWavyProgressIndicator(
                    progress = { progress.value },
                    modifier = modifier,
                    stroke = stroke,
                    trackStroke = stroke,
                    wavelength = 24.dp,
                )
            }
        } else {
            // When both flags could apply, the metered message wins over the offline one.
            val warningString = if (networkState.showWarningDialog) {
                R.string.first_start_metered
            } else {
                R.string.first_start_offline
            }
            Text(
                text = stringResource(R.string.first_start_intro),
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(warningString),
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
            Button(
                onClick = { overrideWarning = true },
                modifier = Modifier.align(Alignment.CenterHorizontally),
            ) {
                Text(text = "All right, go!")
            }
        }
    }
}

@Preview(showBackground = true, widthDp = 320, heightDp = 640)
@Composable
private fun OfflinePreview() {
    FDroidContent {
        FirstStart(
            networkState = NetworkState(showWarningDialog = false, isOnline = false),
            repoUpdateState = null,
        )
    }
}

@Preview(showBackground = true, widthDp = 320, heightDp = 640)
@Composable
private fun MeteredPreview() {
    FDroidContent {
        FirstStart(
            networkState = NetworkState(showWarningDialog = true, isOnline = true),
            repoUpdateState = null,
        )
    }
}

@Preview(showBackground = true, widthDp = 320, heightDp = 640)
@Composable
private fun UpdatePreview() {
    FDroidContent {
        // A progress of 0.5 exercises the determinate, animated spinner path.
        FirstStart(
            networkState = NetworkState(showWarningDialog = false, isOnline = true),
            repoUpdateState = RepoUpdateProgress(repoId = 1, progress = 0.5f),
        )
    }
}

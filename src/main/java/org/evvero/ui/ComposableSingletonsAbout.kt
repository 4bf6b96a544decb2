/*
 * Stores ready-made composable lambdas that each render one part of the about screen: a
 * single-line title, a back arrow icon, the about and license texts in the bodyLarge style, and
 * the whole About screen with an empty back callback. The lambdas share no state and need no call
 * order, and each reads its text from string resources when invoked.
 */
package org.evvero.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import org.evvero.R

/**
 * Being an object, its vals are built once on first access, so every read returns the same lambda
 * instance. Each lambda calls stringResource or MaterialTheme, so it can only be invoked inside a
 * composition, not from plain code.
 */
internal object AboutPreviews {

    /**
     * Full about title on a single line.
     */
    @Suppress("unused")
    internal val aboutTitle: @Composable () -> Unit = {
        Text(text = stringResource(R.string.about_title_full), maxLines = 1)
    }

    /**
     * Back arrow icon.
     */
    @Suppress("unused")
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Default.ArrowBack,
            contentDescription = stringResource(R.string.back),
        )
    }

    /**
     * About text with top padding.
     */
    @Suppress("unused")
    internal val aboutText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.about_text),
            modifier = Modifier.padding(top = 16.dp),
            style = MaterialTheme.typography.bodyLarge,
        )
    }

    /**
     * License text.
     */
    @Suppress("unused")
    internal val licenseText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.about_license_text),
            style = MaterialTheme.typography.bodyLarge,
        )
    }

    /**
     * About screen with a no-op back action.
     */
    @Suppress("unused")
    internal val aboutScreen: @Composable () -> Unit = {
        About {}
    }

    /**
     * Same as the previous one.
     */
    @Suppress("unused")
    internal val aboutScreen2: @Composable () -> Unit = {
        About {}
    }

}

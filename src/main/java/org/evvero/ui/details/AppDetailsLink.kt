/*
 * Renders a full-width link row showing an icon and a title. A tap opens the URL through
 * openUriSafe. A long press gives haptic feedback and copies the URL to the clipboard as plain
 * text. The URI handler, haptics and clipboard are read from composition locals during
 * composition, and the click lambdas use them later.
 */
package org.evvero.ui.details

import android.content.ClipData
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.evvero.R
import org.evvero.ui.utils.openUriSafe

@Composable
fun AppDetailsLink(
    icon: ImageVector,
    title: String,
    url: String,
    modifier: Modifier = Modifier,
) {
    val uriHandler = LocalUriHandler.current
    val haptics = LocalHapticFeedback.current
    val clipboardManager = LocalClipboard.current
    // The scope is tied to this composable's time in composition, so a pending clipboard write is
    // cancelled if the row leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    // stringResource is composable, so the label must be resolved here and not inside the click
    // lambdas.
    val copyLink = stringResource(R.string.copy_link)

    Row(
        modifier = modifier
            .heightIn(min = 48.dp) // make sure we have 48dp as minimum touch area
            .fillMaxWidth()
            .combinedClickable(
                onLongClickLabel = copyLink,
                onLongClick = {
                    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                    val clip = ClipEntry(ClipData.newPlainText("", url))
                    coroutineScope.launch {
                        // setClipEntry is a suspend function, which is why the write runs in a
                        // launched coroutine.
                        clipboardManager.setClipEntry(clip)
                    }
                },
                onClick = {
                    uriHandler.openUriSafe(url)
                },
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // With a null description, accessibility services skip the icon and announce the adjacent
        // title.
        Icon(imageVector = icon, contentDescription = null)
        Text(text = title)
    }
}

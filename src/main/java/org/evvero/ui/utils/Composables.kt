/*
 * Shared Compose helpers: a URI opener that logs failures instead of throwing, a round badge icon
 * with an "installed" variant, a centred spinner, a row that toggles a switch, and a way to get an
 * assisted-injected ViewModel. The composables are independent of each other, except that
 * InstalledBadge builds on BadgeIcon. assistedViewModel must run in a composition whose
 * LocalViewModelStoreOwner also implements HasDefaultViewModelProviderFactory.
 */
package org.evvero.ui.utils

import android.content.ActivityNotFoundException
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import mu.KotlinLogging
import org.evvero.R
import dagger.hilt.android.lifecycle.withCreationCallback
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.HasDefaultViewModelProviderFactory

/**
 * The empty lambda lets KotlinLogging name the logger after the class that encloses this file's
 * top-level code.
 */
private val log = KotlinLogging.logger {}

/** Opens [uri], logging instead of crashing when no app can handle it. */
fun UriHandler.openUriSafe(uri: String) {
    try {
        // Both caught exceptions are only logged as warnings, so the caller gets no signal that
        // nothing opened; any other exception still propagates.
        openUri(uri)
    } catch (e: ActivityNotFoundException) {
        log.warn(e) { "No app can open $uri" }
    } catch (e: IllegalArgumentException) {
        log.warn(e) { "Cannot open $uri" }
    }
}

/** A small round icon for a [androidx.compose.material3.BadgedBox] badge slot. */
@Composable
fun BadgeIcon(
    icon: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    iconColor: Color = MaterialTheme.colorScheme.primary,
) {
    Surface(shape = CircleShape, color = MaterialTheme.colorScheme.surface, modifier = modifier) {
        // Padding comes after size, so the whole icon stays 18 dp and the glyph draws at 16 dp
        // inside a circle of surface colour that sets it off from the badged content.
        Icon(icon, contentDescription, tint = iconColor, modifier = Modifier.size(18.dp).padding(1.dp))
    }
}

/** The badge marking an installed app. */
@Composable
fun InstalledBadge(modifier: Modifier = Modifier) {
    // iconColor repeats BadgeIcon's default primary colour.
    BadgeIcon(
        icon = Icons.Filled.CheckCircle,
        contentDescription = stringResource(R.string.app_installed),
        iconColor = MaterialTheme.colorScheme.primary,
        modifier = modifier,
    )
}

/** A large progress spinner centred in the available space. */
@Composable
fun BigLoadingIndicator(modifier: Modifier = Modifier) {
    // fillMaxSize is chained after the caller's modifier, so the box takes all the space it is
    // given and the 64 dp spinner sits in its centre.
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(64.dp))
    }
}

/** A text with a switch; the whole row toggles it. */
@Composable
fun FDroidSwitchRow(
    text: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit = {},
) {
    // clickable comes before padding, so the touch area includes the padding. It sends the negated
    // checked value, which is what the Switch itself would send, so the handler sees the same
    // event from either. When enabled is false, both the row and the switch ignore input.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = enabled) { onCheckedChange(!checked) }
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // weight(1f) gives the text all the width the switch leaves, so long text wraps instead of
        // squeezing the switch.
        Text(text, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
    }
}

/** The assisted ViewModel [VM] for [key], made by its Hilt factory [F]. */
@Composable
inline fun <reified VM : ViewModel, reified F> assistedViewModel(key: String, crossinline create: (F) -> VM): VM {
    // checkNotNull throws IllegalStateException when there is no store owner. The cast throws
    // ClassCastException when the owner has no default factory.
    val owner = checkNotNull(LocalViewModelStoreOwner.current) as HasDefaultViewModelProviderFactory
    // withCreationCallback adds Hilt's callback to the owner's extras, so the Hilt factory hands
    // the assisted factory F to create. The key separates ViewModels of one type in the same
    // store: the same key returns the stored instance, and a different key builds a new one.
    return viewModel(key = key, extras = owner.defaultViewModelCreationExtras.withCreationCallback<F> { create(it) })
}

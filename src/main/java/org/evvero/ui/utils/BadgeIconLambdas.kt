/*
 * Builds a column of two badged launcher icons: the first pairs the launcher image with a
 * security-update badge, the second with InstalledBadge. Badge and content slots come from private
 * BoxScope lambdas, and only badgeIconsColumnLambda is public.
 */
package org.evvero.ui.utils

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SecurityUpdate
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.evvero.R

/**
 * The icon is tinted with the theme's error color, which is read from MaterialTheme at composition
 * time.
 */
private val badgeSecurityUpdateLambda: @Composable BoxScope.() -> Unit = {
    BadgeIcon(
        icon = Icons.Filled.SecurityUpdate,
        contentDescription = stringResource(R.string.app_installed),
        iconColor = MaterialTheme.colorScheme.error,
    )
}

/**
 * The content slot of the first BadgedBox. Its null content description marks the image as
 * decorative for accessibility.
 */
private val launcherIconLambda: @Composable BoxScope.() -> Unit = {
    Image(
        painter = painterResource(R.drawable.ic_launcher_foreground),
        contentDescription = null,
        modifier = Modifier.size(48.dp)
    )
}

private val installedBadgeLambda: @Composable BoxScope.() -> Unit = {
    InstalledBadge()
}

/**
 * Draws the same 48 dp image as launcherIconLambda, but as the content of the second BadgedBox.
 */
private val installedLauncherIconLambda: @Composable BoxScope.() -> Unit = {
    Image(
        painter = painterResource(R.drawable.ic_launcher_foreground),
        contentDescription = null,
        modifier = Modifier.size(48.dp)
    )
}

/**
 * Items stack from the top and align to the start edge, and each BadgedBox adds 16 dp of padding
 * on every side.
 */
val badgeIconsColumnLambda: @Composable () -> Unit = {
Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    BadgedBox(
        badge = badgeSecurityUpdateLambda,
        modifier = Modifier.padding(16.dp),
        content = launcherIconLambda,
    )

    BadgedBox(
        badge = installedBadgeLambda,
        modifier = Modifier.padding(16.dp),
        content = installedLauncherIconLambda,
    )
}
}

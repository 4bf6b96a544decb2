/*
 * Builds the app's Material 3 colour scheme and wraps content in a MaterialTheme that uses it.
 * FDroidContent picks the wallpaper-based dynamic scheme when dynamicColors is set and the device
 * is on API 31 or newer. Otherwise resourceColorScheme reads each md_theme_* colour from
 * resources, under a configuration forced to night or day to match darkTheme. The scheme is
 * remembered per context, dark flag and dynamic flag, so it is rebuilt only when one of those
 * changes.
 */
package org.evvero.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import org.evvero.R

/** The app's material3 theme: the md_theme_* colours (values / values-night), or the wallpaper's when asked. */
@Composable
fun FDroidContent(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColors: Boolean = false,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    // Keyed on all three inputs, so switching dark mode or dynamic colours rebuilds the scheme. A
    // plain recomposition reuses it and skips the resource lookups.
    val colorScheme = remember(context, darkTheme, dynamicColors) {
        when {
            // The dynamic colour functions need API 31. On an older device, for example SDK 30
            // with dynamicColors = true, this falls back to the else branch and the resource
            // scheme.
            dynamicColors && Build.VERSION.SDK_INT >= 31 ->
                if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
            else -> resourceColorScheme(context, darkTheme)
        }
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}

private fun resourceColorScheme(context: Context, dark: Boolean): ColorScheme {
    // Copies the context's configuration so the original is not changed. It then clears only the
    // night bits of uiMode and sets them from dark, leaving the UI mode type bits as they were.
    val config = Configuration(context.resources.configuration).apply {
        uiMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or
            if (dark) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
    }
    // A context made from this configuration resolves colours from values-night when dark is true
    // and from values otherwise, whatever the system's current setting.
    val themed = context.createConfigurationContext(config)
    fun c(id: Int) = Color(themed.getColor(id))
    // lightColorScheme is used for both modes: the dark look comes entirely from the resolved
    // colours. Any role not passed here keeps lightColorScheme's default.
    return lightColorScheme(
        primary = c(R.color.md_theme_primary),
        onPrimary = c(R.color.md_theme_onPrimary),
        primaryContainer = c(R.color.md_theme_primaryContainer),
        onPrimaryContainer = c(R.color.md_theme_onPrimaryContainer),
        inversePrimary = c(R.color.md_theme_inversePrimary),
        secondary = c(R.color.md_theme_secondary),
        onSecondary = c(R.color.md_theme_onSecondary),
        secondaryContainer = c(R.color.md_theme_secondaryContainer),
        onSecondaryContainer = c(R.color.md_theme_onSecondaryContainer),
        tertiary = c(R.color.md_theme_tertiary),
        onTertiary = c(R.color.md_theme_onTertiary),
        tertiaryContainer = c(R.color.md_theme_tertiaryContainer),
        onTertiaryContainer = c(R.color.md_theme_onTertiaryContainer),
        background = c(R.color.md_theme_background),
        onBackground = c(R.color.md_theme_onBackground),
        surface = c(R.color.md_theme_surface),
        onSurface = c(R.color.md_theme_onSurface),
        surfaceVariant = c(R.color.md_theme_surfaceVariant),
        onSurfaceVariant = c(R.color.md_theme_onSurfaceVariant),
        inverseSurface = c(R.color.md_theme_inverseSurface),
        inverseOnSurface = c(R.color.md_theme_inverseOnSurface),
        error = c(R.color.md_theme_error),
        onError = c(R.color.md_theme_onError),
        errorContainer = c(R.color.md_theme_errorContainer),
        onErrorContainer = c(R.color.md_theme_onErrorContainer),
        outline = c(R.color.md_theme_outline),
        outlineVariant = c(R.color.md_theme_outlineVariant),
        surfaceBright = c(R.color.md_theme_surfaceBright),
        surfaceContainer = c(R.color.md_theme_surfaceContainer),
        surfaceContainerHigh = c(R.color.md_theme_surfaceContainerHigh),
        surfaceContainerHighest = c(R.color.md_theme_surfaceContainerHighest),
        surfaceContainerLow = c(R.color.md_theme_surfaceContainerLow),
        surfaceContainerLowest = c(R.color.md_theme_surfaceContainerLowest),
        surfaceDim = c(R.color.md_theme_surfaceDim),
    )
}

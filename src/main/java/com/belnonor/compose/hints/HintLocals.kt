/*
 * Defaults for the hint overlay's look, transitions and hole animations. Each one is a static
 * composition local, so providing a new value recomposes the whole subtree below the provider, not
 * only the places that read it.
 */
package com.belnonor.compose.hints

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Black at 60% opacity.
 */
val hintOverlayColorDefault: Color = Color.Black.copy(alpha = 0.6f)

val LocalHintOverlayColor: ProvidableCompositionLocal<Color> =
    staticCompositionLocalOf(DefaultHintOverlayColor)

/** When set, the overlay is painted with this brush instead of [LocalHintOverlayColor]. */
val LocalHintOverlayBrush: ProvidableCompositionLocal<Brush?> = staticCompositionLocalOf { null }

val LocalHintOverlayEnterTransition: ProvidableCompositionLocal<EnterTransition> = staticCompositionLocalOf { fadeIn() }

val LocalHintOverlayExitTransition: ProvidableCompositionLocal<ExitTransition> = staticCompositionLocalOf { fadeOut() }

/**
 * Scale is the default, so rememberHole grows each hole out of the anchor's centre from zero size.
 */
val LocalAnchorAnimationMode: ProvidableCompositionLocal<HintAnchorAnimationMode> =
    staticCompositionLocalOf { HintAnchorAnimationMode.Scale }

/**
 * Holes animate their size and offset with default springs unless other specs are provided.
 */
val LocalAnchorSizeAnimationSpec: ProvidableCompositionLocal<AnimationSpec<Size>> = staticCompositionLocalOf { spring() }

val LocalAnchorOffsetAnimationSpec: ProvidableCompositionLocal<AnimationSpec<Offset>> = staticCompositionLocalOf { spring() }

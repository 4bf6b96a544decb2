/*
 * Returns hintOverlayColorDefault each time it is invoked, serving as a color provider.
 */
package com.belnonor.compose.hints

import androidx.compose.ui.graphics.Color

internal object DefaultHintOverlayColor : () -> Color {
    override fun invoke(): Color = hintOverlayColorDefault
}

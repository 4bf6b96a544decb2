/*
 * Animates a hint's hole toward its anchor's bounds, grown by the hint's hole padding. Invoking it
 * with a scope launches the size and offset animations as separate coroutines, so they run
 * together and invoke returns without waiting for them. A spec set on the anchor takes precedence
 * over the default spec passed in.
 */
package com.belnonor.compose.hints

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AnimateHoleToAnchor(
    private val density: Density,
    private val anchor: HintAnchorState,
    private val sizeAnimatable: Animatable<Size, AnimationVector2D>,
    private val anchorSizeAnimationSpec: AnimationSpec<Size>,
    private val offsetAnimatable: Animatable<Offset, AnimationVector2D>,
    private val anchorOffsetAnimationSpec: AnimationSpec<Offset>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val holePaddingPx = with(density) { anchor.hint.properties.holePadding.toPx() }
        // Grow the anchor bounds by the hole padding on every side.
        val size = Size(
            anchor.size.width + holePaddingPx * 2,
            anchor.size.height + holePaddingPx * 2,
        )
        // Shifting the origin by the padding keeps the hole centred. For example, an anchor at
        // (10, 20) sized 100×40 with 8 px padding gives offset (2, 12) and size 116×56.
        val offset = Offset(
            anchor.offset.x - holePaddingPx,
            anchor.offset.y - holePaddingPx,
        )
        scope.launch { sizeAnimatable.animateTo(size, anchor.sizeAnimationSpec ?: anchorSizeAnimationSpec) }
        scope.launch { offsetAnimatable.animateTo(offset, anchor.offsetAnimationSpec ?: anchorOffsetAnimationSpec) }
    }
}

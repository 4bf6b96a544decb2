package com.belnonor.compose.hints

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.toSize

/** Where a [hint]'s anchor is, in the [HintHost]'s coordinates; the specs override the shared ones. */
@Stable
class HintAnchorState internal constructor(
    val hint: Hint,
    val sizeAnimationSpec: AnimationSpec<Size>?,
    val offsetAnimationSpec: AnimationSpec<Offset>?,
) {
    /**
     * Snapshot state: the hole's effect restarts whenever layout moves or resizes the anchor. Both
     * values stay zero until the first layout pass.
     */
    var size: Size by mutableStateOf(Size.Zero)
        internal set
    var offset: Offset by mutableStateOf(Offset.Zero)
        internal set
}

/**
 * Keyed on hint only, so new spec arguments are ignored until the hint changes.
 */
@Composable
fun rememberHintAnchorState(
    hint: Hint,
    sizeAnimationSpec: AnimationSpec<Size>? = null,
    offsetAnimationSpec: AnimationSpec<Offset>? = null,
): HintAnchorState = remember(hint) { HintAnchorState(hint, sizeAnimationSpec, offsetAnimationSpec) }

/** Marks this element as the anchor of [state]: the overlay cuts its hole around it. */
@Composable
fun Modifier.hintAnchor(state: HintAnchorState): Modifier {
    val controller = LocalHintHostController.current
    return onGloballyPositioned {
        // The size is the anchor's own. The offset is in host coordinates, or in root coordinates
        // when the host is not attached.
        state.size = it.size.toSize()
        state.offset = controller.positionOf(it)
    }
}

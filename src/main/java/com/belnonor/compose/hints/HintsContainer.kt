/*
 * Lays out the active step's overlay in one Layout. A full-size background dims everything and
 * clears a rounded hole for each anchor. Each anchor's hint content is then placed under or over
 * its anchor and clamped to the container. Placement records each content's bounds, which the
 * gesture loop reads to tell a press on a hint from a press outside it. While composed, the
 * container turns the host's touch interception on.
 */
package com.belnonor.compose.hints

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * The dimmed overlay of the active step: a hole around each anchor and each hint's content beside
 * its anchor (below it when it fits, else above). A press outside the contents dismisses the hint.
 */
@Composable
internal fun AnimatedVisibilityScope.HintsContainer(
    modifier: Modifier,
    steps: List<List<HintAnchorState>>,
    activeStepIndex: Int,
    dismissCurrentHintOnClickOutside: () -> Unit,
) {
    // While the overlay animates out the index is already -1: keep drawing the last step.
    val lastStep = remember { mutableListOf<HintAnchorState>() }
    // List equality means an equal step leaves lastStep untouched, and an index out of range,
    // including -1, keeps the previous step.
    steps.getOrNull(activeStepIndex)?.let { if (it != lastStep) { lastStep.clear(); lastStep.addAll(it) } }
    val anchors = lastStep.toList()

    val interceptor = LocalHintHostController.current.touchInterceptor
    DisposableEffect(interceptor) {
        interceptor.interceptTouchEvents = true
        onDispose { interceptor.interceptTouchEvents = false }
    }
    // pointerInput(Unit) never restarts, so the gesture loop reaches the newest callback through
    // this state.
    val dismiss by rememberUpdatedState(dismissCurrentHintOnClickOutside)
    val contentBounds = remember { mutableListOf<Rect>() }
    Layout(
        content = {
            OverlayBackground(anchors)
            anchors.forEach { anchor -> Box { anchor.hint.content(this@HintsContainer) } }
        },
        modifier = modifier.pointerInput(Unit) {
            awaitEachGesture {
                // With requireUnconsumed false the loop sees every press, consumed or not, and the
                // bounds check alone decides.
                val down = awaitFirstDown(requireUnconsumed = false)
                if (contentBounds.none { it.contains(down.position) }) {
                    down.consume()
                    dismiss()
                }
            }
        },
    ) { measurables, constraints ->
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth else constraints.minWidth
        val height = if (constraints.hasBoundedHeight) constraints.maxHeight else constraints.minHeight
        val background = measurables.first().measure(Constraints.fixed(width, height))
        // Hints may be smaller than the container but never larger. The measurables after the
        // background keep the order of anchors, which the index i below relies on.
        val hints = measurables.drop(1).map { it.measure(Constraints(maxWidth = width, maxHeight = height)) }
        layout(width, height) {
            background.place(0, 0)
            contentBounds.clear()
            hints.forEachIndexed { i, placeable ->
                val anchor = anchors[i]
                // The gap is the hole's padding plus 8 dp, so content sits 8 dp clear of the hole.
                val gap = (anchor.hint.properties.holePadding + 8.dp).toPx()
                val below = anchor.offset.y + anchor.size.height + gap
                // Example: an anchor at y 100 that is 40 high, a gap of 24, and content 200 high
                // in a container 300 high. Below gives 164, and 364 exceeds 300, so y is 100 - 24
                // - 200 = -124, clamped to 0.
                val y = if (below + placeable.height <= height) below
                else (anchor.offset.y - gap - placeable.height).coerceAtLeast(0f)
                // Centred on the anchor, then clamped. An anchor at x 10 that is 40 wide, with
                // content 100 wide, gives -20, clamped to 0. Content wider than the container gets
                // the range 0..0.
                val x = (anchor.offset.x + (anchor.size.width - placeable.width) / 2)
                    .coerceIn(0f, (width - placeable.width).coerceAtLeast(0).toFloat())
                placeable.place(x.roundToInt(), y.roundToInt())
                contentBounds += Rect(Offset(x, y), Size(placeable.width.toFloat(), placeable.height.toFloat()))
            }
        }
    }
}

@Composable
private fun OverlayBackground(anchors: List<HintAnchorState>) {
    val color = LocalHintOverlayColor.current
    val brush = LocalHintOverlayBrush.current
    // Keying by anchor keeps each hole's animatables with its anchor when a step adds, drops or
    // reorders anchors.
    val holes = anchors.map { key(it) { rememberHole(it) } }
    // Offscreen compositing confines BlendMode.Clear to this layer, so the holes turn transparent
    // and show the content below instead of clearing what lies under the overlay.
    Canvas(Modifier.graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)) {
        if (brush != null) drawRect(brush) else drawRect(color)
        holes.forEach { (size, offset) ->
            val holeSize = size.value
            // A radius of half the shorter side gives a pill or circle shape; an 80 by 40 hole
            // gets radius 20.
            drawRoundRect(
                Color.Black,
                topLeft = offset.value,
                size = holeSize,
                cornerRadius = CornerRadius(holeSize.minDimension / 2),
                blendMode = BlendMode.Clear,
            )
        }
    }
}

/** The hole's animated size and offset: it grows out of the anchor's centre or starts on it. */
@Composable
private fun rememberHole(
    anchor: HintAnchorState,
): Pair<Animatable<Size, AnimationVector2D>, Animatable<Offset, AnimationVector2D>> {
    val scale = LocalAnchorAnimationMode.current == HintAnchorAnimationMode.Scale
    val sizeSpec = LocalAnchorSizeAnimationSpec.current
    val offsetSpec = LocalAnchorOffsetAnimationSpec.current
    val size = remember { Animatable(if (scale) Size.Zero else anchor.size, Size.VectorConverter) }
    val offset = remember {
        Animatable(if (scale) anchor.offset + anchor.size.center else anchor.offset, Offset.VectorConverter)
    }
    // Relaunches whenever the anchor, its size or its offset changes, which cancels the animation
    // in flight.
    LaunchedEffect(
        anchor, anchor.size, anchor.offset,
        block = AnimateHoleToAnchor(LocalDensity.current, anchor, size, sizeSpec, offset, offsetSpec),
    )
    return size to offset
}

/*
 * Gives everything inside HintHost one HintHostController and draws that controller's hosted
 * overlay above the content in the same Box. A screen passes its overlay through Content, which
 * stores the latest lambda in snapshot state after each applied composition. Hosted reads that
 * state, so the host recomposes to show the overlay, and disposeContent clears it. The controller
 * also records the host's coordinates so that anchors can be measured relative to the host.
 */
package com.belnonor.compose.hints

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot

/** While set, the next press on the host's content is swallowed (see [FirstPressInterceptor]). */
class HintTouchInterceptor {
    var interceptTouchEvents: Boolean = false
}

/** Shows an overlay's content above the whole [HintHost], whichever screen composed it. */
@Stable
class HintHostController internal constructor() {
    internal val touchInterceptor = HintTouchInterceptor()
    internal var coordinates: LayoutCoordinates? = null
    private var hosted by mutableStateOf<State<@Composable () -> Unit>?>(null)

    fun disposeContent() {
        hosted = null
    }

    @Composable
    fun Content(content: @Composable () -> Unit) {
        val latest = rememberUpdatedState(content)
        // SideEffect runs only after this composition is applied, so a discarded composition never
        // replaces what the host shows.
        SideEffect { hosted = latest }
    }

    @Composable
    internal fun Hosted() {
        hosted?.value?.invoke()
    }

    /**
     * Measures relative to the host while its coordinates are attached, and otherwise falls back
     * to root coordinates, for example before the host is first positioned.
     */
    internal fun positionOf(anchor: LayoutCoordinates): Offset =
        coordinates?.takeIf { it.isAttached }?.localPositionOf(anchor, Offset.Zero) ?: anchor.positionInRoot()
}

/**
 * With no HintHost above, reading this local throws the error below.
 */
val LocalHintHostController = staticCompositionLocalOf<HintHostController> {
    error("HintOverlay and hintAnchor need a HintHost around them")
}

/** Hosts [content] and, above it, the overlay of the active hint. */
@Composable
fun HintHost(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val controller = remember { HintHostController() }
    val interceptor = remember { FirstPressInterceptor(controller.touchInterceptor) }
    CompositionLocalProvider(LocalHintHostController provides controller) {
        Box(modifier.onGloballyPositioned { controller.coordinates = it }, propagateMinConstraints = true) {
            Box(Modifier.pointerInput(controller.touchInterceptor, interceptor), propagateMinConstraints = true) {
                content()
            }
            controller.Hosted()
        }
    }
}

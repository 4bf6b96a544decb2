/*
 * Pointer input handler that consumes the first pressed change while the shared interceptor flag
 * is set, then clears the flag. Because the flag is cleared, later presses pass through until
 * something sets it again.
 */
package com.belnonor.compose.hints

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

internal class FirstPressInterceptor(
    private val touchInterceptor: HintTouchInterceptor,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        coroutineScope {
            awaitPointerEventScope {
                while (isActive) {
                    // The Initial pass sees events before descendants do, so consuming a change
                    // here hides that press from them.
                    val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                    // Swallow the first press while interception is enabled, then disable it.
                    event.changes.forEach {
                        if (it.pressed && touchInterceptor.interceptTouchEvents) {
                            it.consume()
                            touchInterceptor.interceptTouchEvents = false
                        }
                    }
                }
            }
        }
    }
}

/*
 * Shows a step-by-step hint overlay in a host supplied through LocalHintHostController, driven by
 * activeStepIndex where a negative index means no hint is active. The index sets the target of a
 * shared transition state. A second flag keeps the hosted content alive until any exit animation
 * ends, then disposes it. While shown, styling locals are passed into the hosted content, which
 * handles back presses and fades HintsContainer in and out.
 */
package com.belnonor.compose.hints

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun HintOverlay(
    steps: List<List<HintAnchorState>>,
    activeStepIndex: Int,
    dismissCurrentHintOnClickOutside: () -> Unit,
    onBackClicked: () -> Unit,
) {
    // Created once, so its starting visibility comes from the first index. Later changes only move
    // targetState, which lets AnimatedVisibility animate between them.
    val visibleStates = remember {
        MutableTransitionState(activeStepIndex >= 0)
    }

    LaunchedEffect(activeStepIndex) {
        visibleStates.targetState = activeStepIndex >= 0
    }

    var showPopup by remember {
        mutableStateOf(activeStepIndex >= 0)
    }

    // Keep the popup alive while the overlay is visible or still animating out
    LaunchedEffect(
        visibleStates.currentState,
        visibleStates.targetState,
        visibleStates.isIdle
    ) {
        // Stays true while shown, while appearing, or while the exit still runs. Example: the
        // index goes from 1 to -1, so targetState becomes false, but currentState stays true until
        // the exit finishes and the state is idle, and only then does this become false.
        showPopup = visibleStates.currentState ||
                visibleStates.targetState ||
                (!visibleStates.targetState && !visibleStates.isIdle)
    }

    val windowController = LocalHintHostController.current
    // Once hidden and idle, the hosted content is released and nothing else is composed.
    if (showPopup.not()){
        windowController.disposeContent()
        return
    }

    // Also releases the hosted content when this composable leaves composition, including the
    // recomposition that takes the early return above.
    DisposableEffect(Unit) {
        onDispose {
            windowController.disposeContent()
        }
    }

    // Read here and provided again inside Content, so the hosted hints see the caller's values.
    val hintOverlayColor = LocalHintOverlayColor.current
    val hintOverlayBrush = LocalHintOverlayBrush.current
    val enterTransition = LocalHintOverlayEnterTransition.current
    val exitTransition = LocalHintOverlayExitTransition.current
    val anchorAnimationMode = LocalAnchorAnimationMode.current
    val anchorSizeAnimationSpec = LocalAnchorSizeAnimationSpec.current
    val anchorOffsetAnimationSpec = LocalAnchorOffsetAnimationSpec.current
    windowController.Content {
        BackHandler { onBackClicked() }
        CompositionLocalProvider(
            LocalHintOverlayColor provides hintOverlayColor,
            LocalHintOverlayBrush provides hintOverlayBrush,
            LocalHintOverlayEnterTransition provides enterTransition,
            LocalHintOverlayExitTransition provides exitTransition,
            LocalAnchorAnimationMode provides anchorAnimationMode,
            LocalAnchorSizeAnimationSpec provides anchorSizeAnimationSpec,
            LocalAnchorOffsetAnimationSpec provides anchorOffsetAnimationSpec
        ) {
            // Shares visibleStates with the effects above, so the end of this exit animation is
            // what finally clears showPopup.
            AnimatedVisibility(
                visibleState = visibleStates,
                enter = enterTransition,
                exit = exitTransition
            ) {
                HintsContainer(
                    modifier = Modifier.fillMaxSize(),
                    steps = steps,
                    activeStepIndex = activeStepIndex,
                    dismissCurrentHintOnClickOutside = dismissCurrentHintOnClickOutside
                )
            }
        }
    }
}

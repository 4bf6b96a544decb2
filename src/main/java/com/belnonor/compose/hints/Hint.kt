/*
 * Holds a hint's properties and its current content lambda; rememberHint keeps one instance per
 * properties value and overwrites its content on every recomposition.
 */
@file:JvmName("HintKt")

package com.belnonor.compose.hints

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@Stable
public class Hint internal constructor(
  properties: HintProperties,
) {

  internal val properties: HintProperties = properties

  /**
   * Backed by mutable state, so replacing the lambda makes readers recompose; it starts as empty
   * content.
   */
  internal var content: @Composable AnimatedVisibilityScope.() -> Unit by mutableStateOf({})
}

@Composable
fun rememberHint(
    properties: HintProperties = HintProperties(),
    content: @Composable AnimatedVisibilityScope.() -> Unit,
): Hint = remember(properties) { Hint(properties) }.apply { this.content = content }

@file:JvmName("HintKt")

package com.belnonor.compose.hints

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberHint(
    properties: HintProperties = HintProperties(),
    content: @Composable AnimatedVisibilityScope.() -> Unit,
): Hint = remember(properties) { Hint(properties) }.apply { this.content = content }

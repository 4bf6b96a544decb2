package com.belnonor.compose.hints

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** [holePadding]: how far the hole in the overlay reaches around the anchor on every side. */
@Immutable
data class HintProperties(val holePadding: Dp = 4.dp)

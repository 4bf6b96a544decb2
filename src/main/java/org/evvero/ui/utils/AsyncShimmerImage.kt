package org.evvero.ui.utils

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage

/** A coil [AsyncImage] that shimmers while it loads. */
@Composable
fun AsyncShimmerImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    error: Painter? = null,
    placeholder: Painter? = null,
) {
    // Keyed on model, so a new image starts shimmering again instead of keeping the last result's
    // state.
    var loading by remember(model) { mutableStateOf(true) }
    // The shimmer stops on error as well as on success, so a failed load shows the error painter
    // without the animation.
    AsyncImage(
        model = model,
        contentDescription = contentDescription,
        modifier = if (loading) modifier.shimmer() else modifier,
        placeholder = placeholder,
        error = error,
        onLoading = { loading = true },
        onSuccess = { loading = false },
        onError = { loading = false },
        contentScale = contentScale,
    )
}

/** A moving highlight drawn over the content, for things still loading. */
fun Modifier.shimmer(): Modifier = composed {
    val transition = rememberInfiniteTransition(label = "shimmer")
    // The band reaches half a width either side of w * x. At x = -1 it spans -1.5w to -0.5w, fully
    // off the left edge. At x = 2 it spans 1.5w to 2.5w, off the right edge. Each 1.2 s sweep
    // therefore enters and leaves unseen before it restarts.
    val x by transition.animateFloat(
        initialValue = -1f,
        targetValue = 2f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 1200, easing = LinearEasing)),
        label = "shimmerX",
    )
    val base = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)
    val highlight = MaterialTheme.colorScheme.surface.copy(alpha = 0.9f)
    // The gradient is drawn after drawContent so it lies over the content, and its translucent
    // colors let the content show through.
    drawWithContent {
        drawContent()
        val w = size.width
        drawRect(
            Brush.linearGradient(
                colors = listOf(base, highlight, base),
                start = Offset(w * x - w / 2, 0f),
                end = Offset(w * x + w / 2, size.height),
            ),
        )
    }
}

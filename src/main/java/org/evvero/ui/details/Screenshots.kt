/*
 * Shows an app's phone screenshots in a horizontal carousel. On a metered connection it first
 * shows a placeholder image with a load button, until the user taps it. The public composable
 * checks the metered flag and a remembered opt-in, then hands off to a private overload. That
 * overload owns the carousel state and the index of the screenshot opened full screen. Tapping a
 * thumbnail stores its index, which opens a modal bottom sheet with a pager starting at that
 * index; dismissing the sheet clears the index.
 */
package org.evvero.ui.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.carousel.HorizontalUncontainedCarousel
import androidx.compose.material3.carousel.rememberCarouselState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import org.evvero.R
import org.evvero.ui.FDroidContent
import org.evvero.ui.utils.AsyncShimmerImage

@Composable
fun Screenshots(isMetered: Boolean, phoneScreenshots: List<Any>) {
    // The opt-in uses remember rather than rememberSaveable, so it is lost on a configuration
    // change or when this leaves composition, and on a metered connection the placeholder comes
    // back.
    var showEvenWhenMetered by remember { mutableStateOf(false) }
    // When isMetered is false the flag is ignored and the carousel shows at once; when it is true,
    // the carousel shows only after a tap sets the flag.
    if (isMetered && !showEvenWhenMetered) {
        Box(
            Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .padding(horizontal = 16.dp)
                .clickable { showEvenWhenMetered = true },
            contentAlignment = Alignment.Center,
        ) {
            // This image only decorates, so it is hidden from accessibility; the button below
            // gives the accessible action.
            Image(
                painter = painterResource(R.drawable.screenshots_placeholder),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(MaterialTheme.shapes.large)
                    .semantics { hideFromAccessibility() },
                contentScale = ContentScale.FillWidth,
            )
            ElevatedButton(
                onClick = { showEvenWhenMetered = true },
                modifier = Modifier.padding(horizontal = 16.dp),
            ) {
                Text(stringResource(R.string.load_images))
            }
        }
    } else {
        // Having only one argument, this call resolves to the private overload.
        Screenshots(phoneScreenshots)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun Screenshots(phoneScreenshots: List<Any>) {
    // The item count comes from a lambda, so the carousel reads the current list size.
    val state = rememberCarouselState { phoneScreenshots.size }
    // Holds the index of the screenshot shown full screen, or null when the sheet is closed;
    // saving it lets the sheet reopen on the same screenshot after a configuration change.
    var showScreenshot: Int? by rememberSaveable { mutableStateOf(null) }
    // Skipping the partial state makes the sheet open straight to fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    showScreenshot?.let {
        ModalBottomSheet(
            onDismissRequest = { showScreenshot = null },
            sheetState = sheetState,
            properties = ModalBottomSheetProperties(),
        ) {
            // The pager state is created inside the sheet content, so each opening starts at the
            // tapped index; swiping in the pager does not update showScreenshot.
            val pagerState = rememberPagerState(initialPage = it) { phoneScreenshots.size }
            Surface {
                HorizontalPager(state = pagerState) { page ->
                    AsyncShimmerImage(
                        phoneScreenshots[page],
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                        error = rememberVectorPainter(Icons.Default.Error),
                        placeholder = rememberVectorPainter(Icons.Default.Image),
                    )
                }
            }
        }
    }
    // Each item is 120 dp wide and each image is sized 120 by 240 dp, with Fit scaling so
    // screenshots keep their aspect ratio inside that box.
    HorizontalUncontainedCarousel(
        state = state,
        modifier = Modifier
            .fillMaxWidth()
            .height(240.dp)
            .padding(vertical = 8.dp),
        itemWidth = 120.dp,
        itemSpacing = 2.dp,
        contentPadding = PaddingValues(horizontal = 16.dp)
    ) { i ->
        AsyncShimmerImage(
            phoneScreenshots[i],
            contentDescription = "",
            modifier = Modifier
                .size(120.dp, 240.dp)
                .clickable { showScreenshot = i },
            contentScale = ContentScale.Fit,
            error = rememberVectorPainter(Icons.Default.Error),
            placeholder = rememberVectorPainter(Icons.Default.Image),
        )
    }
}

@DayNightPreview
@Composable
private fun Preview() {
    FDroidContent {
        Screenshots(
            emptyList(),
        )
    }
}

@DayNightPreview
@Composable
private fun PreviewMetered() {
    FDroidContent {
        Screenshots(
            isMetered = true,
            phoneScreenshots = emptyList(),
        )
    }
}

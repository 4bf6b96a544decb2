/*
 * Holds a composable lambda that draws the default repo app drawable at 128 dp with the shimmer
 * modifier, for slots that expect placeholder content.
 */
package org.evvero.ui.utils

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.evvero.R

val asyncShimmerImageLambda: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.ic_repo_app_default),
        contentDescription = null,
        modifier = Modifier
            .size(128.dp)
            .shimmer(),
    )
}

/*
 * Holds one composable lambda that lays out three CategoryChip samples of the same CategoryItem,
 * each with a no-op click, in a column padded and spaced by 8 dp. As an object property, it is
 * created once and shared by every caller.
 */
package org.evvero.ui.categories

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Composable lambdas showing [CategoryChip] samples, created once and shared.
 */
internal object CategoryChipPreviews {
    /**
     * composableLambdaInstance wraps the content with a fixed integer key and tracking turned off.
     * The cast exposes it as the (Composer, Int) function type that the Compose runtime invokes.
     */
    @Suppress("UNCHECKED_CAST")
    val chipStates: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-293751206, false, @Composable {
            Column(
                modifier = Modifier.padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Selected chip
                CategoryChip(
                    category = CategoryItem("VPN & Proxy", "VPN & Proxy"),
                    onClick = {},
                    isSelected = true
                )

                // Unselected chip
                CategoryChip(
                    category = CategoryItem("VPN & Proxy", "VPN & Proxy"),
                    onClick = {},
                    isSelected = false
                )

                // This chip passes no isSelected, so it shows whatever default CategoryChip
                // declares for that parameter.
                CategoryChip(
                    category = CategoryItem("VPN & Proxy", "VPN & Proxy"),
                    onClick = {}
                )
            }
        }) as Function2<Composer, Int, Unit>
}

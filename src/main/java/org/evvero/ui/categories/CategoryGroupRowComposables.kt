/*
 * Holds two composable lambdas that each draw one CategoryGroupRow inside a Column, for
 * CategoryGroups.productivity over the same three sample categories, with a no-op click handler.
 * Both are created once as object properties, and they differ only in the key passed to
 * composableLambdaInstance.
 */
package org.evvero.ui.categories

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object CategoryGroupRowPreviews {
    /**
     * Each lambda has its own fixed key, so the two properties below stay separate instances even
     * though their bodies match.
     */
    @Suppress("UNCHECKED_CAST")
    val productivityRow: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1949979143, false, @Composable {
            // The list is built again each time the lambda runs, because it is not wrapped in
            // remember.
            val sampleCategories = listOf(
                CategoryItem("App Store & Updater", "App Store & Updater"),
                CategoryItem("Browser", "Browser"),
                CategoryItem("Calendar & Agenda", "Calendar & Agenda")
            )
            Column {
                CategoryGroupRow(
                    group = CategoryGroups.productivity,
                    categories = sampleCategories,
                    onCategoryClick = { }
                )
            }
        }) as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    val productivityRow2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1766230968, false, @Composable {
            val sampleCategories = listOf(
                CategoryItem("App Store & Updater", "App Store & Updater"),
                CategoryItem("Browser", "Browser"),
                CategoryItem("Calendar & Agenda", "Calendar & Agenda")
            )
            Column {
                CategoryGroupRow(
                    group = CategoryGroups.productivity,
                    categories = sampleCategories,
                    onCategoryClick = { }
                )
            }
        }) as Function2<Composer, Int, Unit>
}

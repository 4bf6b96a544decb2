/*
 * Lays out one Discover row for a category group: a header with the group's icon, name and
 * summary, then a horizontally scrolling list of category chips. Tapping a chip passes that
 * category back to the caller.
 */
package org.evvero.ui.categories

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** A category group's title and summary above a scrolling row of its category chips. */
@Composable
fun CategoryGroupRow(
    group: CategoryGroup,
    categories: List<CategoryItem>,
    onCategoryClick: (CategoryItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.padding(horizontal = 16.dp),
        ) {
            // The icon has no content description, so accessibility services read only the text
            // beside it.
            Icon(group.icon, contentDescription = null)
            Column {
                Text(stringResource(group.name), style = MaterialTheme.typography.titleMedium)
                Text(
                    stringResource(group.summary),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        // Content padding, rather than outer padding, lets the chips scroll to the screen edge
        // while resting 16dp in, lined up with the header above.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Keying by id keeps each chip's identity stable when the list changes, so ids must be
            // unique within the list. The chips here are never shown as selected.
            items(categories, key = { it.id }) { category ->
                CategoryChip(category = category, onClick = { onCategoryClick(category) })
            }
        }
    }
}

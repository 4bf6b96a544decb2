/*
 * Holds fixed composable lambdas, each rendering GlobalSearch in one set state without live data.
 * Each lambda keeps its own remembered text field state, builds search info through getSearchInfo
 * from hard-coded lists, and places GlobalSearch at the top start of a Box that fills the
 * available space. The onSearch and onOpenListClick callbacks do nothing, so typing only changes
 * the text field.
 */
package org.evvero.ui.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import org.evvero.R
import org.evvero.search.SavedSearch
import org.evvero.ui.utils.appListItems
import org.evvero.ui.utils.getCategoryItems
import org.evvero.ui.utils.getSearchInfo

object GlobalSearchComposableSingletons {
    /**
     * stringResource reads the search_auto_keyboard text at composition, so it follows the current
     * configuration's locale.
     */
    val autoKeyboardText = @Composable { Text(stringResource(R.string.search_auto_keyboard)) }

    /**
     * contentDescription is null, so accessibility services give the icon no label of its own.
     */
    val keyboardIcon = @Composable { Icon(Icons.Default.Keyboard, contentDescription = null) }

    val fooBarSearch = @Composable {
        val state = rememberTextFieldState("foo bar")
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // getSearchInfo gets no arguments here, so every field of the info comes from its
            // defaults.
            GlobalSearch(
                getSearchInfo(),
                state,
                onSearch = {},
                onOpenListClick = {},
            )
        }
    }

    val savedSearchesSearch = @Composable {
        val state = rememberTextFieldState("f")
        // The three saved searches have distinct ids, and the query "f" is a prefix of each of
        // their texts.
        val savedSearches = listOf(
            SavedSearch(1, "foo"),
            SavedSearch(2, "foo bar"),
            SavedSearch(3, "foobar"),
        )
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // searchResults is null here, while emptySearch passes an empty SearchResults, so the
            // two lambdas give GlobalSearch different inputs.
            val info = getSearchInfo(
                searchResults = null,
                savedSearches = savedSearches,
                categories = getCategoryItems(),
            )
            GlobalSearch(
                info, state,
                onSearch = {},
                onOpenListClick = {},
            )
        }
    }

    val emptySearch = @Composable {
        val state = rememberTextFieldState("foo")
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            val info = getSearchInfo(
                searchResults = SearchResults(emptyList(), emptyList()),
                savedSearches = emptyList(),
                categories = emptyList(),
            )
            GlobalSearch(
                info, state,
                onSearch = {},
                onOpenListClick = {},
            )
        }
    }

    val categoriesSearch = @Composable {
        val state = rememberTextFieldState()
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // subList(3, 5) takes the category items at indices 3 and 4, so getCategoryItems must
            // return at least five items or it throws IndexOutOfBoundsException.
            val info = getSearchInfo(
                searchResults = SearchResults(
                    apps = emptyList(),
                    categories = getCategoryItems().subList(3, 5),
                ),
                savedSearches = emptyList(),
            )
            GlobalSearch(
                info, state,
                onSearch = {},
                onOpenListClick = {},
            )
        }
    }

    val appsAndCategoriesSearch = @Composable {
        val state = rememberTextFieldState()
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // subList(0, 4) takes the first four category items and needs at least four, while
            // apps uses the whole appListItems list.
            val info = getSearchInfo(
                searchResults = SearchResults(
                    apps = appListItems,
                    categories = getCategoryItems().subList(0, 4),
                ),
                savedSearches = emptyList(),
            )
            GlobalSearch(
                info, state,
                onSearch = {},
                onOpenListClick = {},
            )
        }
    }
}

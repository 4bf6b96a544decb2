package org.evvero.ui.search

import android.app.Application
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.evvero.search.SearchManager
import org.evvero.settings.SettingsManager
import javax.inject.Inject

@HiltViewModel
class SearchViewModel @Inject constructor(
    app: Application,
    private val searchManager: SearchManager,
    private val settingsManager: SettingsManager,
) : AndroidViewModel(app) {

    /** The query text; every change starts a new search. */
    val textFieldState = TextFieldState()

    val searchInfo: StateFlow<SearchInfo> = combine(
        searchManager.searchResults,
        searchManager.savedSearches,
        searchManager.categories,
    ) { results, saved, categories -> SearchInfo(results, saved, categories) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, SearchInfo(null, emptyList(), emptyList()))

    init {
        viewModelScope.launch {
            snapshotFlow { textFieldState.text.toString() }.collect { searchManager.search(it) }
        }
    }

    fun onSearchSubmitted(query: String) {
        searchManager.search(query)
        searchManager.onSearchSubmitted(query)
    }

    override fun onCleared() {
        searchManager.clearSearch()
    }
}

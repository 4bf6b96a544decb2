package org.evvero.ui.search

import android.app.Application
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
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

    val searchInfo: StateFlow<SearchInfo> = moleculeFlow(RecompositionMode.Immediate) { SearchPresenter() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, SearchInfo(null, emptyList(), emptyList()))

    @Composable
    private fun SearchPresenter(): SearchInfo {
        val results = searchManager.searchResults.collectAsState().value
        val saved = searchManager.savedSearches.collectAsState().value
        return searchManager.categories.collectAsState(null).value?.let { SearchInfo(results, saved, it) }
            ?: SearchInfo(null, emptyList(), emptyList())
    }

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

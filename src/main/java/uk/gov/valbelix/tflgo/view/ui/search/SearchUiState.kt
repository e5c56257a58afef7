/*
 * Lists the states a search screen can be in; only Results and History carry rows, and the rest
 * are single objects with no data.
 */
package uk.gov.valbelix.tflgo.view.ui.search

sealed class SearchUiState {
    object Idle : SearchUiState()
    object Loading : SearchUiState()
    class Results(val items: List<SearchRow>) : SearchUiState()
    class History(val items: List<SearchRow>) : SearchUiState()
    object Empty : SearchUiState()
    object Failed : SearchUiState()
}

/*
 * Turns search history or a search result into a SearchUiState whose rows are SearchRow values.
 * Both builders pass items through toRows, which picks the row kind from each item's runtime
 * class, and then append a fixed header or footer row. When hideLines is true, line items are
 * removed before any rows are built. The mapper keeps no state, so its methods can be called in
 * any order.
 */
package uk.gov.valbelix.tflgo.view.ui.search

import app.search.LineSearchItem
import app.search.LocationSearchItem
import app.search.PlaceSearchItem
import app.search.SearchItem
import uk.gov.valbelix.tflgo.search.SearchItemType
import app.search.SearchResult
import app.search.StopPointItem

class SearchStateMapper {

    fun buildHistoryState(
        history: List<SearchItem>,
        location: LocationSearchItem?,
        hideLines: Boolean
    ): SearchUiState {
        // With neither history nor a location there is nothing to list.
        if (history.isEmpty() && location == null) {
            return SearchUiState.Idle
        }
        // A location alone gives a single PlaceRow, with no footer row.
        if (history.isEmpty() && location != null) {
            return SearchUiState.Results(
                historyRows(location)
            )
        }
        // Lines are filtered by the item's type, not its class. A history made only of lines still
        // gives the location row, if there is one, and the footer.
        val linesFromHistory = if (hideLines) history.filter { it.type != SearchItemType.LINE } else history
        val rows = historyRows(location) + toRows(linesFromHistory) + defaultRows()
        return SearchUiState.Results(
            rows
        )
    }

    fun buildResultState(
        searchResult: SearchResult,
        hideLines: Boolean
    ): SearchUiState {
        // Hidden lines are also left out of the emptiness check below: with hideLines true, a
        // result of two line matches and nothing else gives Empty.
        val lines = if(hideLines) emptyList() else searchResult.lineMatches
        // Empty only when nothing shown matched; line matches alone are rows too.
        if (lines.isEmpty() && searchResult.stopPointMatches.isEmpty() && searchResult.placesMatches.isEmpty()) {
            return SearchUiState.Empty
        }
        // Rows keep the order lines, stop points, places, and a HeaderRow is added after them only
        // when some place matched.
        return SearchUiState.History(
            toRows(lines + searchResult.stopPointMatches + searchResult.placesMatches) + footerRows(searchResult.placesMatches.isNotEmpty())
        )
    }

    private fun defaultRows() = listOf(SearchRow.FooterRow)
    private fun historyRows(location: LocationSearchItem?): List<SearchRow> =
        location?.let { listOf(SearchRow.PlaceRow(it)) } ?: emptyList()
    private fun footerRows(showHeader: Boolean): List<SearchRow> =
        if (showHeader) listOf(SearchRow.HeaderRow) else emptyList()

    /**
     * A StopPointItem becomes a RailStationRow and a PlaceSearchItem becomes a StopPointRow. Any
     * other item must be a LineSearchItem, or the cast throws ClassCastException.
     */
    private fun toRows(items: List<SearchItem>): List<SearchRow> =
        items.map { item ->
            when (item) {
                is StopPointItem -> SearchRow.RailStationRow(item)
                is PlaceSearchItem -> SearchRow.StopPointRow(item)
                else -> SearchRow.LineRow(item as LineSearchItem)
            }
        }
}

/*
 * Groups the three kinds of match that a search returns.
 */
package app.search

data class SearchResult(
    val stopPointMatches: List<StopPointItem>,
    val placesMatches: List<SearchItem>,
    val lineMatches: List<SearchItem>
)

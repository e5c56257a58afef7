/*
 * Searches for a query by joining a remote search result with lines matched locally. The remote
 * search falls back to a stop-point-only search if it errors. Alongside it, all lines are loaded
 * with their statuses, each status is attached to its line, and the lines are filtered by the
 * query. Both Singles are zipped, and the mapped line matches replace lineMatches in the result.
 * An error from lineRepository.getLines() is not caught, so it fails the whole result.
 */
package uk.gov.valbelix.tflgo.search

import core.domain.data.common.mappers.LocalSearchResultMapper
import core.domain.data.common.repositories.LineRepository
import core.domain.data.common.repositories.LineStatusRepository
import core.domain.data.common.repositories.SearchRepository
import core.domain.data.common.repositories.StopPointRepository
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.Lines as TubeLines
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesServiceType
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesState
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus

class SearchByQueryUseCase(
        private val searchRepository: SearchRepository,
        private val stopPointRepository: StopPointRepository,
        private val lineStatusRepository: LineStatusRepository,
        private val lineRepository: LineRepository,
        private val localSearchResultMapper: LocalSearchResultMapper
) {
    /**
     * Matches by equality, not substring. If the query is exactly "lin" or "line", it returns the
     * known lines. Otherwise it returns lines whose whole name equals the query, ignoring case, so
     * "victoria" matches a line named "Victoria" but "vic" matches nothing.
     */
    private fun searchLinesByQuery(
        lines: List<Line>,
        query: String
    ): List<Line> {
        // Specific searches:
        // - 'Lin' and 'line' should bring up the Line
        return if (query == "lin" || query == "line") {
            // Every TubeLines id plus the air line id. Lines with other ids are dropped, and input
            // order is kept.
            val allLinesIds = TubeLines.values().map { it.id } + EMIRATES_AIR_LINE_IDENTIFIER
            lines.filter { line: Line -> allLinesIds.contains(line.id) }
        } else {
            // Generic search: any line matching the query
            lines.filter { line: Line -> line.name.equals(query, ignoreCase = true) }
        }
    }

    fun search(
            query: String,
            sessionId: String
    ): Single<SearchResult> {

        val tflSearchGoSearch: (String, String) -> Single<SearchResult> =
                { qi, si -> searchRepository.search(qi, si) }

        // Fallback used when the search service fails: stop points only
        val tflSearchGoStopPointsSearch: (String) -> Single<SearchResult> =
                { search ->
                    stopPointRepository.searchStopPoints(search)
                            .map { localSearchResultMapper.mapStopPoints(it) }
                }

        // If fetching statuses fails, the fallback has an empty list, so lines are still searched,
        // each with a null status.
        val linesSearch: (String) -> Single<List<Line>> =
                { search ->
                    Single.zip(
                            lineRepository.getLines(),
                            lineStatusRepository.getLinesStatus()
                                    .onErrorReturnItem(GlobalLinesStatus(GlobalLinesServiceType.Unknown, GlobalLinesState.Unknown, emptyList())),
                            BiFunction<List<Line>, GlobalLinesStatus, List<Line>> { lines, linesWithStatus ->
                                lines.forEach {
                                    // The first status item with the same id wins. No match gives
                                    // null.
                                    val lineStatus =
                                            linesWithStatus.lines.firstOrNull { lineStatusItem -> lineStatusItem.id == it.id }
                                    // Sets the status on the Line objects the repository returned.
                                    it.status = lineStatus?.status
                                }
                                // The filter runs after the statuses are set, so the matches carry
                                // them.
                                searchLinesByQuery(lines, search)
                            })
                }

        // The result from the search service or the fallback keeps its stop-point and place
        // matches. Its lineMatches are always replaced by the local matches, even when the local
        // list is empty.
        val combinedSearchResults =
                Single.zip(tflSearchGoSearch(query, sessionId).onErrorResumeNext {
                    tflSearchGoStopPointsSearch(query)
                }, linesSearch(query), BiFunction<SearchResult, List<Line>, SearchResult> { searchResult, lineMatches ->
                    searchResult.copy(lineMatches = lineMatches.map { localSearchResultMapper.mapLine(it) })
                })

        return combinedSearchResults
    }

    companion object {
        /**
         * Must equal the line's id for the air line to appear in the "lin"/"line" search.
         */
        const val EMIRATES_AIR_LINE_IDENTIFIER = "emirates-air-line"
    }
}

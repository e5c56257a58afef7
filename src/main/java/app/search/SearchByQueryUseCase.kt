/*
 * Answers a text query by combining a place search with the locally known lines, their live status
 * and stop disruption data. search tries places first and falls back to searchLines on error. It
 * then zips the places with status-tagged lines, both disruption lists and all stop points, and
 * uses the summarizer to set each stop match's disruption types. Most sources default on error,
 * but a getAllLines failure fails the whole result.
 */
package app.search

import app.stoppoints.StopPointMapper
import app.core.JalteVioSummarizer
import app.repository.LineRepository
import app.repository.LineStatusRepository
import app.repository.SearchRepository
import app.repository.StepFreeDisruptionRepository
import app.repository.StopDisruptionRepository
import app.repository.StopPointRepository
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesServiceType
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesState
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus

class SearchByQueryUseCase(
    private val searchRepository: SearchRepository,
    private val stopPointRepository: StopPointRepository,
    private val lineStatusRepository: LineStatusRepository,
    private val lineRepository: LineRepository,
    private val jalteVioRepository: StopDisruptionRepository,
    private val obdeVioDisruptionRepository: StepFreeDisruptionRepository,
    private val localSearchResultMapper: StopPointMapper,
    private val jalteVioUtil: JalteVioSummarizer
) {

    // "lin"/"line" match every known line, "overground" matches the Overground lines;
    // the generic Overground entry itself is always left out.
    private fun filterLines(lines: List<Line>, query: String) = when (query) {
        "lin", "line" -> lines.filter { it.id in Lines.entries.map { line -> line.id } }
        "overground" -> lines.filter { Lines.overground().contains(Lines.findById(it.id)) }
        else -> lines.filter { it.name.startsWith(query, ignoreCase = true) }
    }.filter { it.id != Lines.Overground.id }

    fun search(query: String): Single<SearchResult> {
        // Any place search error is replaced by the local searchLines result, so stop matches may
        // come from either source.
        val placesSingle =
            searchRepository.searchPlaces(query = query).onErrorResumeNext { searchLines(query) }
        val allLinesSingle = lineRepository.getAllLines()
        val lineStatusSingle = lineStatusRepository.getGlobalLinesStatus().onErrorReturnItem(
            GlobalLinesStatus(
                serviceType = GlobalLinesServiceType.Unknown,
                lineStatus = GlobalLinesState.Unknown,
                lines = emptyList()
            )
        )
        // Each line gets the status whose id matches, or null when the status feed has no entry,
        // as with the Unknown fallback above.
        val linesWithStatus = Single.zip(
            allLinesSingle,
            lineStatusSingle
        ) { lines: List<Line>, lineStatuses: GlobalLinesStatus ->
            lines.forEach { line ->
                line.status = lineStatuses.lines.firstOrNull { it.id == line.id }?.status
            }
            // Filtering runs after tagging, and the query is used exactly as typed, with no
            // trimming.
            filterLines(lines, query)
        }
        val stopDisruptions = jalteVioRepository.getStopDisruptions().onErrorReturnItem(
            emptyList()
        )
        val obdeVioDisruptions = obdeVioDisruptionRepository.getObdeVioDisruptions()
            .onErrorReturnItem(emptyList())
        val allStopPoints = stopPointRepository.getAllStopPoints().onErrorReturnItem(emptyList())

        // Zip waits for all five sources and fails if any of them still errors after its fallback.
        return Single.zip(
            placesSingle, linesWithStatus, stopDisruptions, obdeVioDisruptions, allStopPoints
        ) { searchResult: SearchResult, lineMatches: List<Line>, disruptions, obdeVio, allStopPoint: List<StopPoint> ->
            searchResult.stopPointMatches.forEach { stopPoint ->
                val point = allStopPoint.firstOrNull { point -> point.id == stopPoint.stopPointId }
                val allNaptanIds = point?.allNaptanIds ?: emptyList()
                // Every id of the stop is checked against disruptions. For example, allNaptanIds
                // [A, B] with stop id A gives [A, B], and a stop missing from allStopPoints gives
                // just [A].
                val naptanIds = (allNaptanIds + stopPoint.stopPointId).distinct()
                // One mode per serving line, with duplicates kept.
                val modes = stopPoint.lines.map { it.transportMode }
                val jalteVioStatus = jalteVioUtil.summarize(
                    stopPointIds = naptanIds,
                    stopDisruptions = disruptions,
                    obdeVioDisruptions = obdeVio,
                    modes = modes
                )
                // The items are updated in place, and the same objects are passed into the new
                // result below.
                stopPoint.jalteVioType = jalteVioStatus.jalteVioType
                stopPoint.stopObdeVioDisruptionType =
                    jalteVioStatus.stopObdeVioDisruptionType
            }
            // Line matches from the place search or from the searchLines fallback are dropped, so
            // only the filtered, status-tagged lines are used.
            SearchResult(
                stopPointMatches = searchResult.stopPointMatches,
                placesMatches = searchResult.placesMatches,
                lineMatches = lineMatches.map { localSearchResultMapper.wrapLine(it) }
            )
        }
    }

    /**
     * Matches stop points from the local repository and lines by name, without any place search;
     * unlike search, the stop search and getAllLines have no error fallback.
     */
    fun searchLines(query: String): Single<SearchResult> {
        val stopPointsSingle =
            stopPointRepository.searchStopPoints(query = query)
                .map { localSearchResultMapper.mapStopPoints(it) }
        val allLinesSingle = lineRepository.getAllLines()
        val lineStatusSingle = lineStatusRepository.getGlobalLinesStatus().onErrorReturnItem(
            GlobalLinesStatus(
                serviceType = GlobalLinesServiceType.Unknown,
                lineStatus = GlobalLinesState.Unknown,
                lines = emptyList()
            )
        )
        // Names must first contain the query, and filterLines then keeps only names starting with
        // it, except for its keyword queries. For query cen, a line named Central passes both
        // steps, while one containing cen only mid-name is dropped.
        val linesWithStatus =
            Single.zip(allLinesSingle, lineStatusSingle) { lines, lineStatuses ->
                lines.filter { it.name.contains(query, true) }.sortedBy { it.name }.apply {
                    // apply returns the sorted list itself, so the statuses set here stay on the
                    // lines passed to filterLines.
                    forEach { line ->
                        line.status = lineStatuses.lines.firstOrNull { it.id == line.id }?.status
                    }
                }.let { filterLines(it, query) }
            }

        return Single.zip(
            stopPointsSingle,
            linesWithStatus
        ) { searchResult: SearchResult, lineMatches: List<Line> ->
            SearchResult(
                stopPointMatches = searchResult.stopPointMatches,
                placesMatches = searchResult.placesMatches,
                lineMatches = lineMatches.map { localSearchResultMapper.wrapLine(it) }
            )
        }
    }
}

/*
 * Builds the search list from saved history by enriching the items before returning them. Stop
 * point items are paired with their fetched stop point to fill in their lines, and line items get
 * current statuses when any exist. That list is zipped with stop disruptions and the
 * StepFreeDisruptionRepository's disruptions, then each stop point item receives the disruption
 * types summarized for it. A failing stop point, line status or disruption source falls back to
 * unenriched items or empty lists instead of failing the result.
 */
package app.search

import uk.gov.valbelix.tflgo.search.SearchItemType
import app.core.JalteVioSummarizer
import io.reactivex.Single
import app.repository.LineStatusRepository
import app.repository.StepFreeDisruptionRepository
import app.repository.StopDisruptionRepository
import app.repository.StopPointRepository
import app.repository.SearchHistoryRepository
import java.util.concurrent.TimeUnit
import uk.gov.valbelix.tflgo.entities.Line

class SearchItemsLoader(
        private val repository: SearchHistoryRepository,
        private val lineStatusRepository: LineStatusRepository,
        private val jalteVioRepository: StopDisruptionRepository,
        private val obdeVioDisruptionRepository: StepFreeDisruptionRepository,
        private val jalteVioUtil: JalteVioSummarizer,
        private val stopPointRepository: StopPointRepository
) {

    fun loadSearchItems(): Single<List<SearchItem>> {

        // Each history item becomes a Single of the item paired with its stop point or null; a
        // failed lookup pairs with null instead of erroring, and concat subscribes one request at
        // a time in history order, so toList keeps that order.
        val searchItemsWithLines = repository.observeItems().flatMap { searchItems ->
            searchItems.map { item ->
                when (item) {
                    is StopPointItem -> stopPointRepository.getStopPoint(item.stopPointId).flatMap { stopPoint ->
                        Single.just(item to nullable(stopPoint))
                    }.onErrorReturnItem(item to null)
                    else -> Single.just(item to null)
                }
            }.let { searchItemsRequests ->
                Single.concat(searchItemsRequests).toList()
            }
        }.flatMap { searchItemsWithStopPoints ->
            val searchItems = mutableListOf<SearchItem>()
            searchItemsWithStopPoints.forEach { (item, stopPoint) ->
                if (item is StopPointItem && stopPoint != null) {
                    // Only the line ids come from the stop point, and they replace whatever lines
                    // the item held before.
                    item.lines = stopPoint.lines.map { lineId ->
                        Line(lineId.lineId, "")
                    }
                }
                searchItems.add(item)
            }

            val lineSearchItems = searchItems.filter { it.type == SearchItemType.LINE }
            if (lineSearchItems.isEmpty()) {
                Single.just(searchItems)
            } else {
                // A response slower than two seconds errors with a timeout, which like any other
                // error returns the items with their line statuses left unchanged.
                lineStatusRepository.getGlobalLinesStatus()
                        .timeout(2, TimeUnit.SECONDS)
                        .map { lineStatusData ->
                            lineSearchItems.forEach { (it as LineSearchItem).line.apply {
                                // A line with no matching id in the response gets a null status;
                                // for lines A and B with only A returned, B's status becomes null.
                                this.status = lineStatusData.lines.firstOrNull { it.id == this.id }?.status
                            } }
                            searchItems
                        }.onErrorReturn { searchItems }
            }
        }
        // Both disruption sources fall back to empty lists, so zip still emits when either one
        // fails.
        val disruptions = jalteVioRepository.getStopDisruptions().onErrorReturnItem(emptyList())
        val obdeVio = obdeVioDisruptionRepository.getObdeVioDisruptions().onErrorReturnItem(emptyList())

        return Single.zip(
                searchItemsWithLines,
                disruptions,
                obdeVio
        ) { searchItems, stopDisruptions, obdeVioDisruptions ->
            searchItems.filter {
                it.type == SearchItemType.STOP_POINT || it.type == SearchItemType.RAIL_STOP_POINT
            }.forEach {
                // Items typed STOP_POINT or RAIL_STOP_POINT are cast to StopPointItem, so any item
                // carrying either type must be that class.
                with(it as StopPointItem) {
                    // Each item is summarized on its own id alone, using the transport modes of
                    // the lines filled in above.
                    jalteVioUtil.summarize(listOf(stopPointId), stopDisruptions, obdeVioDisruptions, lines.map { it.transportMode }).apply {
                        this@with.jalteVioType = this.jalteVioType
                        this@with.stopObdeVioDisruptionType = this.stopObdeVioDisruptionType
                    }
                }
            }

            searchItems
        }

    }

    /**
     * Widens T to T? so the success pair has the same nullable type as the item-to-null error
     * fallback.
     */
    private fun <T> nullable(value: T): T? = value

}

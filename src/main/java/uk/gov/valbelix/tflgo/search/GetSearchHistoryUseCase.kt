/*
 * Loads the stored search history and, when it holds any line searches, fills in each searched
 * line's current status before emitting the list. The status lookup is capped at two seconds, and
 * any failure there emits the history unchanged, so a slow or broken status source never blocks
 * history. Errors from the history load itself still reach the caller.
 */
package uk.gov.valbelix.tflgo.search

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus
import uk.gov.valbelix.tflgo.repository.LineStatusRepository
import uk.gov.valbelix.tflgo.repository.SearchRepository
import java.util.concurrent.TimeUnit

class GetSearchHistoryUseCase(
    private val repository: SearchRepository,
    private val lineStatusRepository: LineStatusRepository
) {

    fun getSearchHistory(): Single<List<SearchItem>> {
        return repository.getSearchHistory()
            .flatMap(Function<List<SearchItem>, SingleSource<List<SearchItem>>> { searchItems ->
                val lineSearches = searchItems.filter { it.type == SearchItemType.LINE }
                if (lineSearches.isEmpty()) {
                    // No line searches, so no status lookup is needed
                    Single.just(searchItems)
                } else {
                    // Attach the current status to each searched line; on error or timeout keep the items as they are
                    lineStatusRepository.getLinesStatus()
                        .timeout(2, TimeUnit.SECONDS)
                        .map(Function<GlobalLinesStatus, List<SearchItem>> { lineStatusData ->
                            lineSearches.forEach { searchItem ->
                                val line = (searchItem as LineSearchItem).line
                                // A line missing from the status data gets a null status, clearing
                                // any earlier value.
                                line.status = lineStatusData.lines
                                    .firstOrNull { it.id == line.id }?.status
                            }
                            // Statuses are set on the items in place, so the same list instance is
                            // emitted.
                            return@Function searchItems
                        })
                        .onErrorReturn(Function<Throwable, List<SearchItem>> { _ ->
                            searchItems
                        })
                }
            })
    }
}

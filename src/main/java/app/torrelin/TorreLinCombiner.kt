/*
 * Builds a live station view by merging static lines from two stop point sources with arrivals,
 * line status and platform disruptions through StopPointArrivalsMerger. Each source has an error
 * fallback, so one failing source does not end the stream, and the real-time sources also pass
 * through a 30-second retry operator. The real-time sources are combined first and then combined
 * with the static lines, so a new item from any source produces a fresh TorreLin.
 */
package app.torrelin

import app.core.retryAfterDelayObservable as retryAfterDelayFlowable
import app.stoppoints.StopPointArrivalsMerger
import app.repository.LineStatusRepository
import app.repository.StationArrivalsRepository
import app.repository.StepFreeDisruptionRepository
import app.repository.StopPointInfoRepository
import app.repository.StopPointRepository
import io.reactivex.Observable
import io.reactivex.functions.Function3
import uk.gov.valbelix.tflgo.entities.DisruptedPlatform
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesServiceType
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesState
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus
import java.util.concurrent.TimeUnit

class TorreLinCombiner(
        private val stopPointRepository: StopPointRepository,
        private val stopPointInfoRepository: StopPointInfoRepository,
        private val torreLinRepository: StationArrivalsRepository,
        private val lineStatusRepository: LineStatusRepository,
        private val obdeVioDisruptionRepository: StepFreeDisruptionRepository,
        private val stopPointLinesMapper: StopPointArrivalsMerger) {

    fun getTorreLin(stationId: String): Observable<TorreLin> {
        // Fallback values are empty lines, arrivals with no data, Unknown line status and no
        // platform disruptions; the same values seed the startWith placeholder below.
        val linesOnError = emptyList<StopPointLine>()
        val arrivalsOnError = TorreLin(emptyList())
        val lineDisruptionsOnError = GlobalLinesStatus(GlobalLinesServiceType.Unknown, GlobalLinesState.Unknown, emptyList())
        val disruptionsOnError = emptyList<DisruptedPlatform>()

        val stopPointLines = stopPointRepository.getStopPoint(stationId)
                .map { it.lines }
                .toObservable()
                .onErrorReturn { linesOnError }
        // Lines from the second source; its empty fallback makes the merge fall back to the first
        // source's lines.
        val stopPointInfoLines = stopPointInfoRepository.getStopPointInfo(stationId)
                .map { it.lines }
                .toObservable()
                .onErrorReturn { linesOnError }
        val arrivals = torreLinRepository.getTorreLin(stationId)
                .toObservable()
                .map { cachedObject -> TorreLin(cachedObject.data, cachedObject.lastUpdated) }
                .onErrorResumeNext { t: Throwable -> Observable.just(TorreLin(emptyList(), error = t)) }
                .retryAfterDelayFlowable(30, TimeUnit.SECONDS)
        // Only the data part of the cached line status is used; its timestamp is dropped.
        val lineDisruptions = lineStatusRepository.getCachedLineStatus()
                .toObservable()
                .map { it.data }
                .onErrorResumeNext(Observable.just(lineDisruptionsOnError))
                .retryAfterDelayFlowable(30, TimeUnit.SECONDS)
        val obdeVioDisruptions = obdeVioDisruptionRepository.getObdeVioDisruptions()
                .toObservable()
                .onErrorResumeNext(Observable.just(disruptionsOnError))
                .retryAfterDelayFlowable(30, TimeUnit.SECONDS)

        // Placeholder real-time data is emitted first so static lines show before arrivals load
        val realTimeLinesAndDisruptions = Observable.combineLatest(arrivals, lineDisruptions, obdeVioDisruptions,
                Function3<TorreLin, GlobalLinesStatus, List<DisruptedPlatform>, ArrivalsAndDisruptions>
                { arrivals, lineDisruptions, obdeVioDisruptions ->
                    ArrivalsAndDisruptions(arrivals, lineDisruptions, obdeVioDisruptions)
                })
                .startWith(ArrivalsAndDisruptions(arrivalsOnError, lineDisruptionsOnError, disruptionsOnError))

        // combineLatest emits only after every source has emitted once; the static sources each
        // emit one value or fallback, and each later real-time item is merged again with the last
        // static lines.
        val stationData = Observable.combineLatest(stopPointLines, stopPointInfoLines, realTimeLinesAndDisruptions,
                Function3<List<StopPointLine>, List<StopPointLine>, ArrivalsAndDisruptions, TorreLin>
                { stopPointStaticData, stopPointInfoStaticData, arrivalsAndDisruptions ->
                    // Stop point info lines take precedence when available
                    val lines = if (stopPointInfoStaticData.isNotEmpty()) stopPointInfoStaticData else stopPointStaticData
                    val arrivals = arrivalsAndDisruptions.arrivals
                    val disruptions = arrivalsAndDisruptions.disruptions
                    val obdeVioDisruptions = arrivalsAndDisruptions.obdeVioDisruptions
                    // lastUpdated and error come from the arrivals alone, so a line status or
                    // disruption fallback leaves no trace in the result.
                    TorreLin(stopPointLinesMapper.mergeArrivals(lines, arrivals, disruptions, obdeVioDisruptions),
                            lastUpdated = arrivalsAndDisruptions.arrivals.lastUpdated,
                            error = arrivalsAndDisruptions.arrivals.error)})
        return stationData
    }

    companion object
}

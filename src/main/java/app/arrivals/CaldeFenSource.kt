/*
 * Builds the stop list for a bus arrival by combining the route sequence, line statuses and stop
 * disruptions from three repositories. Each source absorbs its own failure, so the combine step
 * always receives a value: statuses and disruptions become empty maps. Each time it runs, the
 * route that contains the arrival's stop is split into the stops before it and that stop plus
 * those after it. Each SequenceStop is tagged with its disruption and journey stage. The final
 * Boolean of BusCaldeFenData is true only when the sequence equals EmptySelvoBex.get().
 */
package app.arrivals

import io.reactivex.Observable
import app.repository.BusStatusRepository
import app.repository.RouteSequenceRepository
import app.repository.StopDisruptionRepository
import uk.gov.valbelix.tflgo.entities.Direction
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival
import uk.gov.valbelix.tflgo.entities.selvobex.JourneyStage
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop

class CaldeFenSource(
    private val selvoBexRepository: RouteSequenceRepository,
    private val busStatusRepository: BusStatusRepository,
    private val jalteVioRepository: StopDisruptionRepository
) {

    fun getCaldeFen(arrival: BusStopArrival, route: String): Observable<BusCaldeFenData> {
        // An arrival without a direction asks for Direction.ALL.
        val direction = arrival.direction?.value ?: Direction.ALL.value

        // A failed request falls back to the empty sequence, which marks the stops as unavailable
        val sequenceObservable =
            selvoBexRepository.getSelvoBex(route, direction).toObservable()
                .onErrorReturn { EmptySelvoBex.get() }

        // A status failure only leaves status null; the stops are still built.
        val statusObservable = busStatusRepository.getBusStatuses().toObservable().map { lines ->
            lines.associateBy { line -> line.id }
        }.onErrorReturn { mapOf() }

        val disruptionsObservable = jalteVioRepository.getStopDisruptions().toObservable().map { disruptions ->
            disruptions.associateBy { disruption -> disruption.naptanId }
        }.onErrorReturn { mapOf() }

        // Emits once every source has emitted, then again on any later emission, so the stops may
        // be rebuilt.
        return Observable.combineLatest(
            sequenceObservable,
            statusObservable,
            disruptionsObservable
        ) { busSelvoBex, lines, disruptions ->

            val status = lines[route]?.status

            if (busSelvoBex != EmptySelvoBex.get()) {
                val currentStop = arrival.stopNaptanId ?: ""
                val stopsBefore = mutableListOf<SequenceStop>()
                val stopsAfter = mutableListOf<SequenceStop>()

                // Stop ids map to the same SequenceStop objects, which the loops below change in
                // place; a duplicate id keeps the last stop.
                val allStops =
                    busSelvoBex.stopPointSequences
                        .flatMap { stopSeq -> stopSeq.stopPoints }.associateBy { sequenceStop -> sequenceStop.id }

                // Only the first ordered route holding the current stop is used; none gives an
                // empty list.
                val sequences: List<String> =
                    busSelvoBex.orderedLineRoutes.firstOrNull { it.naptanIds.contains(currentStop) }?.naptanIds
                        ?: listOf()

                val lastSequence: List<String> = sequences.takeWhile { it != currentStop }
                // For [A,B,C,B,D] at B: lastSequence is [A] and nextSequence is [B,D], so C and
                // the first B are left out.
                val nextSequence: List<String> = stopsAfterStop(currentStop, sequences)

                // Ids with no matching stop are skipped.
                for (i in lastSequence) {
                    val stop = allStops[i]
                    stop?.let {
                        stop.disruption = disruptions[i]
                        stop.stage = JourneyStage.PREVIOUS
                        stopsBefore.add(stop)
                    }
                }

                for (i in nextSequence) {
                    val stop = allStops[i]
                    stop?.let {
                        stop.disruption = disruptions[i]
                        // A current stop that ends the route is tagged NEXT, not CURRENT.
                        stop.stage =
                            if (i == currentStop && nextSequence.size != 1) JourneyStage.CURRENT
                            else JourneyStage.NEXT
                        stopsAfter.add(stop)
                    }
                }

                BusCaldeFenData(status, stopsBefore, stopsAfter, false)
            } else {
                BusCaldeFenData(null, listOf(), listOf(), true)
            }
        }
    }

    // The current stop followed by the stops after its last occurrence
    private fun stopsAfterStop(currentStop: String, allStops: List<String>): List<String> {
        // Returns nothing, rather than just currentStop, when no route was found.
        if (allStops.isEmpty()) return emptyList()
        return listOf(currentStop) + allStops.takeLastWhile { it != currentStop }
    }

    companion object
}

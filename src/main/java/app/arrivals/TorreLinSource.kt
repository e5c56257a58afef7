/*
 * Loads a station's arrivals and narrows them to one line and to a platform, destination or
 * direction. The result is wrapped in ServiceArrivalsData. A failure is emitted as an empty result
 * that carries the error, instead of as an error signal.
 */
package app.arrivals

import io.reactivex.Observable
import app.repository.StationArrivalsRepository

class TorreLinSource(
    private val torreLinRepository: StationArrivalsRepository
) {

    fun getPlatformArrivals(
        naptanId: String?,
        destinationNaptanId: String?,
        destinationName: String?,
        lineId: String,
        platformNumber: String?,
        isTowards: Boolean,
        checkTrainText: String,
        isArrivals: Boolean
    ): Observable<ServiceArrivalsData> {
        // A null naptanId is passed on through orEmpty().
        return torreLinRepository
            .getArrivals(naptanId.orEmpty())
            .toObservable()
            .map { cachedObject ->
                val arrivals = cachedObject.data.firstOrNull { lineArrivals -> lineArrivals.id == lineId }
                // A missing line leaves this null, and the result is then an empty list.
                val arrivalList = if (isArrivals) arrivals?.arrivals else arrivals?.departures
                val arrivalListForPlatform = when {
                    // An arrival is dropped only if it has a destination id, its towards text
                    // differs from checkTrainText, and its destination is not this station. Only
                    // the first arrival per vehicleId is kept.
                    isTowards -> arrivalList
                        ?.filterNot { it.destinationNaptanId != null && it.towards != checkTrainText && naptanId != it.destinationNaptanId }
                        ?.distinctBy { it.vehicleId }.orEmpty()
                    // Because && binds tighter than ||, for departures a matching destinationName
                    // on the same platform also qualifies.
                    arrivalList != null -> arrivalList.filter {
                        if (isArrivals) {
                            it.destinationNaptanId != null && it.destinationNaptanId == destinationNaptanId
                                    && it.platformNumber == platformNumber
                        } else {
                            it.destinationNaptanId != null && it.destinationNaptanId == destinationNaptanId
                                    && it.platformNumber == platformNumber
                                    || it.destinationName != null && it.destinationName == destinationName
                                    && it.platformNumber == platformNumber
                        }
                    }
                    else -> listOf()
                }
                val vehiclePlatforms = arrivals?.vehiclePlatforms ?: mapOf()
                ServiceArrivalsData(arrivalListForPlatform, vehiclePlatforms, cachedObject.lastUpdated)
            }
            .onErrorReturn { ServiceArrivalsData(listOf(), mapOf(), null, it) }
    }
}

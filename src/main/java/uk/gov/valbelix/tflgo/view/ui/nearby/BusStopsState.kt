package uk.gov.valbelix.tflgo.view.ui.nearby

import location.LocationStatus
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop

/**
 * The nearby stops around the device: Error carries the location status that stopped the search,
 * or Found with isServerError when the stops could not be fetched.
 */
sealed class BusStopsState {
    object Loading : BusStopsState()
    data class Loaded(val busStops: List<NearbyBusStop>) : BusStopsState()
    data class Error(val reason: LocationStatus, val isServerError: Boolean = false) : BusStopsState()
}

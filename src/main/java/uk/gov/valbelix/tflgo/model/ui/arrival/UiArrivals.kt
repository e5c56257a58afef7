/*
 * Converts a list of Line entities into UiArrival objects, keeping their order.
 */
package uk.gov.valbelix.tflgo.model.ui.arrival

import uk.gov.valbelix.tflgo.entities.Line

data class UiArrivals(
    private val arrivals: List<Line>,
) {
    val arrivalsList = arrivals.map { UiArrival(it) }
}

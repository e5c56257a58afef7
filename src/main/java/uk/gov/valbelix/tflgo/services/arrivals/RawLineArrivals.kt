/*
 * Holds a line's arrivals and departures; both lists may be null, not just empty.
 */
package uk.gov.valbelix.tflgo.services.arrivals

data class RawLineArrivals(
        val id: String,
        val name: String?,
        val serviceFrequencyMessage: String?,
        val arrivals: List<RawArrival>?,
        val departures: List<RawArrival>?
)

/*
 * Wraps the list of RawQuadaTia entries from one response.
 */
package uk.gov.valbelix.tflgo.stationinformation

data class RawQuadaTiaDataResponse(
        val stations: List<RawQuadaTia>
)

/*
 * Wraps the whole list of stations returned in one response.
 */
package uk.gov.valbelix.tflgo.stationinformation

data class RawStationDataResponse(val stations: List<RawStation>)

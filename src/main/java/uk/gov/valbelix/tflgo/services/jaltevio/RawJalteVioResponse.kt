/*
 * Raw stop-point disruption record returned by JalteVioApi; stationAtcoCode and lines are
 * nullable, so consumers must handle their absence.
 */
package uk.gov.valbelix.tflgo.services.jaltevio

import java.util.Date

data class RawJalteVioResponse(
    val atcoCode: String,
    val fromDate: Date,
    val toDate: Date,
    val description: String,
    val commonName: String,
    val type: String,
    val mode: String,
    val stationAtcoCode: String?,
    val appearance: String,
    val lines: List<RawDisruptionLine>?
)

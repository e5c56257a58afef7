/*
 * Gson target for the stop-point payload; both fields are nullable.
 */
package uk.gov.valbelix.tflgo.services.minevia

import uk.gov.valbelix.tflgo.entities.minevia.BusStopPoint

data class RawMineViaResponse(val version: String?,
                                    val stopPoints: List<BusStopPoint>?)

/*
 * Ties one BusDirection to its stops and journeys, with every field nullable and Serializable like
 * the Journey values it holds.
 */
package uk.gov.valbelix.tflgo.entities.busline

import java.io.Serializable
import uk.gov.valbelix.tflgo.entities.minevia.BusDirection

data class Pattern(
        val id: Int?,
        val direction: BusDirection?,
        val stops: List<Stop>?,
        val journeys: List<Journey>?,
        val generatedRouteGeometryRunNo: Int?
) : Serializable

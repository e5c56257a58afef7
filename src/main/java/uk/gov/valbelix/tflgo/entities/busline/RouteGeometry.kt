package uk.gov.valbelix.tflgo.entities.busline

import uk.gov.valbelix.tflgo.entities.minevia.BusDirection
import java.io.Serializable

/**
 * Serializable, as the BusLine that holds it and the Point values it holds are.
 */
data class RouteGeometry(
        val runNumber: Int?,
        val direction: BusDirection?,
        val points: List<Point>?
) : Serializable

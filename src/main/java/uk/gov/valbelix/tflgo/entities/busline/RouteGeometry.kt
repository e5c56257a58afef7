package uk.gov.valbelix.tflgo.entities.busline

import uk.gov.valbelix.tflgo.entities.minevia.BusDirection

/**
 * This class is not Serializable, although the Point values it holds are.
 */
data class RouteGeometry(
        val runNumber: Int?,
        val direction: BusDirection?,
        val points: List<Point>?
)

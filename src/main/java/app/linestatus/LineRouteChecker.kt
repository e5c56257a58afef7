/*
 * Instance wrapper around Lines.hasRoutes, letting callers check a line id.
 */
package app.linestatus

import uk.gov.valbelix.tflgo.entities.Lines

class LineRouteChecker {
    fun hasRoutes(lineId: String) = Lines.hasRoutes(lineId)
}

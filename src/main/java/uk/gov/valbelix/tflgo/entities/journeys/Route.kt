/*
 * Names a route with an optional line and its direction strings.
 */
package uk.gov.valbelix.tflgo.entities.journeys

import uk.gov.valbelix.tflgo.entities.Line

data class Route(val name: String, val line: Line?, val directions: List<String>)

/*
 * Route-level part of a raw disruption; the mapper reads only routeSectionNaptanEntrySequence from
 * it.
 */
package uk.gov.valbelix.tflgo.services.linestatus

import uk.gov.valbelix.tflgo.entities.Direction

data class RawAffectedRoute(
    val originationName: String,
    val destinationName: String,
    val direction: Direction,
    val isEntireRouteSection: Boolean,
    val routeSectionNaptanEntrySequence: List<RouteSectionNaptanEntry>
)

/*
 * Pairs a raw affected stop with an integer ordinal.
 */
package uk.gov.valbelix.tflgo.services.linestatus

data class RouteSectionNaptanEntry(
    val stopPoint: RawAffectedStop,
    val ordinal: Int
)

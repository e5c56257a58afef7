/*
 * Raw stop from a disruption, with its naptan id and common name.
 */
package uk.gov.valbelix.tflgo.services.linestatus

data class RawAffectedStop(
    val naptanId: String,
    val commonName: String
)

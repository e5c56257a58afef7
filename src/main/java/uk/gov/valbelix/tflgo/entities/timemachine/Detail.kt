/*
 * Count record pairing a lineid string with its integer total.
 */
package uk.gov.valbelix.tflgo.entities.timemachine

data class Detail(
    val lineid: String,
    val total: Int
)

/*
 * Pairs a string id with its Coordinates value.
 */
package uk.gov.valbelix.tflgo.entities

data class Place(
    val id: String,
    val coordinates: Coordinates
)

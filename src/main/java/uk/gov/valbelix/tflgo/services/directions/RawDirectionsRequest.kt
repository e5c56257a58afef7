/*
 * Request body that names origin, destination and mode as plain strings.
 */
package uk.gov.valbelix.tflgo.services.directions

data class RawDirectionsRequest(
    val origin: String,
    val destination: String,
    val mode: String
)

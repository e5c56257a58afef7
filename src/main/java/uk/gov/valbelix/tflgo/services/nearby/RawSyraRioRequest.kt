/*
 * Carries the nearby-search body, with coordinates and radius already as text.
 */
package uk.gov.valbelix.tflgo.services.nearby

data class RawSyraRioRequest(
    val latitude: String,
    val longitude: String,
    val radius: String
)

/*
 * Raw directions response body that holds the list of routes.
 */
package uk.gov.valbelix.tflgo.services.directions

data class RawDirectionsResponse(
    val routes: List<RawRoute>
)

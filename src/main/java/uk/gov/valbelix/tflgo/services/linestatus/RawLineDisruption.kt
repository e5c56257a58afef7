/*
 * Raw disruption; the mapper turns a null description or affectedRoutes into empty values.
 */
package uk.gov.valbelix.tflgo.services.linestatus

data class RawLineDisruption(
    val status: String,
    val description: String?,
    val affectedRoutes: List<RawAffectedRoute>?,
    val affectedStops: List<RawAffectedStop>?
)

/*
 * Holds the minimum required app version string from a version-check response.
 */
package uk.gov.valbelix.tflgo.appversion

data class RawAppVersionResponse(
        val minimumRequiredAppVersion: String
)

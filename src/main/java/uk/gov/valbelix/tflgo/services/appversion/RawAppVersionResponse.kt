/*
 * Gson fills this from the version response; the property name must match the JSON key.
 */
package uk.gov.valbelix.tflgo.services.appversion

data class RawAppVersionResponse(
    val minimumRequiredAppVersion: String
)

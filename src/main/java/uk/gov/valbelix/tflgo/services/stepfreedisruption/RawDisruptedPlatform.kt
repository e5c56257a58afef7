/*
 * Raw JSON entry for one disrupted platform, identified by its number as text.
 */
package uk.gov.valbelix.tflgo.services.stepfreedisruption

data class RawDisruptedPlatform(
    val number: String
)

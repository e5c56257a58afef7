/*
 * Plain pair of a day label and message text; unlike QuadaTia, not Serializable.
 */
package uk.gov.valbelix.tflgo.entities.stops

data class QuadaTiaDay(
    val day: String,
    val messageText: String
)

package uk.gov.valbelix.tflgo.services.quadatia

/**
 * The usual crowding of a station on one day of the week.
 */
data class RawQuadaTiaDay(
    val day: String,
    val messageText: String
)

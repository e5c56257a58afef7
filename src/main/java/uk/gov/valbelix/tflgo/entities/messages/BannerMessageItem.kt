/*
 * Holds a banner message's texts and date strings, and can turn them into a Message.
 */
package uk.gov.valbelix.tflgo.entities.messages

import uk.gov.valbelix.tflgo.entities.Message

data class BannerMessageItem(
    val displayText: String,
    val accessibilityText: String,
    val startDate: String,
    val endDate: String
) {
    fun mapToMessage(): Message {
        // Passes accessibilityText first and displayText second; the start and end dates are not
        // carried over.
        return Message(accessibilityText, displayText)
    }
}

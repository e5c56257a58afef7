/*
 * Holds an optional display text and an optional accessibility text along with a type, which
 * defaults to HIGH_ALERT. The shared presets carry no text and differ only by type.
 */
package uk.gov.valbelix.tflgo.entities

data class Message(
    val accessibilityMessage: String?,
    val displayMessage: String?,
    val messageType: MessageType = MessageType.HIGH_ALERT
) {

    companion object {
        val offlineMessage = Message(null, null, MessageType.OFFLINE)

        val nightModeMessage = Message(null, null, MessageType.NIGHT_MODE)

        val linesClosedMessage = Message(null, null, MessageType.LINES_CLOSED)

        val notificationSavedMessage = Message(null, null, MessageType.NOTIFICATION_SAVED)
    }
}

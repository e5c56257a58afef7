/*
 * Kinds of Message; a Message built without a type gets HIGH_ALERT.
 */
package uk.gov.valbelix.tflgo.entities

enum class MessageType {
    OFFLINE, HIGH_ALERT, NIGHT_MODE, LINES_CLOSED, NOTIFICATION_SAVED
}

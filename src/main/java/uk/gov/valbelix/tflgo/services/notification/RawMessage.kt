/*
 * Holds one message's two texts as read from JSON, and either may be null.
 */
package uk.gov.valbelix.tflgo.services.notification

class RawMessage(val accessibilityText: String?,
                 val displayText: String?) {
}

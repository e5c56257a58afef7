/*
 * Wraps the list of raw messages that the messages endpoint returns.
 */
package uk.gov.valbelix.tflgo.services.notification

class RawMessageResponse(
        val messages: List<RawMessage>
) {
}

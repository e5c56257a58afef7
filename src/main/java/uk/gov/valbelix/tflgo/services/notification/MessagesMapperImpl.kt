/*
 * Maps every raw message to a Message, one to one and in order, passing both text fields through
 * unchanged, nulls included.
 */
package uk.gov.valbelix.tflgo.services.notification

import uk.gov.valbelix.tflgo.entities.Message

class MessagesMapperImpl : MessagesMapper {

    private fun mapMessage(rawMessage: RawMessage): Message =
            Message(
                    rawMessage.accessibilityText,
                    rawMessage.displayText
            )

    override fun mapMessageResponse(rawMessageResponse: RawMessageResponse): List<Message> {
        return rawMessageResponse.messages.map { mapMessage(it) }
    }
}

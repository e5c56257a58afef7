/*
 * Contract for turning a raw messages response into Message entities.
 */
package uk.gov.valbelix.tflgo.services.notification

import uk.gov.valbelix.tflgo.entities.Message

interface MessagesMapper {
    fun mapMessageResponse(rawMessageResponse: RawMessageResponse): List<Message>
}

/*
 * Fetches the raw messages and maps them with the injected MessagesMapper inside one lazy Single,
 * so nothing is requested until it is subscribed.
 */
package uk.gov.valbelix.tflgo.services.notification

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.Message

class MessagesService(private val messagesApi: MessagesApi,
                      private val messagesMapper: MessagesMapper) {

    fun getMessages(): Single<List<Message>> {
        return messagesApi.requestMessages()
                .map { rawMessageResponse ->
                    messagesMapper.mapMessageResponse(rawMessageResponse)
                }
    }

}

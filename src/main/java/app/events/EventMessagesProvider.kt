/*
 * Passes the repository's event messages straight through as a single-value reactive stream, with
 * no caching or mapping.
 */
package app.events

import app.repository.EventMessagesRepository
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.events.EventMessages

class EventMessagesProvider(
    private val eventMessagesRepository: EventMessagesRepository
) {

    fun getEventMessages(): Single<EventMessages> {
        return eventMessagesRepository.getEventMessages()
    }
}

package app.events2

import eventmessages.EventMessagesRepository
import io.reactivex.Single

class EventMessagesProvider(
    private val eventMessagesRepository: EventMessagesRepository
) {

    /**
     * Passes the repository's result through unchanged; no caching or mapping here.
     */
    fun getEventMessages(): Single<*> {
        return eventMessagesRepository.getEventMessages()
    }
}

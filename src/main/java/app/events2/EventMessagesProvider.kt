package app.events2

import eventmessages.EventMessagesRepository
import m4.n_2

class EventMessagesProvider(
    private val eventMessagesRepository: EventMessagesRepository
) {

    /**
     * Passes the repository's result through unchanged; no caching or mapping here.
     */
    fun getEventMessages(): n_2<*> {
        return eventMessagesRepository.getEventMessages()
    }
}

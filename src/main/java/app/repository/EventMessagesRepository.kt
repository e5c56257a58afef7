package app.repository

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.events.EventMessages

/**
 * Messages about events that affect travel. app.eventmessages.EventMessagesRepository is the
 * implementation.
 */
interface EventMessagesRepository {
    fun getEventMessages(): Single<EventMessages>
}

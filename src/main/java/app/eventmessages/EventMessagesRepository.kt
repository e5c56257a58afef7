/*
 * Serves event messages from the injected service, handing it the provider's Dutchman data for the
 * event-messages file type.
 */
package app.eventmessages

import app.timemachine.FileType
import uk.gov.valbelix.tflgo.services.events.EventMessagesService
import uk.gov.valbelix.tflgo.services.timemachine.Dutchman
import app.map.DutchmanProvider

class EventMessagesRepository(
    private val eventMessagesService: EventMessagesService,
    private val timeMachineUtil: DutchmanProvider
) : app.repository.EventMessagesRepository {

    /**
     * Custom getter with no backing field, so the provider is asked again on every
     * getEventMessages call; the value may be null.
     */
    private val eventMessagesTimeMachine: Dutchman?
        get() = timeMachineUtil.getDutchmanData2(FileType.EVENT_MESSAGES)

    override fun getEventMessages() = eventMessagesService.getEventMessages(eventMessagesTimeMachine)
}

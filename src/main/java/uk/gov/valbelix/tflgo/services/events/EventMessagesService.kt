/*
 * Supplies event messages from loadLocalFile when a Dutchman is passed, and from the remote API
 * otherwise, both as a Single.
 */
package uk.gov.valbelix.tflgo.services.events

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.events.EventMessages
import uk.gov.valbelix.tflgo.services.timemachine.BaseDutchmanService
import uk.gov.valbelix.tflgo.services.timemachine.Dutchman

class EventMessagesService(
    private val eventMessagesApi: EventMessagesApi
) : BaseDutchmanService() {

    fun getEventMessages(dutchman: Dutchman? = null): Single<EventMessages> {
        return if (dutchman != null)
            // The identity lambda passes the loaded value through unchanged.
            loadLocalFile(dutchman, EventMessages::class.java) { it }
        else
            eventMessagesApi.getEventMessages()
    }

}

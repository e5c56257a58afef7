package uk.gov.valbelix.tflgo.services.events

import j7.f_2
import m4.n_2
import uk.gov.valbelix.tflgo.entities.events.EventMessages

/**
 * EventMessagesService calls this only when it is given no Dutchman.
 */
interface EventMessagesApi {
    @f_2("eventMessages")
    fun getEventMessages(): n_2<EventMessages>
}

/*
 * Closed set of line status events: an optional message item, a dismissal, or a clear.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

import uk.gov.valbelix.tflgo.entities.events.EventMessageItem

sealed class LineStatusEvent {
    class MessageEvent(val message: EventMessageItem?) : LineStatusEvent()
    object DismissEvent : LineStatusEvent()
    object ClearEvent : LineStatusEvent()
}

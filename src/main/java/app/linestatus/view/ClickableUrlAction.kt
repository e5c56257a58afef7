/*
 * Click action that calls the event callback with the event's own url, but only when the url given
 * to it is non-null.
 */
package app.linestatus.view

import uk.gov.valbelix.tflgo.entities.events.EventMessageItem

class ClickableUrlAction(
    private val url: String?,
    private val onEventClicked: (String) -> Unit,
    private val event: EventMessageItem,
) : () -> Unit {
    override fun invoke() {
        url?.run {
            onEventClicked(event.url ?: "")
        }
    }
}

/*
 * Start times are compared as values, so ISO timestamps written in one format sort
 * chronologically. A null start sorts first.
 */
package uk.gov.valbelix.tflgo.view.ui.esub.list

import uk.gov.valbelix.tflgo.entities.events.EventMessageItem

class StartDatetimeComparator : Comparator<EventMessageItem> {
    override fun compare(first: EventMessageItem, second: EventMessageItem): Int {
        return compareValues(
            first.startDatetime, second.startDatetime
        )
    }
}

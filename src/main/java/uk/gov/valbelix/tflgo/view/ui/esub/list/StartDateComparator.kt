/*
 * Orders banner messages by start date ascending; compareValues places null start dates first.
 */
package uk.gov.valbelix.tflgo.view.ui.esub.list

import uk.gov.valbelix.tflgo.entities.messages.BannerMessageItem

internal class StartDateComparator : Comparator<BannerMessageItem> {
    override fun compare(o1: BannerMessageItem, o2: BannerMessageItem) = compareValues(o1.startDate, o2.startDate)
}

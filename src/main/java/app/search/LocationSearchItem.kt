/*
 * A search item of type LOCATION carrying a LocationStatus; the four display texts default to
 * empty strings when omitted and pass straight through to SearchItem.
 */
package app.search

import uk.gov.valbelix.tflgo.search.SearchItemType
import location.LocationStatus

class LocationSearchItem(
        val locationStatus: LocationStatus,
        primaryText: String = "",
        secondaryText: String = "",
        primaryTextAccessible: String = "",
        secondaryTextAccessible: String = ""
) : SearchItem(
        type = SearchItemType.LOCATION,
        primaryText = primaryText,
        secondaryText = secondaryText,
        primaryTextAccessible = primaryTextAccessible,
        secondaryTextAccessible = secondaryTextAccessible
)

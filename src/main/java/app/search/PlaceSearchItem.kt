/*
 * A search item of type PLACE identified by placeId; coordinates are nullable and mutable, so they
 * may be absent at construction and assigned afterwards, while all four display texts must be
 * given.
 */
package app.search

import uk.gov.valbelix.tflgo.search.SearchItemType
import uk.gov.valbelix.tflgo.entities.Coordinates

class PlaceSearchItem(
        val placeId: String,
        var coordinates: Coordinates?,
        primaryText: String,
        secondaryText: String,
        primaryTextAccessible: String,
        secondaryTextAccessible: String

) : SearchItem(
        type = SearchItemType.PLACE,
        primaryText = primaryText,
        secondaryText = secondaryText,
        primaryTextAccessible = primaryTextAccessible,
        secondaryTextAccessible = secondaryTextAccessible
)

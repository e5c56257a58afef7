package uk.gov.valbelix.tflgo.view.ui.search

import app.search3.LineSearchItem
import app.search3.LocationSearchItem
import app.search3.PlaceSearchItem
import app.search3.StopPointItem

/**
 * Item rows each wrap one search item. HeaderRow and FooterRow carry no data and are single
 * instances.
 */
sealed class SearchRow {
    class RailStationRow(val railStation: StopPointItem) : SearchRow()
    class StopPointRow(val stopPoint: PlaceSearchItem) : SearchRow()
    class LineRow(val line: LineSearchItem) : SearchRow()
    class PlaceRow(val place: LocationSearchItem) : SearchRow()
    object HeaderRow : SearchRow()
    object FooterRow : SearchRow()
}

/*
 * Defines every kind of row a search list can show: four row kinds each wrap one search item, and
 * the header and footer rows carry no data, so each is a single shared object.
 */
package uk.gov.valbelix.tflgo.view.ui.search

import app.search.LineSearchItem
import app.search.LocationSearchItem
import app.search.PlaceSearchItem
import app.search.StopPointItem

sealed class SearchRow {
    class RailStationRow(val railStation: StopPointItem) : SearchRow()
    class StopPointRow(val stopPoint: PlaceSearchItem) : SearchRow()
    class LineRow(val line: LineSearchItem) : SearchRow()
    class PlaceRow(val place: LocationSearchItem) : SearchRow()
    object HeaderRow : SearchRow()
    object FooterRow : SearchRow()
}

/*
 * Sealed set of one-off outcomes the search screen reacts to: a picked stop, location, place or
 * line, a stop reported unavailable, or a failed place lookup.
 */
package uk.gov.valbelix.tflgo.view.ui.search

import app.search.LineSearchItem
import app.search.LocationSearchItem
import app.search.PlaceSearchItem
import app.search.StopPointItem

sealed class SearchEvent {
    class StopPointSelected(val stopPoint: StopPointItem): SearchEvent()
    /**
     * Sent when the repository reports the picked stop as not available.
     */
    class StopPointUnavailable(val stopPoint: StopPointItem): SearchEvent()
    class LocationSelected(val locationItem: LocationSearchItem): SearchEvent()
    class PlaceSelected(val place: PlaceSearchItem): SearchEvent()
    class LineSelected(val line: LineSearchItem): SearchEvent()
    class LineItemSelected(val lineItem: LineSearchItem): SearchEvent()
    object LoadFailed : SearchEvent()
}

/*
 * Turns raw search responses into app search items, one per kept raw match, and turns place
 * details into a Place with coordinates. Accessible text falls back from the correctly spelled
 * field to the misspelled one, then to an empty string.
 */
package uk.gov.valbelix.tflgo.services.search

import app.search.PlaceSearchItem
import app.search.SearchResult
import app.search.StopPointItem
import uk.gov.valbelix.tflgo.entities.Coordinates
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.Place
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.stationinformation.RawLine

class SearchDataMapperImpl : SearchDataMapper {

    /**
     * The mode id is resolved through TransportMode.findById, while the line id and name pass
     * through unchanged.
     */
    private fun mapLine(rawLine: RawLine) = Line(
        id = rawLine.id,
        name = rawLine.name,
        transportMode = TransportMode.findById(rawLine.mode),
    )

    private fun mapPlaceResult(rawPlaceSearch: RawPlaceSearchMatch) = PlaceSearchItem(
        placeId = rawPlaceSearch.placeId,
        null,
        primaryText = rawPlaceSearch.mainText.displayText,
        secondaryText = rawPlaceSearch.secondaryText.displayText,
        primaryTextAccessible = rawPlaceSearch.mainText.accessibilityText ?: rawPlaceSearch.mainText.accessiblityText ?: "",
        secondaryTextAccessible = rawPlaceSearch.secondaryText.accessibilityText ?: rawPlaceSearch.secondaryText.accessiblityText ?: ""
    )

    private fun mapStopPointResult(rawStopPointSearch: RawStopPointSearchMatch) = StopPointItem(
        stopPointId = rawStopPointSearch.naptanId,
        icsCode = rawStopPointSearch.icsId!!,
        lines = rawStopPointSearch.lines.map(::mapLine),
        primaryText = rawStopPointSearch.mainText.displayText,
        secondaryText = rawStopPointSearch.secondaryText.displayText,
        primaryTextAccessible = rawStopPointSearch.mainText.accessibilityText ?: rawStopPointSearch.mainText.accessiblityText ?: "",
        secondaryTextAccessible = rawStopPointSearch.secondaryText.accessibilityText ?: rawStopPointSearch.secondaryText.accessiblityText ?: ""
    )

    override fun mapSearchResult(rawResponse: RawSearchResponse): SearchResult {
        return SearchResult(
            stopPointMatches = rawResponse.stopPointMatches
                .filter { it.icsId != null }
                .map(::mapStopPointResult),
            placesMatches = rawResponse.placesMatches
                .map(::mapPlaceResult),
            lineMatches = emptyList()
        )
    }

    override fun mapPlace(rawPlaceDetails: RawPlaceDetailsResponse): Place {
        return Place(
            id = rawPlaceDetails.placeId,
            coordinates = Coordinates(
                latitude = rawPlaceDetails.latitude,
                longitude = rawPlaceDetails.longitude
            )
        )
    }
}

/*
 * Converts raw search and place-details responses into the app's search result and place types.
 */
package uk.gov.valbelix.tflgo.services.search

import app.search.SearchResult
import uk.gov.valbelix.tflgo.entities.Place

interface SearchDataMapper {
    fun mapSearchResult(rawResponse: RawSearchResponse): SearchResult
    fun mapPlace(rawPlaceDetails: RawPlaceDetailsResponse): Place
}

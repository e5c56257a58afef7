/*
 * Contract for converting raw search API responses into domain types: place details into a Place
 * and search responses into a SearchResult.
 */
package uk.gov.valbelix.tflgo.search;

import uk.gov.valbelix.tflgo.entities.Place;

public interface SearchDataMapper {
    Place mapPlace(RawPlaceDetailsResponse rawPlaceDetailsResponse);

    SearchResult mapSearchResult(RawSearchResponse rawSearchResponse);
}

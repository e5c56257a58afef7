/*
 * Calls the search API and maps raw responses into app types; the caller picks which search
 * endpoint version to use, and both versions share one mapping step.
 */
package uk.gov.valbelix.tflgo.services.search

import io.reactivex.Single
import app.search.SearchResult
import uk.gov.valbelix.tflgo.entities.Place

class SearchService(
    searchApi: SearchApi,
    searchDataMapper: SearchDataMapper
) {
    private val api = searchApi
    private val mapper = searchDataMapper

    fun search(
        version: Version,
        query: String
    ): Single<SearchResult> {
        // The when is exhaustive over Version, so adding a constant requires a new branch here.
        return when (version) {
            Version.V2 -> api.searchV2(query)
            Version.V3 -> api.searchV3(query)
        }.map {
            mapper.mapSearchResult(it)
        }
    }

    fun details(placeId: String): Single<Place> {
        return api.placeDetails(placeId)
            .map {
                mapper.mapPlace(it)
            }
    }

    enum class Version {
        V2, V3
    }
}

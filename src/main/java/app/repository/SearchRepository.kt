package app.repository

import app.search.SearchResult
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.Place

/**
 * Stop point and place search, and place details. app.search.CachedSearchRepository is the
 * implementation.
 */
interface SearchRepository {
    fun fetchPlace(placeId: String): Single<Place>

    fun searchQuery(query: String): Single<SearchResult>

    /**
     * The same lookup as searchQuery.
     */
    fun searchPlaces(query: String): Single<SearchResult> = searchQuery(query)
}

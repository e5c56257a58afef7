/*
 * Fetches a single place by id, passing the id straight through to the search repository.
 */
package app.search

import io.reactivex.Single
import app.repository.SearchRepository
import uk.gov.valbelix.tflgo.entities.Place

class PlaceDetailsUseCase(private val searchRepository: SearchRepository) {
    fun getPlaceDetails(placeId: String): Single<Place> {
        return searchRepository.fetchPlace(placeId)
    }
}

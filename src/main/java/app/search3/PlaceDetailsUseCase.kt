package app.search3

import io.reactivex.Single
import app.repository.SearchRepository

/**
 * The place id is forwarded unchecked, so an empty id reaches the repository.
 */
class PlaceDetailsUseCase(private val searchRepository: SearchRepository) {
    fun getPlaceDetails(placeId: String): Single<PlaceSearchItem> {
        return searchRepository.fetchPlace(placeId)
    }
}

package app.search3

import m4.n_2
import repositories.SearchRepository

/**
 * The place id is forwarded unchecked, so an empty id reaches the repository.
 */
class PlaceDetailsUseCase(private val searchRepository: SearchRepository) {
    fun getPlaceDetails(placeId: String): n_2<PlaceSearchItem> {
        return searchRepository.h(placeId)
    }
}

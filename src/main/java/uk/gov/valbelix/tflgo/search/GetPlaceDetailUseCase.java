/*
 * Fetches the full details of one place through the place repository, yielding a Place in a
 * Single; both the place id and the session id are passed on unchanged.
 */
package uk.gov.valbelix.tflgo.search;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import core.domain.common.data.repository.PlaceRepository;

import uk.gov.valbelix.tflgo.entities.Place;

public final class GetPlaceDetailUseCase {

    private final PlaceRepository searchRepository;

    public GetPlaceDetailUseCase(PlaceRepository searchRepository) {
        Intrinsics.checkNotNullParameter(searchRepository, "searchRepository");
        this.searchRepository = searchRepository;
    }

    public final Single<Place> getPlaceDetails(String placeId, String sessionId) {
        Intrinsics.checkNotNullParameter(placeId, "placeId");
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        // No mapping happens here; the repository already returns domain Place objects.
        return searchRepository.getPlaceDetails(placeId, sessionId);
    }
}

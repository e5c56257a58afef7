/*
 * Connects the search API to the data mapper. Each method calls one endpoint and attaches a map
 * step, so the mapper runs only when the request succeeds; a request error reaches the subscriber
 * without being mapped. The returned Singles come straight from the API, so nothing happens until
 * they are subscribed.
 */
package uk.gov.valbelix.tflgo.search;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import uk.gov.valbelix.tflgo.entities.Place;

public final class SearchService {
    private final SearchApi api;
    private final SearchDataMapper mapper;

    public SearchService(SearchApi api, SearchDataMapper mapper) {
        Intrinsics.checkNotNullParameter(api, "api");
        Intrinsics.checkNotNullParameter(mapper, "mapper");
        this.api = api;
        this.mapper = mapper;
    }

    public final Single<SearchResult> search(String query, String sessionId) {
        Intrinsics.checkNotNullParameter(query, "query");
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        // An exception thrown by mapSearchResult inside map becomes an error on the returned
        // Single rather than being thrown to the caller.
        Single<SearchResult> searchResult = this.api.search(query, sessionId).map(new Function<RawSearchResponse, SearchResult>() {
            @Override
            public final SearchResult apply(RawSearchResponse response) {
                SearchDataMapper mapper = SearchService.this.mapper;
                // RxJava 2 never passes null into map, so this check does not fail for values
                // emitted by the API.
                Intrinsics.checkNotNullExpressionValue(response, "it");
                return mapper.mapSearchResult(response);
            }
        });
        Intrinsics.checkNotNullExpressionValue(searchResult, "api.search(query, sessio…er.mapSearchResult(it) }");
        return searchResult;
    }

    public final Single<Place> details(String placeId, String sessionId) {
        Intrinsics.checkNotNullParameter(placeId, "placeId");
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        // Follows the same pattern as search: the raw details are converted into a Place by the
        // mapper only on success, and mapping errors surface as errors on the Single.
        Single<Place> place = this.api.placeDetails(placeId, sessionId).map(new Function<RawPlaceDetailsResponse, Place>() {
            @Override
            public final Place apply(RawPlaceDetailsResponse response) {
                SearchDataMapper mapper = SearchService.this.mapper;
                Intrinsics.checkNotNullExpressionValue(response, "it");
                return mapper.mapPlace(response);
            }
        });
        Intrinsics.checkNotNullExpressionValue(place, "api.placeDetails(placeId…p { mapper.mapPlace(it) }");
        return place;
    }
}
